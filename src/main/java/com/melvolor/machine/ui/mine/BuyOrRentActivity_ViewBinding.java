/*
 * Binds BuyOrRentActivity's seven view fields to views in its layout by id and clears them again
 * on unbind. A lookup that finds no view, or a view of the wrong type, fails at bind time with the
 * field name in the message.
 */
package com.melvolor.machine.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class BuyOrRentActivity_ViewBinding implements Unbinder {
  private BuyOrRentActivity target;

  @UiThread
  public BuyOrRentActivity_ViewBinding(BuyOrRentActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyOrRentActivity_ViewBinding(BuyOrRentActivity target, View source) {
    this.target = target;

    target.brBase = Utils.findRequiredViewAsType(source, R.id.br_base, "field 'brBase'", TextView.class);
    target.rvAttachment = Utils.findRequiredViewAsType(source, R.id.rv_attachment, "field 'rvAttachment'", RecyclerView.class);
    target.brAttachmentLeft = Utils.findRequiredViewAsType(source, R.id.br_attachment_left, "field 'brAttachmentLeft'", TextView.class);
    target.brDetail = Utils.findRequiredViewAsType(source, R.id.br_detail, "field 'brDetail'", TextView.class);
    target.brUser = Utils.findRequiredViewAsType(source, R.id.br_user, "field 'brUser'", TextView.class);
    target.brDelete = Utils.findRequiredViewAsType(source, R.id.br_delete, "field 'brDelete'", TextView.class);
    target.brHint = Utils.findRequiredViewAsType(source, R.id.br_hint, "field 'brHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyOrRentActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing twice. The fields
    // are then nulled so the binding no longer references the activity's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brBase = null;
    target.rvAttachment = null;
    target.brAttachmentLeft = null;
    target.brDetail = null;
    target.brUser = null;
    target.brDelete = null;
    target.brHint = null;
  }
}
