/*
 * Binds CloudFragment's annotated fields to views in a given root view and wires only the buy
 * button to the fragment's onClick; unbind undoes this. With no one-argument constructor, the
 * caller must pass the fragment's inflated root as source. Every lookup is required and throws if
 * an id is absent or the view's type does not match. The remaining fields cover the action icon,
 * map, list, and a pop-up block of labels, and receive no listeners.
 */
package com.melvolor.machine.ui.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.melvolor.machine.R;

public class CloudFragment_ViewBinding implements Unbinder {
  private CloudFragment target;

  /**
   * Holds the buy button so unbind can detach its listener after the field itself is cleared.
   */
  private View view7f080186;

  @UiThread
  public CloudFragment_ViewBinding(final CloudFragment target, View source) {
    this.target = target;

    View view;
    target.mAction = Utils.findRequiredViewAsType(source, R.id.action, "field 'mAction'", ImageView.class);
    // A single lookup serves both the mCloudBuy field and the click listener; castView then checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.cloud_buy, "field 'mCloudBuy' and method 'onClick'");
    target.mCloudBuy = Utils.castView(view, R.id.cloud_buy, "field 'mCloudBuy'", TextView.class);
    view7f080186 = view;
    // Taps are debounced and forwarded to target.onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, the lookups only assign fields and set no listeners.
    target.mCloudMap = Utils.findRequiredViewAsType(source, R.id.cloud_map, "field 'mCloudMap'", MapView.class);
    target.mCloudRecycler = Utils.findRequiredViewAsType(source, R.id.cloud_recycler, "field 'mCloudRecycler'", RecyclerView.class);
    target.mPopupContainer = Utils.findRequiredViewAsType(source, R.id.popup_container, "field 'mPopupContainer'", LinearLayout.class);
    target.mItemPopName = Utils.findRequiredViewAsType(source, R.id.item_pop_name, "field 'mItemPopName'", TextView.class);
    target.mTvPopLockCar = Utils.findRequiredViewAsType(source, R.id.tv_pop_lock_car, "field 'mTvPopLockCar'", TextView.class);
    target.mItemPopLocation = Utils.findRequiredViewAsType(source, R.id.item_pop_location, "field 'mItemPopLocation'", TextView.class);
    target.mTvPopCloudVideo = Utils.findRequiredViewAsType(source, R.id.tv_pop_cloud_video, "field 'mTvPopCloudVideo'", TextView.class);
    target.mTvPopCloudHistory = Utils.findRequiredViewAsType(source, R.id.tv_pop_cloud_history, "field 'mTvPopCloudHistory'", TextView.class);
    target.mItemPopLevel = Utils.findRequiredViewAsType(source, R.id.item_pop_level, "field 'mItemPopLevel'", TextView.class);
    target.mItemPopTime = Utils.findRequiredViewAsType(source, R.id.item_pop_time, "field 'mItemPopTime'", TextView.class);
    target.mTvCloudType = Utils.findRequiredViewAsType(source, R.id.tv_cloud_type, "field 'mTvCloudType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudFragment target = this.target;
    // A null target means unbind already ran; it is cleared before the fields, so a repeat call
    // always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAction = null;
    target.mCloudBuy = null;
    target.mCloudMap = null;
    target.mCloudRecycler = null;
    target.mPopupContainer = null;
    target.mItemPopName = null;
    target.mTvPopLockCar = null;
    target.mItemPopLocation = null;
    target.mTvPopCloudVideo = null;
    target.mTvPopCloudHistory = null;
    target.mItemPopLevel = null;
    target.mItemPopTime = null;
    target.mTvCloudType = null;

    // The listener captured the fragment as target, so removing it releases that reference.
    view7f080186.setOnClickListener(null);
    view7f080186 = null;
  }
}
