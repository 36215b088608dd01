/*
 * Connects PayWayDialog's nine annotated fields to views found under the dialog's decor view. It
 * attaches no listeners, because the dialog sets its own in initView. unbind nulls every field and
 * drops the target, and a second unbind throws IllegalStateException.
 */
package com.melvolor.machine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class PayWayDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private PayWayDialog target;

    @UiThread
    public PayWayDialog_ViewBinding(PayWayDialog target) {
        // Decor view is the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayWayDialog_ViewBinding(PayWayDialog target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, and names
        // the field in the message.
        target.rbSelectPwOnline = Utils.findRequiredViewAsType(view, R.id.rb_select_pw_online, "field 'rbSelectPwOnline'", RadioButton.class);
        target.rbSelectPwOffline = Utils.findRequiredViewAsType(view, R.id.rb_select_pw_offline, "field 'rbSelectPwOffline'", RadioButton.class);
        target.rgSelectPw = Utils.findRequiredViewAsType(view, R.id.rg_select_pw, "field 'rgSelectPw'", RadioGroup.class);
        target.btnPayWayNext = Utils.findRequiredViewAsType(view, R.id.btn_pay_way_next, "field 'btnPayWayNext'", Button.class);
        target.btnPayWay = Utils.findRequiredViewAsType(view, R.id.btn_pay_way, "field 'btnPayWay'", Button.class);
        target.tvSelectPwTitle = Utils.findRequiredViewAsType(view, R.id.tv_select_pw_title, "field 'tvSelectPwTitle'", TextView.class);
        target.tvPayWayTotalPrice = Utils.findRequiredViewAsType(view, R.id.tv_pay_way_total_price, "field 'tvPayWayTotalPrice'", TextView.class);
        target.tvPayWayPrice = Utils.findRequiredViewAsType(view, R.id.tv_pay_way_price, "field 'tvPayWayPrice'", TextView.class);
        target.llPayWayBg = Utils.findRequiredViewAsType(view, R.id.ll_pay_way_bg, "field 'llPayWayBg'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PayWayDialog target = this.target;
        // Stops a second unbind from running on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping view references lets the views be released while the dialog object lives on.
        target.rbSelectPwOnline = null;
        target.rbSelectPwOffline = null;
        target.rgSelectPw = null;
        target.btnPayWayNext = null;
        target.btnPayWay = null;
        target.tvSelectPwTitle = null;
        target.tvPayWayTotalPrice = null;
        target.tvPayWayPrice = null;
        target.llPayWayBg = null;
    }
}
