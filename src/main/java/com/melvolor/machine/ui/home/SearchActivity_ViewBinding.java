/*
 * Connects SearchActivity's view fields to its layout and sends clicks on the delete and action
 * views to its onClick. The constructor finds each required view by id and stores it on the
 * target. unbind reverses this: it nulls the fields, detaches both listeners and marks the binding
 * as used, so it can run only once.
 */
package com.melvolor.machine.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;
import com.nex3z.flowlayout.FlowLayout;

/**
 * Binds the views of SearchActivity; the action and delete views send clicks to its onClick.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; that null is the marker that makes a second unbind throw.
   */
  private SearchActivity target;

  /**
   * Kept only so unbind can detach its listener after the target's field is cleared.
   */
  private View searchDeleteView;

  private View searchActionView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name when the id is absent or the view has the wrong type.
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", FlowLayout.class);
    target.searchHot = Utils.findRequiredViewAsType(source, R.id.search_hot, "field 'searchHot'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.search_delete, "field 'searchDelete' and method 'onClick'");
    target.searchDelete = Utils.castView(view, R.id.search_delete, "field 'searchDelete'", ImageView.class);
    searchDeleteView = view;
    // Debouncing drops a click that arrives while another debounced click is still being handled,
    // so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_action, "field 'searchAction' and method 'onClick'");
    target.searchAction = Utils.castView(view, R.id.search_action, "field 'searchAction'", TextView.class);
    searchActionView = view;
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
    SearchActivity target = this.target;
    // A second call fails here, before anything is cleared again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHistory = null;
    target.searchHot = null;
    target.searchDelete = null;
    target.searchInput = null;
    target.searchAction = null;

    // Detaching the listeners stops them from calling back into a target that is no longer bound.
    searchDeleteView.setOnClickListener(null);
    searchDeleteView = null;
    searchActionView.setOnClickListener(null);
    searchActionView = null;
  }
}
