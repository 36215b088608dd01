/*
 * Binds the four TextViews of a CloudPayResultActivity and sends clicks on pay_known to the
 * activity's no-argument onClick. Only the clickable view is also kept in a field here, so unbind
 * can detach its listener after clearing the activity's fields.
 */
package com.melvolor.machine.ui.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class CloudPayResultActivity_ViewBinding implements Unbinder {
  private CloudPayResultActivity target;

  private View view2131297142;

  @UiThread
  public CloudPayResultActivity_ViewBinding(CloudPayResultActivity target) {
    // The decor view is the search root, so all four ids must be in the activity's window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudPayResultActivity_ViewBinding(final CloudPayResultActivity target, View source) {
    this.target = target;

    View view;
    target.mPayPrice = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'mPayPrice'", TextView.class);
    target.mPayType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'mPayType'", TextView.class);
    target.mPayPrice2 = Utils.findRequiredViewAsType(source, R.id.pay_price2, "field 'mPayPrice2'", TextView.class);
    // Found once as a plain View and then cast for the field, so the field and the listener refer
    // to the same instance.
    view = Utils.findRequiredView(source, R.id.pay_known, "field 'mPayKnown' and method 'onClick'");
    target.mPayKnown = Utils.castView(view, R.id.pay_known, "field 'mPayKnown'", TextView.class);
    view2131297142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target handler takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudPayResultActivity target = this.target;
    // Rejects a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayPrice = null;
    target.mPayType = null;
    target.mPayPrice2 = null;
    target.mPayKnown = null;

    view2131297142.setOnClickListener(null);
    view2131297142 = null;
  }
}
