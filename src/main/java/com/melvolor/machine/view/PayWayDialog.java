/*
 * Two-step, bottom-anchored dialog for choosing how to pay. Step one is a radio group that sets
 * type, and Next refuses to continue until a choice is made. Offline reports to the callback at
 * once and closes. Online hides the choice and shows, in the same dialog, a summary of the total
 * price and half of it, titled by page. The pay button then reports type. Tapping the title closes
 * the dialog without a callback.
 */
package com.melvolor.machine.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvolor.machine.App;
import com.melvolor.machine.R;

import java.text.DecimalFormat;

public class PayWayDialog extends Dialog {

    @BindView(R.id.rb_select_pw_online)
    RadioButton rbSelectPwOnline;
    @BindView(R.id.rb_select_pw_offline)
    RadioButton rbSelectPwOffline;
    @BindView(R.id.rg_select_pw)
    RadioGroup rgSelectPw;
    @BindView(R.id.btn_pay_way_next)
    Button btnPayWayNext;
    @BindView(R.id.btn_pay_way)
    Button btnPayWay;
    @BindView(R.id.tv_select_pw_title)
    TextView tvSelectPwTitle;
    @BindView(R.id.tv_pay_way_total_price)
    TextView tvPayWayTotalPrice;
    @BindView(R.id.tv_pay_way_price)
    TextView tvPayWayPrice;
    @BindView(R.id.ll_pay_way_bg)
    LinearLayout llPayWayBg;

    /**
     * 0 means nothing chosen, 1 online, 2 offline; only the radio listener changes it.
     */
    private int type = 0;
    /**
     * 0 selects the repair-amount title; any other value selects the logistics-amount title.
     */
    private int page = 0;
    /**
     * Unboxed when formatted, so a null price throws once the online summary is shown.
     */
    private Double price=0.0;

    private PayWayCallBack callBack;
    private Activity context;

    public PayWayDialog(@NonNull Activity context, int page,Double price, PayWayCallBack callBack) {
        super(context, R.style.custom_dialog2);
        this.context = context;
        this.callBack = callBack;
        this.page = page;
        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_way);
        ButterKnife.bind(this);
        setDialog();
        initView();
    }

    private void initView() {
        rgSelectPw.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (id) {
                    case R.id.rb_select_pw_online:
                        type = 1;
                        break;
                    case R.id.rb_select_pw_offline:
                        type = 2;
                        break;
                }
            }
        });

        btnPayWayNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    App.toast("请选择一种付款方式");
                } else {
                    // Offline needs no amount screen, so it reports and closes right away.
                    if (type == 2){
                        callBack.selectPayWay(type);
                        dismiss();
                        return;
                    }
                    tvSelectPwTitle.setText(page == 0 ? "支付维修金额" : "支付物流金额");
                    // Step two replaces the choice controls with the price panel in the same
                    // window.
                    rgSelectPw.setVisibility(View.GONE);
                    btnPayWayNext.setVisibility(View.GONE);
                    // "###0.##" gives no grouping and at most two decimals, dropping trailing
                    // zeros: a price of 120.5 shows "120.5" and half "60.25", and 100.0 shows
                    // "100" and "50".
                    DecimalFormat df = new DecimalFormat("###0.##");
                    llPayWayBg.setVisibility(View.VISIBLE);
                    tvPayWayTotalPrice.setText("￥" + df.format(price));
                    tvPayWayPrice.setText("￥" + df.format(price / 2));
                }
            }
        });

        btnPayWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports whatever type is current, then closes.
                callBack.selectPayWay(type);
                dismiss();
            }
        });

        tvSelectPwTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void setDialog(){
        // Bottom gravity with match-parent width and wrap-content height makes a full-width sheet
        // at the screen's bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = 	WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
    }

    public interface PayWayCallBack {
        void selectPayWay(int type);
    }
}
