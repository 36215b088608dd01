/*
 * Looks up the agreement TextView and stores it in AgreementActivity's field, then clears that
 * field again on unbind.
 */
package com.melvolor.machine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

/**
 * Binds the agreement text view of AgreementActivity.
 */
public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or the view is not a TextView, naming
    // the field in the message.
    target.tvAgreementContentId = Utils.findRequiredViewAsType(source, R.id.tv_agreement_content_id, "field 'tvAgreementContentId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // Nulling target below makes a second unbind call fail here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAgreementContentId = null;
  }
}
