/*
 * Binds the cloud video fragment's views. It finds the start-time and end-time text views and the
 * video list view in the root view, and stores them in the fragment's fields. Clicks on both time
 * views go to the fragment's single onClick. unbind detaches those listeners and nulls every
 * field, and it can run only once.
 */
package com.melvolor.machine.ui.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class CloudVideoFragment_ViewBinding implements Unbinder {
  private CloudVideoFragment target;

  /**
   * Kept only so unbind can remove the start-time view's click listener.
   */
  private View view2131297517;

  /**
   * Kept only so unbind can remove the end-time view's click listener.
   */
  private View view2131297451;

  @UiThread
  public CloudVideoFragment_ViewBinding(final CloudVideoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this view, with a message naming the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_startTime_id, "field 'tvStartTimeId' and method 'onClick'");
    target.tvStartTimeId = Utils.castView(view, R.id.tv_startTime_id, "field 'tvStartTimeId'", TextView.class);
    view2131297517 = view;
    // The debouncing listener drops rapid repeat clicks. Both time views call the same onClick, so
    // the fragment must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_endTime_id, "field 'tvEndTimeId' and method 'onClick'");
    target.tvEndTimeId = Utils.castView(view, R.id.tv_endTime_id, "field 'tvEndTimeId'", TextView.class);
    view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvVideoListId = Utils.findRequiredViewAsType(source, R.id.rv_video_list_id, "field 'rvVideoListId'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudVideoFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTimeId = null;
    target.tvEndTimeId = null;
    target.rvVideoListId = null;

    view2131297517.setOnClickListener(null);
    view2131297517 = null;
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
  }
}
