/*
 * Connects LogisticsDetailsInterfaceActivity to its layout: every view is found by id and stored
 * in the activity's field. The refuse and agree buttons also get click listeners that forward to
 * the activity's single onClick. Those two button views are kept here as well, because unbind must
 * remove their listeners in addition to clearing the fields. Bindings are made once in the
 * constructor and cleared once in unbind; a second unbind throws.
 */
package com.melvolor.machine.ui.mine.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

/** Hand-written in the shape butterknife-compiler 8.8.1 would generate (annotation processing is off). */
public class LogisticsDetailsInterfaceActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the listeners hold their own reference to the activity through the final
   * constructor parameter.
   */
  private LogisticsDetailsInterfaceActivity target;

  /**
   * Kept only so that unbind can detach the refuse button's listener.
   */
  private View viewRefuse;

  private View viewAgree;

  @UiThread
  public LogisticsDetailsInterfaceActivity_ViewBinding(LogisticsDetailsInterfaceActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticsDetailsInterfaceActivity_ViewBinding(final LogisticsDetailsInterfaceActivity target, View source) {
    this.target = target;

    // Reused for both buttons, since each needs the plain View for its listener and the cast
    // Button for its field.
    View view;
    target.logisticsDetailsTitle = Utils.findRequiredViewAsType(source, R.id.logistics_details_title, "field 'logisticsDetailsTitle'", TextView.class);
    target.logisticsDetailsName = Utils.findRequiredViewAsType(source, R.id.logistics_details_name, "field 'logisticsDetailsName'", TextView.class);
    target.logisticsDetailsStarAddress = Utils.findRequiredViewAsType(source, R.id.logistics_details_star_address, "field 'logisticsDetailsStarAddress'", TextView.class);
    target.logisticsDetailsPhone = Utils.findRequiredViewAsType(source, R.id.logistics_details_phone, "field 'logisticsDetailsPhone'", TextView.class);
    target.logisticsDetailsBrand = Utils.findRequiredViewAsType(source, R.id.logistics_details_brand, "field 'logisticsDetailsBrand'", TextView.class);
    target.logisticsDetailsEndAddress = Utils.findRequiredViewAsType(source, R.id.logistics_details_end_address, "field 'logisticsDetailsEndAddress'", TextView.class);
    target.logisticsDetailsTime = Utils.findRequiredViewAsType(source, R.id.logistics_details_time, "field 'logisticsDetailsTime'", TextView.class);
    target.logisticsDetailsEndFreight = Utils.findRequiredViewAsType(source, R.id.logistics_details_end_freight, "field 'logisticsDetailsEndFreight'", TextView.class);
    target.logisticsDetailsEndDescription = Utils.findRequiredViewAsType(source, R.id.logistics_details_end_description, "field 'logisticsDetailsEndDescription'", TextView.class);
    target.logisticsDetailsType = Utils.findRequiredViewAsType(source, R.id.logistics_details_type, "field 'logisticsDetailsType'", TextView.class);
    target.logisticsDetailsModel = Utils.findRequiredViewAsType(source, R.id.logistics_details_model, "field 'logisticsDetailsModel'", TextView.class);
    // findRequiredView throws if the id is absent; the message names both the field and the
    // onClick method because this view serves both.
    view = Utils.findRequiredView(source, R.id.logistics_details_refuse, "field 'logisticsDetailsRefuse' and method 'onClick'");
    // castView checks that the found view is a Button before it is stored.
    target.logisticsDetailsRefuse = Utils.castView(view, R.id.logistics_details_refuse, "field 'logisticsDetailsRefuse'", Button.class);
    viewRefuse = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier one has been
    // handled on the main thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick with the clicked view, so the activity has to tell
        // them apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logistics_details_agree, "field 'logisticsDetailsAgree' and method 'onClick'");
    target.logisticsDetailsAgree = Utils.castView(view, R.id.logistics_details_agree, "field 'logisticsDetailsAgree'", Button.class);
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.logisticsDetailsLogisticsProviders = Utils.findRequiredViewAsType(source, R.id.logistics_details_logistics_providers, "field 'logisticsDetailsLogisticsProviders'", TextView.class);
    target.logisticsDetailsLogisticsPhone = Utils.findRequiredViewAsType(source, R.id.logistics_details_logistics_phone, "field 'logisticsDetailsLogisticsPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsDetailsInterfaceActivity target = this.target;
    // Fails on a second unbind rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logisticsDetailsTitle = null;
    target.logisticsDetailsName = null;
    target.logisticsDetailsStarAddress = null;
    target.logisticsDetailsPhone = null;
    target.logisticsDetailsBrand = null;
    target.logisticsDetailsEndAddress = null;
    target.logisticsDetailsTime = null;
    target.logisticsDetailsEndFreight = null;
    target.logisticsDetailsEndDescription = null;
    target.logisticsDetailsType = null;
    target.logisticsDetailsModel = null;
    target.logisticsDetailsRefuse = null;
    target.logisticsDetailsAgree = null;
    target.logisticsDetailsLogisticsProviders = null;
    target.logisticsDetailsLogisticsPhone = null;

    // The anonymous listeners capture the activity, so detaching them removes the views' link back
    // to it once the fields are cleared.
    viewRefuse.setOnClickListener(null);
    viewRefuse = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
