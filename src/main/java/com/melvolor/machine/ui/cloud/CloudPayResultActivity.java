/*
 * Shows the outcome of a cloud payment from two intent extras, the paid amount and which of two
 * payment methods was used, with one button that closes the screen.
 */
package com.melvolor.machine.ui.cloud;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvolor.machine.R;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.java.util.Text;

public class CloudPayResultActivity extends BaseActivity {

    @BindView(R.id.pay_price)
    TextView mPayPrice;
    @BindView(R.id.pay_type)
    TextView mPayType;
    @BindView(R.id.pay_price2)
    TextView mPayPrice2;
    @BindView(R.id.pay_known)
    TextView mPayKnown;

    @Override
    protected void onInit(Bundle savedInstanceState) {

        setContentView(R.layout.activity_cloud_pay_result);
        getToolbarManager().setTitle("支付结果");

        String actionPrice = getIntent().getStringExtra("actionPrice");
        // A missing actionWx extra defaults to false, which selects the second of the two payment
        // labels below.
        boolean actionWx = getIntent().getBooleanExtra("actionWx", false);

        mPayPrice.setText(Text.format("%s元", actionPrice));
        // With actionPrice "12.50" the first view reads "12.50元" and this one "-12.50".
        mPayPrice2.setText(Text.format("-%s", "" + actionPrice));
        mPayType.setText(actionWx ? "微信支付" : "支付宝支付");

    }

    @OnClick(R.id.pay_known)
    public void onClick() {
        finish();
    }
}
