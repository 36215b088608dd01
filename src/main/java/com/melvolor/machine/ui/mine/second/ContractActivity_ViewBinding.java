/*
 * Binds rl_contract to ContractActivity's rlContract field, failing at construction if that view
 * is missing or is not a LinearLayout, and clears the field again in unbind.
 */
package com.melvolor.machine.ui.mine.second;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class ContractActivity_ViewBinding implements Unbinder {
    private ContractActivity target;

    @UiThread
    public ContractActivity_ViewBinding(ContractActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContractActivity_ViewBinding(ContractActivity target, View source) {
        this.target = target;

        target.rlContract = Utils.findRequiredViewAsType(source, R.id.rl_contract, "field 'rlContract'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContractActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContract = null;
    }
}
