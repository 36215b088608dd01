/*
 * Wires LoginActivity to its layout: the two-argument constructor looks up each required view by
 * id under source, stores it on the target, and gives submit, register and forget a debouncing
 * listener that forwards to target.onClick. The one-argument form uses the activity window's decor
 * view as source. unbind reverses this by nulling the four fields and detaching the three
 * listeners, and it can run only once.
 */
package com.melvolor.machine.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These fields hold the views that got listeners so unbind can detach them; going by the
   * assignments below, they are forget, submit and register in field order.
   */
  private View view2131297539;

  private View view2131297544;

  private View view2131297542;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error if the id is absent or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", EditText.class);
    target.mUserPwd = Utils.findRequiredViewAsType(source, R.id.user_pwd, "field 'mUserPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_submit, "field 'mUserSubmit' and method 'onClick'");
    target.mUserSubmit = Utils.castView(view, R.id.user_submit, "field 'mUserSubmit'", TextView.class);
    view2131297544 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_register, "field 'mUserRegister' and method 'onClick'");
    target.mUserRegister = Utils.castView(view, R.id.user_register, "field 'mUserRegister'", TextView.class);
    view2131297542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Forget has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.user_forget, "method 'onClick'");
    view2131297539 = view;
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
    LoginActivity target = this.target;
    // target is nulled by the first call, so a second unbind throws instead of touching already
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserPhone = null;
    target.mUserPwd = null;
    target.mUserSubmit = null;
    target.mUserRegister = null;

    view2131297539.setOnClickListener(null);
    view2131297539 = null;
    view2131297544.setOnClickListener(null);
    view2131297544 = null;
    view2131297542.setOnClickListener(null);
    view2131297542 = null;
  }
}
