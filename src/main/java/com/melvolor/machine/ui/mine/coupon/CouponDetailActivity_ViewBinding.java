/*
 * Connects CouponDetailActivity's annotated view fields to the views in its layout and clears them
 * again on unbind. The constructor looks up each id under the given root and assigns it straight
 * into the activity's fields, so those fields must stay visible to this class. unbind nulls every
 * field and the stored target.
 */
package com.melvolor.machine.ui.mine.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class CouponDetailActivity_ViewBinding implements Unbinder {
  private CouponDetailActivity target;

  @UiThread
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_intro = Utils.findRequiredViewAsType(source, R.id.text_intro, "field 'text_intro'", TextView.class);
    target.img_erweima = Utils.findRequiredViewAsType(source, R.id.img_erweima, "field 'img_erweima'", ImageView.class);
    target.text_no = Utils.findRequiredViewAsType(source, R.id.text_no, "field 'text_no'", TextView.class);
    target.text_statue = Utils.findRequiredViewAsType(source, R.id.text_statue, "field 'text_statue'", TextView.class);
    target.text_requirement = Utils.findRequiredViewAsType(source, R.id.text_requirement, "field 'text_requirement'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_des = Utils.findRequiredViewAsType(source, R.id.text_des, "field 'text_des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.text_intro = null;
    target.img_erweima = null;
    target.text_no = null;
    target.text_statue = null;
    target.text_requirement = null;
    target.text_time = null;
    target.text_des = null;
  }
}
