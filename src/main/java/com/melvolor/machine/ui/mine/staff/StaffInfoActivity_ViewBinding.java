/*
 * Wires StaffInfoActivity's six view fields to its layout and sends clicks on the edit and submit
 * views to its onClick. The one-argument constructor searches under the window's decor view, and
 * each lookup is required, so a missing id fails when binding. unbind clears the fields and
 * listeners and may run only once.
 */
package com.melvolor.machine.ui.mine.staff;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;
import com.ixvinia.android.widget.CircleImageView;

public class StaffInfoActivity_ViewBinding implements Unbinder {
  private StaffInfoActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View view2131297357;

  private View view2131297365;

  @UiThread
  public StaffInfoActivity_ViewBinding(StaffInfoActivity target) {
    // The content view must already be set, because the search covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffInfoActivity_ViewBinding(final StaffInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mStaffHead = Utils.findRequiredViewAsType(source, R.id.staff_head, "field 'mStaffHead'", CircleImageView.class);
    target.mStaffName = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'mStaffName'", TextView.class);
    target.mStaffPhone = Utils.findRequiredViewAsType(source, R.id.staff_phone, "field 'mStaffPhone'", TextView.class);
    // The edit view is bound both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.staff_edit, "field 'mStaffEdit' and method 'onClick'");
    target.mStaffEdit = Utils.castView(view, R.id.staff_edit, "field 'mStaffEdit'", TextView.class);
    view2131297357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mStaffTime = Utils.findRequiredViewAsType(source, R.id.staff_time, "field 'mStaffTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.staff_submit, "field 'mStaffSubmit' and method 'onClick'");
    target.mStaffSubmit = Utils.castView(view, R.id.staff_submit, "field 'mStaffSubmit'", TextView.class);
    view2131297365 = view;
    // Debouncing filters rapid repeat taps, so the action sheet is not opened twice in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffInfoActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaffHead = null;
    target.mStaffName = null;
    target.mStaffPhone = null;
    target.mStaffEdit = null;
    target.mStaffTime = null;
    target.mStaffSubmit = null;

    // Removing the listeners drops their references to the activity.
    view2131297357.setOnClickListener(null);
    view2131297357 = null;
    view2131297365.setOnClickListener(null);
    view2131297365 = null;
  }
}
