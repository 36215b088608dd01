/*
 * Binds PhoneActivity's four view fields from a view tree and routes clicks on the send and submit
 * views to its onClick; unbind undoes all of it. The one-argument constructor searches the
 * activity window's decor view, so the content layout must already be set. Each required lookup
 * throws if the id is missing or the view has the wrong type, naming the field in the message.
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
import com.ixvinia.android.widget.CodeView;

public class PhoneActivity_ViewBinding implements Unbinder {
  private PhoneActivity target;

  /**
   * Kept so unbind can remove the click listeners; the target's fields are only nulled there.
   */
  private View viewSend;

  private View viewSubmit;

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneActivity_ViewBinding(final PhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", EditText.class);
    target.mUserCode = Utils.findRequiredViewAsType(source, R.id.user_code, "field 'mUserCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_send, "field 'mUserSend' and method 'onClick'");
    target.mUserSend = Utils.castView(view, R.id.user_send, "field 'mUserSend'", CodeView.class);
    viewSend = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not reach
    // onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_submit, "field 'mUserSubmit' and method 'onClick'");
    target.mUserSubmit = Utils.castView(view, R.id.user_submit, "field 'mUserSubmit'", TextView.class);
    viewSubmit = view;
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
    PhoneActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserPhone = null;
    target.mUserCode = null;
    target.mUserSend = null;
    target.mUserSubmit = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
