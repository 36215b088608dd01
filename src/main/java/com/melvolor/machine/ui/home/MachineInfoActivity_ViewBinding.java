/*
 * Attaches the ten TextView fields of MachineInfoActivity to views in its layout and detaches them
 * again. Each id is looked up in a root view, and the quoted field name goes into the error if a
 * view is missing or has the wrong type. unbind clears the target first and then nulls every
 * field, so a second call throws IllegalStateException.
 */
package com.melvolor.machine.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class MachineInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null as the sign that the bindings are
   * already gone.
   */
  private MachineInfoActivity target;

  @UiThread
  public MachineInfoActivity_ViewBinding(MachineInfoActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set as content for
    // the lookups to find the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MachineInfoActivity_ViewBinding(MachineInfoActivity target, View source) {
    this.target = target;

    target.mMachineTextL1 = Utils.findRequiredViewAsType(source, R.id.machine_text_l1, "field 'mMachineTextL1'", TextView.class);
    target.mMachineTextR1 = Utils.findRequiredViewAsType(source, R.id.machine_text_r1, "field 'mMachineTextR1'", TextView.class);
    target.mMachineTextL2 = Utils.findRequiredViewAsType(source, R.id.machine_text_l2, "field 'mMachineTextL2'", TextView.class);
    target.mMachineTextR2 = Utils.findRequiredViewAsType(source, R.id.machine_text_r2, "field 'mMachineTextR2'", TextView.class);
    target.mMachineTextL3 = Utils.findRequiredViewAsType(source, R.id.machine_text_l3, "field 'mMachineTextL3'", TextView.class);
    target.mMachineTextR3 = Utils.findRequiredViewAsType(source, R.id.machine_text_r3, "field 'mMachineTextR3'", TextView.class);
    target.mMachineTextL4 = Utils.findRequiredViewAsType(source, R.id.machine_text_l4, "field 'mMachineTextL4'", TextView.class);
    target.mMachineTextR4 = Utils.findRequiredViewAsType(source, R.id.machine_text_r4, "field 'mMachineTextR4'", TextView.class);
    target.mMachineTextL5 = Utils.findRequiredViewAsType(source, R.id.machine_text_l5, "field 'mMachineTextL5'", TextView.class);
    target.mMachineTextR5 = Utils.findRequiredViewAsType(source, R.id.machine_text_r5, "field 'mMachineTextR5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MachineInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind fails the check above.
    this.target = null;

    target.mMachineTextL1 = null;
    target.mMachineTextR1 = null;
    target.mMachineTextL2 = null;
    target.mMachineTextR2 = null;
    target.mMachineTextL3 = null;
    target.mMachineTextR3 = null;
    target.mMachineTextL4 = null;
    target.mMachineTextR4 = null;
    target.mMachineTextL5 = null;
    target.mMachineTextR5 = null;
  }
}
