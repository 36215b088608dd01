/*
 * Connects HomeFragment's annotated fields and its click handler to views in an inflated layout.
 * The constructor finds each view by id in source, fails if any is missing or of the wrong type,
 * and assigns it to the fragment. The scan, message and search views also get debounced listeners
 * that forward to HomeFragment.onClick. unbind reverses all of this and may be called only once.
 */
package com.melvolor.machine.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvolor.machine.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private HomeFragment target;

  /**
   * Kept only so that unbind can detach the click listeners from these views.
   */
  private View homeScanView;
  private View homeMessageView;
  private View homeSearchView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source. The quoted text names the field in the error
    // message.
    target.mHomeToolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'mHomeToolbar'", RelativeLayout.class);
    target.mHomeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'mHomeRecycler'", RecyclerView.class);
    target.mHomeRefresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'mHomeRefresh'", SmartRefreshLayout.class);
    target.mHomeScroll = Utils.findRequiredViewAsType(source, R.id.home_scroll, "field 'mHomeScroll'", NestedScrollView.class);
    // The description names both the field and the method, because this view serves as a field and
    // as a click source.
    view = Utils.findRequiredView(source, R.id.home_scan, "field 'mHomeScan' and method 'onClick'");
    target.mHomeScan = Utils.castView(view, R.id.home_scan, "field 'mHomeScan'", ImageView.class);
    homeScanView = view;
    // A debouncing listener ignores a second click that arrives before the first one's reset has
    // run, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_message, "field 'mHomeMessage' and method 'onClick'");
    target.mHomeMessage = Utils.castView(view, R.id.home_message, "field 'mHomeMessage'", ImageView.class);
    homeMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search, "field 'mHomeSearch' and method 'onClick'");
    target.mHomeSearch = Utils.castView(view, R.id.home_search, "field 'mHomeSearch'", EditText.class);
    homeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeToolbar = null;
    target.mHomeRecycler = null;
    target.mHomeRefresh = null;
    target.mHomeScroll = null;
    target.mHomeScan = null;
    target.mHomeMessage = null;
    target.mHomeSearch = null;

    // Removing the listeners means these views no longer hold a reference to the fragment through
    // its click handler.
    homeScanView.setOnClickListener(null);
    homeScanView = null;
    homeMessageView.setOnClickListener(null);
    homeMessageView = null;
    homeSearchView.setOnClickListener(null);
    homeSearchView = null;
  }
}
