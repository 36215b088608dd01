/*
 * Shows and pays one charge through WeChat. onInit reads the charge from the intent and chooses
 * one of three modes: Goods, which has a year stepper and a computed price; an Order, which has a
 * fixed payment; or a repair or logistics fee given by extras. pay() asks the server for a WxBean
 * for that mode and hands it to WxUtils. The activity stays registered on EventBus from onInit to
 * onDestroy, so the WxEvent that follows arrives in onPaid, which opens the result screen and
 * closes this one.
 */
package com.melvolor.machine.ui.cloud;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.WxEvent;
import com.melvolor.machine.data.model.cloud.Goods;
import com.melvolor.machine.data.model.cloud.Order;
import com.melvolor.machine.util.Utils;
import com.melvolor.machine.wxapi.WxBean;
import com.melvolor.machine.wxapi.WxUtils;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkRequest;
import com.ixvinia.okgo.OkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

/**
 * Pays a cloud box (actionEntity Goods: years of service, or an unpaid Order) or a repair /
 * logistics quote (actionFlag 33 / 34, payment, logistic, id). WeChat's answer comes back as a
 * WxEvent; only then the result is shown.
 */
public class CloudPayOkActivity extends BaseActivity {

    @BindView(R.id.pay_time)
    TextView mPayTime;
    @BindView(R.id.pay_price)
    TextView mPayPrice;
    @BindView(R.id.pay_wx_img)
    ImageView mPayWxImg;
    @BindView(R.id.pay_wx)
    LinearLayout mPayWx;
    @BindView(R.id.pay_alipay_img)
    ImageView mPayAlipayImg;
    @BindView(R.id.pay_alipay)
    LinearLayout mPayAlipay;
    @BindView(R.id.pay_submit)
    TextView mPaySubmit;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;

    /**
     * Non-null only in Goods mode; showPrice and pay both branch on it first.
     */
    private Goods mGoods;
    /**
     * Non-null only when the entity is an Order; pay checks it after mGoods.
     */
    private Order mOrder;
    /**
     * 33 selects the repair fee text and endpoint; any other value, including the default 0,
     * selects logistics.
     */
    private int mFlag;
    /**
     * The amount shown and sent. In Goods mode showPrice recomputes it; in the other modes it is
     * fixed in onInit.
     */
    private double mPayment;
    /**
     * Years of service to buy; the minus button keeps it at 1 or more.
     */
    private int mYear = 1;
    /**
     * true means WeChat is chosen; this matches the WeChat icon being selected in onInit.
     */
    private boolean mWx = true;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_cloud_pay_ok);
        getToolbarManager().setTitle("确认支付");
        Serializable entity = getIntent().getSerializableExtra("actionEntity");
        mFlag = getIntent().getIntExtra("actionFlag", 0);
        // Goods keeps the year stepper and titles the row with the goods name plus 开通年限.
        if (entity instanceof Goods) {
            mGoods = (Goods) entity;
            tvPayType.setText(Text.format("%s 开通年限", mGoods.getName()));
        } else {
            // Without Goods the price cannot change, so the years text and the add and minus
            // buttons are hidden.
            mPayTime.setVisibility(View.GONE);
            findViewById(R.id.pay_add).setVisibility(View.GONE);
            findViewById(R.id.pay_minus).setVisibility(View.GONE);
            if (entity instanceof Order) {
                mOrder = (Order) entity;
                tvPayType.setText(mOrder.getProduct());
                mPayment = mOrder.getPayment();
            } else {
                // With neither Goods nor an Order, the fee comes from the "payment" extra, which
                // defaults to 0, and mFlag picks the label.
                tvPayType.setText(mFlag == 33 ? "维修费用" : "物流费用");
                mPayment = getIntent().getDoubleExtra("payment", 0);
            }
        }
        mPayWxImg.setSelected(true);
        // Shows the first price; in Goods mode this also sets mPayment for one year.
        showPrice();
        // Registered here and unregistered in onDestroy, so only a live screen receives WxEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showPrice() {
        if (mGoods != null) {
            // Example: a cost of 120 with mYear 3 gives mPayment 360, and the time text reads 3年.
            mPayment = mGoods.getCost() * mYear;
            mPayTime.setText(mYear + "年");
        }
        // The double is narrowed to float for Utils.toMoneyStr, and the result is shown after ￥.
        mPayPrice.setText(Text.format("￥%s", Utils.toMoneyStr((float) mPayment)));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_wx:
            case R.id.pay_alipay:
                // Both pay-method rows share this case; the clicked id decides which icon is
                // selected.
                mWx = view.getId() == R.id.pay_wx;
                mPayWxImg.setSelected(mWx);
                mPayAlipayImg.setSelected(!mWx);
                break;
            case R.id.pay_add:
                mYear++;
                showPrice();
                break;
            case R.id.pay_minus:
                // At 1 year the minus click does nothing, so the price never drops below one
                // year's cost.
                if (mYear > 1) {
                    mYear--;
                    showPrice();
                }
                break;
            case R.id.pay_submit:
                pay();
                break;
        }
    }

    private void pay() {
        // Only WeChat goes ahead; choosing Alipay just shows a toast.
        if (!mWx) {
            App.toast("支付宝支付暂未开放");
            return;
        }
        OkRequest<WxBean> request = OkUtils.toObj(WxBean.class);
        // The endpoint and parameters follow the same mode order as onInit: Goods, then Order,
        // then the fee given by extras.
        if (mGoods != null) {
            request.get("http://www.machinery.example/service//box/member")
                    .params("id", mGoods.getId())
                    .params("year", mYear);
        } else if (mOrder != null) {
            request.get("http://www.machinery.example/service//box/pay")
                    .params("id", mOrder.getId());
        } else {
            // The fee request sends the id and logistic extras together with the payment already
            // shown.
            request.get(mFlag == 33 ? "http://www.machinery.example/service//repair/pay" : "http://www.machinery.example/service//logistics/pay")
                    .params("id", getIntent().getStringExtra("id"))
                    .params("logistic", getIntent().getIntExtra("logistic", 0))
                    .params("payment", mPayment);
        }
        request.loading(this).execute(new Callback<NetData<WxBean>>() {
            @Override
            public void onSucceed(NetData<WxBean> data) {
                // The server's WxBean is handed to WxUtils.pay; the outcome arrives later as a
                // WxEvent, not here.
                WxUtils.pay(getActivity(), data.getData());
            }

            @Override
            public void onFailed(String error) {
                App.toast(error);
            }
        });
    }

    /**
     * Delivered on the main thread, so the result screen starts and this activity finishes from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaid(WxEvent event) {
        // The price is formatted the same way showPrice formats it, so the result screen shows the
        // amount the user saw.
        Action.with(getActivity())
                .putExtra("actionPrice", Utils.toMoneyStr((float) mPayment))
                .putExtra("actionWx", true)
                .start(CloudPayResultActivity.class);
        finish();
    }
}
