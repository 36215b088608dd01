/*
 * Wires the views of a CloudPayOkActivity to its fields and routes clicks on five of them to its
 * one onClick(View) handler. The constructor finds each view under the source, stores it on the
 * activity and keeps the clickable ones in the view fields, so unbind can later detach their
 * listeners and null every bound field again.
 */
package com.melvolor.machine.ui.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class CloudPayOkActivity_ViewBinding implements Unbinder {
  private CloudPayOkActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other View fields serve the
   * same purpose.
   */
  private View view2131297154;

  private View view2131297136;

  private View view2131297149;

  private View view2131297134;

  private View view2131297143;

  @UiThread
  public CloudPayOkActivity_ViewBinding(CloudPayOkActivity target) {
    // The decor view is the search root, so every id must exist somewhere in the activity's window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudPayOkActivity_ViewBinding(final CloudPayOkActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at once, naming the quoted field, if the id is missing or the view has
    // another type, so a layout change fails here instead of leaving a null field.
    target.mPayTime = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'mPayTime'", TextView.class);
    target.mPayPrice = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'mPayPrice'", TextView.class);
    target.mPayWxImg = Utils.findRequiredViewAsType(source, R.id.pay_wx_img, "field 'mPayWxImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pay_wx, "field 'mPayWx' and method 'onClick'");
    target.mPayWx = Utils.castView(view, R.id.pay_wx, "field 'mPayWx'", LinearLayout.class);
    view2131297154 = view;
    // All five listeners forward to the same target.onClick, which must tell the views apart by
    // id; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPayAlipayImg = Utils.findRequiredViewAsType(source, R.id.pay_alipay_img, "field 'mPayAlipayImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pay_alipay, "field 'mPayAlipay' and method 'onClick'");
    target.mPayAlipay = Utils.castView(view, R.id.pay_alipay, "field 'mPayAlipay'", LinearLayout.class);
    view2131297136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_submit, "field 'mPaySubmit' and method 'onClick'");
    target.mPaySubmit = Utils.castView(view, R.id.pay_submit, "field 'mPaySubmit'", TextView.class);
    view2131297149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    // pay_add and pay_minus have no field on the activity and are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.pay_add, "method 'onClick'");
    view2131297134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_minus, "method 'onClick'");
    view2131297143 = view;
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
    CloudPayOkActivity target = this.target;
    // Since the first unbind nulls target, a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayTime = null;
    target.mPayPrice = null;
    target.mPayWxImg = null;
    target.mPayWx = null;
    target.mPayAlipayImg = null;
    target.mPayAlipay = null;
    target.mPaySubmit = null;
    target.tvPayType = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, which they
    // captured through the final target parameter.
    view2131297154.setOnClickListener(null);
    view2131297154 = null;
    view2131297136.setOnClickListener(null);
    view2131297136 = null;
    view2131297149.setOnClickListener(null);
    view2131297149 = null;
    view2131297134.setOnClickListener(null);
    view2131297134 = null;
    view2131297143.setOnClickListener(null);
    view2131297143 = null;
  }
}
