/*
 * Wires LocationActivity's views by id: it assigns the map field and sends taps on the back button
 * to onClick, and unbind undoes both.
 */
package com.melvolor.machine.ui.mine.rent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.melvolor.machine.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  private View locationBackView;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    // A missing view fails here with the quoted field or method name in the message.
    target.mLocationMap = Utils.findRequiredViewAsType(source, R.id.location_map, "field 'mLocationMap'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.location_back, "method 'onClick'");
    locationBackView = view;
    // Debounced, so a second tap that arrives before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationMap = null;

    // Removing the listener drops the view's reference to the activity.
    locationBackView.setOnClickListener(null);
    locationBackView = null;
  }
}
