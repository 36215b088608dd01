package com.melvolor.machine.ui.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinia.android.ui.BaseActivity;

import butterknife.BindView;

// Being written: the screen job lands in its own commit.
public class CloudPayOkActivity extends BaseActivity {

    @BindView(com.melvolor.machine.R.id.pay_time)
    TextView mPayTime;
    @BindView(com.melvolor.machine.R.id.pay_price)
    TextView mPayPrice;
    @BindView(com.melvolor.machine.R.id.pay_wx_img)
    ImageView mPayWxImg;
    @BindView(com.melvolor.machine.R.id.pay_wx)
    LinearLayout mPayWx;
    @BindView(com.melvolor.machine.R.id.pay_alipay_img)
    ImageView mPayAlipayImg;
    @BindView(com.melvolor.machine.R.id.pay_alipay)
    LinearLayout mPayAlipay;
    @BindView(com.melvolor.machine.R.id.pay_submit)
    TextView mPaySubmit;
    @BindView(com.melvolor.machine.R.id.tv_pay_type)
    TextView tvPayType;

    public void onClick(View view) {
    }
}
