/*
 * Connects the row views of one offer item to the fields of RepairInfoActivity.ViewHolder and
 * later releases them. The constructor looks up each of the 19 views by id under the given source
 * view and stores it on the target holder. unbind then clears the same fields and forgets the
 * holder, so the two calls are expected in that order and once each.
 */
package com.melvolor.machine.ui.mine.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class RepairInfoActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; its being null is how unbind tells that the
   * bindings were already released.
   */
  private RepairInfoActivity.ViewHolder target;

  /**
   * Each lookup is the required, typed ButterKnife lookup: if an id is absent from the source
   * view, or the view there has another type, it throws, and the quoted field name is used in that
   * error. Binding therefore fails at row creation rather than leaving a null field that would
   * fail later while a row is filled.
   */
  @UiThread
  public RepairInfoActivity$ViewHolder_ViewBinding(RepairInfoActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.tvOfferCompanyNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_offer_company_name_title, "field 'tvOfferCompanyNameTitle'", TextView.class);
    target.tvOfferPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_offer_price_title, "field 'tvOfferPriceTitle'", TextView.class);
    target.tvOfferCompanyTelTitle = Utils.findRequiredViewAsType(source, R.id.tv_offer_company_tel_title, "field 'tvOfferCompanyTelTitle'", TextView.class);
    target.tvOfferNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_offer_name_title, "field 'tvOfferNameTitle'", TextView.class);
    target.tvOfferTelTitle = Utils.findRequiredViewAsType(source, R.id.tv_offer_tel_title, "field 'tvOfferTelTitle'", TextView.class);
    target.tvOfferCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_offer_company_name, "field 'tvOfferCompanyName'", TextView.class);
    target.llOfferCompanyName = Utils.findRequiredViewAsType(source, R.id.ll_offer_company_name, "field 'llOfferCompanyName'", LinearLayout.class);
    target.tvOfferTime = Utils.findRequiredViewAsType(source, R.id.tv_offer_time, "field 'tvOfferTime'", TextView.class);
    target.llOfferTime = Utils.findRequiredViewAsType(source, R.id.ll_offer_time, "field 'llOfferTime'", LinearLayout.class);
    target.tvOfferCompanyTel = Utils.findRequiredViewAsType(source, R.id.tv_offer_company_tel, "field 'tvOfferCompanyTel'", TextView.class);
    target.llOfferCompanyTel = Utils.findRequiredViewAsType(source, R.id.ll_offer_company_tel, "field 'llOfferCompanyTel'", LinearLayout.class);
    target.tvOfferName = Utils.findRequiredViewAsType(source, R.id.tv_offer_name, "field 'tvOfferName'", TextView.class);
    target.llOfferPrice = Utils.findRequiredViewAsType(source, R.id.ll_offer_price, "field 'llOfferPrice'", LinearLayout.class);
    target.tvOfferPrice = Utils.findRequiredViewAsType(source, R.id.tv_offer_price, "field 'tvOfferPrice'", TextView.class);
    target.llOfferName = Utils.findRequiredViewAsType(source, R.id.ll_offer_name, "field 'llOfferName'", LinearLayout.class);
    target.tvOfferTel = Utils.findRequiredViewAsType(source, R.id.tv_offer_tel, "field 'tvOfferTel'", TextView.class);
    target.llOfferTel = Utils.findRequiredViewAsType(source, R.id.ll_offer_tel, "field 'llOfferTel'", LinearLayout.class);
    target.tvOfferBtn1 = Utils.findRequiredViewAsType(source, R.id.tv_offer_btn1, "field 'tvOfferBtn1'", TextView.class);
    target.tvOfferBtn2 = Utils.findRequiredViewAsType(source, R.id.tv_offer_btn2, "field 'tvOfferBtn2'", TextView.class);
  }

  /**
   * Clears the holder's view references so the row views are not kept alive through it.
   */
  @Override
  @CallSuper
  public void unbind() {
    RepairInfoActivity.ViewHolder target = this.target;
    // A second unbind on the same binding throws here instead of quietly doing nothing, because
    // the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy taken above is still used to null the fields after the reference is dropped.
    this.target = null;

    target.tvOfferCompanyNameTitle = null;
    target.tvOfferPriceTitle = null;
    target.tvOfferCompanyTelTitle = null;
    target.tvOfferNameTitle = null;
    target.tvOfferTelTitle = null;
    target.tvOfferCompanyName = null;
    target.llOfferCompanyName = null;
    target.tvOfferTime = null;
    target.llOfferTime = null;
    target.tvOfferCompanyTel = null;
    target.llOfferCompanyTel = null;
    target.tvOfferName = null;
    target.llOfferPrice = null;
    target.tvOfferPrice = null;
    target.llOfferName = null;
    target.tvOfferTel = null;
    target.llOfferTel = null;
    target.tvOfferBtn1 = null;
    target.tvOfferBtn2 = null;
  }
}
