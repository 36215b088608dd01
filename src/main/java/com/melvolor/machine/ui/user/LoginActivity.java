/*
 * Login screen that also acts as a logout point: onInit clears the login flag and every stored
 * cookie and posts an AccountEvent before the user types anything. Tapping submit checks phone and
 * password locally, then posts them; on success it sets the login flag, opens MainActivity, posts
 * another AccountEvent, requests the phone number as the JPush alias, resumes push and closes
 * itself. The register and forget links both open PasswordActivity and differ only in the boolean
 * actionFlag extra. The JPush receiver and mHandler form a retry loop: an alias result of 6002
 * queues message 100 one minute later, and that message calls setAlias.
 */
package com.melvolor.machine.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.AccountEvent;
import com.melvolor.machine.ui.MainActivity;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Bound to the looper of the thread that constructs the activity; only what == 100 does
     * anything (it reruns setAlias), and every other code falls through to the empty default.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    setAlias();
                    break;
                default:
            }
        }
    };
    @BindView(R.id.user_phone)
    EditText mUserPhone;
    @BindView(R.id.user_pwd)
    EditText mUserPwd;
    @BindView(R.id.user_submit)
    TextView mUserSubmit;
    @BindView(R.id.user_register)
    TextView mUserRegister;
    //极光
    private JPushMessageReceiver jPushMessageReceiver = new JPushMessageReceiver() {
        @Override
        public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
            super.onAliasOperatorResult(context, jPushMessage);
            // Only 6002 is retried, which the comment below treats as a timeout; every other code,
            // whatever it means, is just logged at error level.
            int errorCode = jPushMessage.getErrorCode();      //返回码
            if (errorCode == 6002) {
                // 设置超时，一分钟后重试
                Message message = Message.obtain();
                message.what = 100;
                // 60000 ms is 60 s. Messages are not de-duplicated, so three 6002 results in a row
                // queue three separate retries.
                mHandler.sendMessageDelayed(message, 60000);
            } else {
                Log.e("onAliasOperatorResult: ", "" + errorCode);
            }
        }
    };

    public LoginActivity() {

    }

    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.user_login_activity, container, false);
    }


    /**
     * Runs each time the page is built, so any logged-in state is wiped before the user types;
     * AccountEvent subscribers see the logged-out state even if the user leaves without logging
     * in.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        mUserPhone.setHint("请输入手机号");
        mUserPwd.setHint("请输入密码");
        mUserSubmit.setText("立即登录");
        App.setLogin(false);
        OkUtils.getCookieJar().getCookieStore().removeAllCookie();
        EventBus.getDefault().post(new AccountEvent());
    }

    @OnClick({R.id.user_submit,
            R.id.user_register,
            R.id.user_forget})
    public void onClick(View view) {
        // Register sends actionFlag true and forget sends false; PasswordActivity reads that extra
        // to choose between register and reset mode.
        switch (view.getId()) {
            case R.id.user_submit:
                submit();
                break;
            case R.id.user_register:
                Action.with(this)
                        .putExtra("actionFlag", true)
                        .start(PasswordActivity.class);
                break;
            case R.id.user_forget:
                Action.with(this)
                        .putExtra("actionFlag", false)
                        .start(PasswordActivity.class);
                break;
            default:
        }
    }


    /**
     * Lowers the api-ignore flag that submit raises, so the flag does not outlive this page after
     * a request that never reached onSucceed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.setApiIgnore(false);
    }

    private void submit() {
        // phone is final because the success callback reuses it as the alias; it holds the text as
        // typed at tap time, not later edits.
        final String phone = mUserPhone.getText().toString();
        String pwd = mUserPwd.getText().toString();

        // Checks run in order and stop at the first failure: empty phone, then Text.isPhoneSimple,
        // then empty password, so each tap shows at most one toast.
        if (Text.isEmpty(phone)) {
            App.toast("手机号不能为空");
        } else if (!Text.isPhoneSimple(phone)) {
            App.toast("无效手机号");
        } else if (Text.isEmpty(pwd)) {
            App.toast("密码不能为空");
        } else {
            App.setApiIgnore(true);
            OkUtils.toObj()
                    .loading(this)
                    .post("https://www.app-server.example/api//login")
                    .params("tel", phone)
                    .params("password", pwd)
                    .execute(new Callback<NetData<Object>>() {

                        @Override
                        public void onSucceed(NetData<Object> res) {
                            // Order matters: the login flag is set before MainActivity starts and
                            // before AccountEvent is posted, so both see the logged-in state;
                            // finish() comes last to drop this page from the back stack.
                            App.setApiIgnore(false);
                            App.setLogin(true);
                            Action.with(getActivity()).start(MainActivity.class);
                            EventBus.getDefault().post(new AccountEvent());
                            //设置别名
                            JPushInterface.setAlias(getApplicationContext(), 0, phone);
                            // The alias call above uses sequence 0 and the phone captured at
                            // submit time; resumePush then turns push delivery back on for the
                            // application context.
                            JPushInterface.resumePush(getApplicationContext());
                            finish();
                        }

                        @Override
                        public void onFailed(String message) {
                            App.toast(message);
                        }
                    });
        }
    }

    /**
     * Retry path for the 6002 case: it rereads the phone field instead of reusing the submitted
     * value, and uses the JPush overload that takes a tag set, passed as null here.
     */
    private void setAlias() {
        String alias = mUserPhone.getText().toString();
        Set<String> tags = new HashSet<>();
        // An empty field means there is no alias to set, so the retry simply stops.
        if (alias.isEmpty()) {
            return;
        }
        //调用JPush API设置Alias
        JPushInterface.setAlias(getApplicationContext(), alias, null);
    }
}
