/*
 * Connects PasswordActivity to its layout: the two-argument constructor finds each of eleven
 * required views by id under source and assigns it to the matching field. The five clickable ones
 * (submit, send, agreement link, privacy link, close button) get a debouncing listener that
 * forwards to target.onClick, which switches on the view id. The one-argument form takes source
 * from the activity window's decor view. unbind clears the eleven fields, detaches and drops the
 * five listeners, and throws on a second call.
 */
package com.melvolor.machine.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;
import com.ixvinia.android.widget.CodeView;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  /**
   * These fields hold the views that got listeners so unbind can clear them; going by the
   * assignments below, they are send, close, agreement, submit and privacy in field order.
   */
  private View view2131297543;

  private View view2131296534;

  private View view2131297525;

  private View view2131297544;

  private View view2131297527;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    // These lookups only check the type. Views with no click handler (phone, code, password,
    // confirm, the checkbox and the "and" label) are stored and nothing more.
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", EditText.class);
    target.mUserCode = Utils.findRequiredViewAsType(source, R.id.user_code, "field 'mUserCode'", EditText.class);
    target.mUserPwd = Utils.findRequiredViewAsType(source, R.id.user_pwd, "field 'mUserPwd'", EditText.class);
    target.mUserConfirm = Utils.findRequiredViewAsType(source, R.id.user_confirm, "field 'mUserConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_submit, "field 'mUserSubmit' and method 'onClick'");
    target.mUserSubmit = Utils.castView(view, R.id.user_submit, "field 'mUserSubmit'", TextView.class);
    view2131297544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // user_send is cast to CodeView, so the layout must use that widget for this id or castView
    // fails.
    view = Utils.findRequiredView(source, R.id.user_send, "field 'mUserSend' and method 'onClick'");
    target.mUserSend = Utils.castView(view, R.id.user_send, "field 'mUserSend'", CodeView.class);
    view2131297543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox gets no listener; PasswordActivity only reads isChecked inside checkInput.
    target.mCbUserAgreementId = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement_id, "field 'mCbUserAgreementId'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_user_agreement_id, "field 'tvUserAgreementId' and method 'onClick'");
    target.tvUserAgreementId = Utils.castView(view, R.id.tv_user_agreement_id, "field 'tvUserAgreementId'", TextView.class);
    view2131297525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_privacy, "field 'tvUserPrivacy' and method 'onClick'");
    target.tvUserPrivacy = Utils.castView(view, R.id.tv_user_privacy, "field 'tvUserPrivacy'", TextView.class);
    view2131297527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserAnd = Utils.findRequiredViewAsType(source, R.id.tv_user_and, "field 'tvUserAnd'", TextView.class);
    // For this id, onClick just calls finish() on the activity.
    view = Utils.findRequiredView(source, R.id.ib_password_close, "field 'ibPasswordClose' and method 'onClick'");
    target.ibPasswordClose = Utils.castView(view, R.id.ib_password_close, "field 'ibPasswordClose'", ImageButton.class);
    view2131296534 = view;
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
    PasswordActivity target = this.target;
    // Clearing target first makes a repeat call fail here instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserPhone = null;
    target.mUserCode = null;
    target.mUserPwd = null;
    target.mUserConfirm = null;
    target.mUserSubmit = null;
    target.mUserSend = null;
    target.mCbUserAgreementId = null;
    target.tvUserAgreementId = null;
    target.tvUserPrivacy = null;
    target.tvUserAnd = null;
    target.ibPasswordClose = null;

    // Detaching each listener drops the anonymous class that holds target, so these views no
    // longer keep the activity reachable.
    view2131297543.setOnClickListener(null);
    view2131297543 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131297525.setOnClickListener(null);
    view2131297525 = null;
    view2131297544.setOnClickListener(null);
    view2131297544 = null;
    view2131297527.setOnClickListener(null);
    view2131297527 = null;
  }
}
