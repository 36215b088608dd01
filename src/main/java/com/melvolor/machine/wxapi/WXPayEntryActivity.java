/*
 * Receives the WeChat payment result in a screen with no UI. handleIntent reads the result from
 * the launching intent and reports it through onResp, and the activity finishes at once. A success
 * is broadcast as a WxEvent on the default EventBus, and anything else shows a toast.
 */
package com.melvolor.machine.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melvolor.machine.App;
import com.melvolor.machine.data.event.WxEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers a payment here (the SDK's fixed name); a paid one is told to the pay screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is built without an app id only to decode the intent. Finishing right
        // after keeps this transparent entry from staying on the back stack.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK counts as paid. Every other code, a user cancel included, ends in the same
        // 支付未完成 toast and posts no event.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WxEvent());
        } else {
            App.toast("支付未完成");
        }
    }
}
