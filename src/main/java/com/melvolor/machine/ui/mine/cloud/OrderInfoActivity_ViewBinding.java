/*
 * Binds the ten view fields of OrderInfoActivity to the views with matching ids, and clears them
 * again on unbind. The constructor looks up each view under the given root. unbind nulls the
 * fields so the activity no longer holds its views after teardown.
 */
package com.melvolor.machine.ui.mine.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  private OrderInfoActivity target;

  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    // With no root given, the activity window's decor view is used, so lookups cover the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected class; the quoted
    // string names the field in that error.
    target.mInfoFrom = Utils.findRequiredViewAsType(source, R.id.info_from, "field 'mInfoFrom'", TextView.class);
    target.mInfoStatus = Utils.findRequiredViewAsType(source, R.id.info_status, "field 'mInfoStatus'", TextView.class);
    target.mInfoImg = Utils.findRequiredViewAsType(source, R.id.info_img, "field 'mInfoImg'", ImageView.class);
    target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mInfoTitle'", TextView.class);
    target.mInfoPrice = Utils.findRequiredViewAsType(source, R.id.info_price, "field 'mInfoPrice'", TextView.class);
    target.mInfoContent = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'mInfoContent'", TextView.class);
    target.mInfoNum = Utils.findRequiredViewAsType(source, R.id.info_num, "field 'mInfoNum'", TextView.class);
    target.mInfoTotal = Utils.findRequiredViewAsType(source, R.id.info_total, "field 'mInfoTotal'", TextView.class);
    target.mInfoLocation = Utils.findRequiredViewAsType(source, R.id.info_location, "field 'mInfoLocation'", TextView.class);
    target.mInfoDetail = Utils.findRequiredViewAsType(source, R.id.info_detail, "field 'mInfoDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.mInfoFrom = null;
    target.mInfoStatus = null;
    target.mInfoImg = null;
    target.mInfoTitle = null;
    target.mInfoPrice = null;
    target.mInfoContent = null;
    target.mInfoNum = null;
    target.mInfoTotal = null;
    target.mInfoLocation = null;
    target.mInfoDetail = null;
  }
}
