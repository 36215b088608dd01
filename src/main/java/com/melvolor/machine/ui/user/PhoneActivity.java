/*
 * Runs the two-step phone change on one screen class. Opened with actionFlag 0, it shows the
 * account's current number locked and, once a code check passes, reopens itself with actionFlag 1
 * to bind a new number. The send and submit buttons share onClick, which first validates the
 * number. It then either requests an SMS code or posts the number and code to the endpoint chosen
 * by mNewPhone. After a successful new-number bind, an AccountEvent is posted on the default
 * EventBus.
 */
package com.melvolor.machine.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.AccountEvent;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.widget.CodeView;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换手机号：actionFlag 0 验证原手机号，通过后 actionFlag 1 绑定新手机号
 */
public class PhoneActivity extends BaseActivity {

    @BindView(R.id.user_phone)
    EditText mUserPhone;
    @BindView(R.id.user_code)
    EditText mUserCode;
    @BindView(R.id.user_send)
    CodeView mUserSend;
    @BindView(R.id.user_submit)
    TextView mUserSubmit;

    /**
     * True only when the intent's actionFlag is 1; any other or missing value means verifying the
     * current number. onClick reads it after the response arrives, so it picks both the endpoint
     * and what follows success.
     */
    private boolean mNewPhone;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.user_phone_activity);
        mNewPhone = getIntent().getIntExtra("actionFlag", 0) == 1;
        getToolbarManager().setTitle(mNewPhone ? "绑定新手机号" : "验证原手机号");
        if (mNewPhone) {
            mUserPhone.setHint("请输入新手机号");
            mUserSubmit.setText("确定");
        } else {
            // The current number comes from the stored account and cannot be edited, so step one
            // always verifies that number.
            mUserPhone.setText(App.getAccount().getTel());
            mUserPhone.setEnabled(false);
            mUserSubmit.setText("下一步");
        }
    }

    @OnClick({R.id.user_send, R.id.user_submit})
    public void onClick(View view) {
        String phone = mUserPhone.getText().toString();
        // The number check runs for both buttons, so neither a code request nor a submit goes out
        // with an invalid number.
        if (!Text.isPhoneSimple(phone)) {
            App.toast("无效手机号");
        } else if (view.getId() == R.id.user_send) {
            // The send view's send() is called before the request goes out and whatever the
            // request's result.
            mUserSend.send();
            OkUtils.toObj().post("https://www.app-server.example/api//code")
                    .params("tel", phone)
                    .execute(new Callback<NetData<Object>>() {
                        @Override
                        public void onSucceed(NetData<Object> data) {
                            App.toast("验证码已发送");
                        }

                        @Override
                        public void onFailed(String message) {
                            App.toast(message);
                        }
                    });
        } else if (Text.isEmpty(mUserCode.getText())) {
            App.toast("验证码不能为空");
        } else {
            // The submit shows a loading state tied to this screen and sends the code exactly as
            // typed.
            OkUtils.toObj().post(mNewPhone ? "http://app.example/service//account/newIphone"
                    : "http://app.example/service//account/iphone")
                    .loading(this)
                    .params("tel", phone)
                    .params("code", mUserCode.getText().toString())
                    .execute(new Callback<NetData<Object>>() {
                        @Override
                        public void onSucceed(NetData<Object> data) {
                            if (mNewPhone) {
                                App.toast("手机号已更换");
                                EventBus.getDefault().post(new AccountEvent());
                            } else {
                                // Step one passes by starting a fresh PhoneActivity with
                                // actionFlag 1. The finish() below then closes this one, so going
                                // back does not return to the verification step.
                                Action.with(getActivity()).putExtra("actionFlag", 1).start(PhoneActivity.class);
                            }
                            finish();
                        }

                        @Override
                        public void onFailed(String message) {
                            App.toast(message);
                        }
                    });
        }
    }
}
