/*
 * Connects JobActivity's bound fields to views found under a root view and routes clicks on the
 * recruit and wanted buttons to JobActivity.onClick. unbind undoes both, so the activity no longer
 * holds the views. Every lookup is required, so binding must happen after the activity's content
 * view is set.
 */
package com.melvolor.machine.ui.home.job;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.melvolor.machine.R;

public class JobActivity_ViewBinding implements Unbinder {
  private JobActivity target;

  private View view2131296737;

  private View view2131296739;

  @UiThread
  public JobActivity_ViewBinding(JobActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobActivity_ViewBinding(final JobActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and names the
    // field in the message.
    target.mFooterTranslation = Utils.findRequiredViewAsType(source, R.id.footer_translation, "field 'mFooterTranslation'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.job_recruit, "field 'mJobRecruit' and method 'onClick'");
    target.mJobRecruit = Utils.castView(view, R.id.job_recruit, "field 'mJobRecruit'", LinearLayout.class);
    // This reference is kept so that unbind can detach the listener later.
    view2131296737 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.job_wanted, "field 'mJobWanted' and method 'onClick'");
    target.mJobWanted = Utils.castView(view, R.id.job_wanted, "field 'mJobWanted'", LinearLayout.class);
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mJobTab = Utils.findRequiredViewAsType(source, R.id.job_tab, "field 'mJobTab'", CommonTabLayout.class);
    target.mSecondBar = Utils.findRequiredViewAsType(source, R.id.second_bar, "field 'mSecondBar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFooterTranslation = null;
    target.mJobRecruit = null;
    target.mJobWanted = null;
    target.mJobTab = null;
    target.mSecondBar = null;

    // The click listeners are removed before the view references are dropped.
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
  }
}
