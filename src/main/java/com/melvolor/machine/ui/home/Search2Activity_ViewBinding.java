/*
 * Binds Search2Activity's views and clicks with ButterKnife. The constructor looks up the input,
 * the action button and the recycler under the given root and stores them in the activity's
 * fields, then attaches debouncing listeners to search_action and search_delete that both call the
 * activity's onClick. unbind reverses this by clearing the fields and the listeners, and it may
 * run only once.
 */
package com.melvolor.machine.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class Search2Activity_ViewBinding implements Unbinder {
  private Search2Activity target;

  private View searchActionView;

  private View searchDeleteView;

  @UiThread
  public Search2Activity_ViewBinding(Search2Activity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Search2Activity_ViewBinding(final Search2Activity target, View source) {
    this.target = target;

    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    View view;
    // Looked up once as a plain View so it serves both the searchAction field and the click
    // listener; it is kept in searchActionView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.search_action, "field 'searchAction' and method 'onClick'");
    target.searchAction = Utils.castView(view, R.id.search_action, "field 'searchAction'", TextView.class);
    searchActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchRecycler = Utils.findRequiredViewAsType(source, R.id.search_recycler, "field 'mSearchRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_delete, "method 'onClick'");
    searchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Search2Activity target = this.target;
    // target doubles as the bound flag: the first call nulls it, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInput = null;
    target.searchAction = null;
    target.mSearchRecycler = null;

    searchActionView.setOnClickListener(null);
    searchActionView = null;
    searchDeleteView.setOnClickListener(null);
    searchDeleteView = null;
  }
}
