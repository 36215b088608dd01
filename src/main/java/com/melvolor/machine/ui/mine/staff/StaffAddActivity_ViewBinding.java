/*
 * Wires StaffAddActivity's annotated fields to views in its layout and sends clicks on the first
 * container, the remark label and the group label to its onClick. The one-argument constructor
 * looks views up under the window's decor view, and every lookup is required, so a missing id or
 * wrong type fails at bind time rather than later. unbind undoes all of it and may run only once.
 */
package com.melvolor.machine.ui.mine.staff;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;
import com.ixvinia.android.widget.CircleImageView;

public class StaffAddActivity_ViewBinding implements Unbinder {
  private StaffAddActivity target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View view2131297354;

  private View view2131297364;

  private View view2131297353;

  @UiThread
  public StaffAddActivity_ViewBinding(StaffAddActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffAddActivity_ViewBinding(final StaffAddActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error message when this view is missing or of another
    // type.
    target.mStaffInput = Utils.findRequiredViewAsType(source, R.id.staff_input, "field 'mStaffInput'", EditText.class);
    target.mStaffHead = Utils.findRequiredViewAsType(source, R.id.staff_head, "field 'mStaffHead'", CircleImageView.class);
    target.mStaffInfo = Utils.findRequiredViewAsType(source, R.id.staff_info, "field 'mStaffInfo'", TextView.class);
    // A single view both fills the field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.staff_container1, "field 'mStaffContainer1' and method 'onClick'");
    target.mStaffContainer1 = Utils.castView(view, R.id.staff_container1, "field 'mStaffContainer1'", LinearLayout.class);
    view2131297354 = view;
    // The debouncing listener filters rapid repeat clicks before calling onClick, which guards the
    // dialogs and requests that onClick starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.staff_remark, "field 'mStaffRemark' and method 'onClick'");
    target.mStaffRemark = Utils.castView(view, R.id.staff_remark, "field 'mStaffRemark'", TextView.class);
    view2131297364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Plain fields with no click handler are looked up by type only.
    target.mStaffContainer2 = Utils.findRequiredViewAsType(source, R.id.staff_container2, "field 'mStaffContainer2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.staff_choice, "field 'mStaffChoice' and method 'onClick'");
    target.mStaffChoice = Utils.castView(view, R.id.staff_choice, "field 'mStaffChoice'", TextView.class);
    view2131297353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mStaffContainer3 = Utils.findRequiredViewAsType(source, R.id.staff_container3, "field 'mStaffContainer3'", LinearLayout.class);
    target.mStaffHint = Utils.findRequiredViewAsType(source, R.id.staff_hint, "field 'mStaffHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffAddActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views; mBottom is not bound here
    // and is left alone.
    target.mStaffInput = null;
    target.mStaffHead = null;
    target.mStaffInfo = null;
    target.mStaffContainer1 = null;
    target.mStaffRemark = null;
    target.mStaffContainer2 = null;
    target.mStaffChoice = null;
    target.mStaffContainer3 = null;
    target.mStaffHint = null;

    // Detaching listeners drops the reference back to the activity held by each anonymous
    // listener.
    view2131297354.setOnClickListener(null);
    view2131297354 = null;
    view2131297364.setOnClickListener(null);
    view2131297364 = null;
    view2131297353.setOnClickListener(null);
    view2131297353 = null;
  }
}
