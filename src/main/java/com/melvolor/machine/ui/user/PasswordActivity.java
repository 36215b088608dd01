/*
 * One screen serves both registration and password reset, chosen by the boolean actionFlag extra.
 * onInit picks one of two five-entry string arrays for the hints and button text and shows the
 * agreement row only in register mode. The send button checks the phone, starts the CodeView and
 * requests a code; submit runs checkInput, then posts phone, code and password to the register or
 * the reset endpoint and closes the page on success. Both requests raise App's api-ignore flag,
 * which onSucceed lowers and onDestroy lowers again.
 */
package com.melvolor.machine.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.AgreementActivity;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.widget.CodeView;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

/**
 * 注册/重置密码
 */
public class PasswordActivity extends BaseActivity {

    /**
     * Order is fixed: 0 phone, 1 code, 2 password, 3 confirm, 4 button text. onInit reads by
     * position, so both arrays must keep five entries in this order.
     */
    private static final String[] REGISTER_HINT = {"请输入手机号", "请输入验证码", "请输入密码", "确认密码", "注册"};
    private static final String[] NEW_HINT = {"请输入手机号", "请输入验证码", "请输入新密码", "确认新密码", "重置密码"};
    @BindView(R.id.user_phone)
    EditText mUserPhone;
    @BindView(R.id.user_code)
    EditText mUserCode;
    @BindView(R.id.user_pwd)
    EditText mUserPwd;
    @BindView(R.id.user_confirm)
    EditText mUserConfirm;
    @BindView(R.id.user_submit)
    TextView mUserSubmit;
    @BindView(R.id.user_send)
    CodeView mUserSend;
    @BindView(R.id.cb_user_agreement_id)
    CheckBox mCbUserAgreementId;
    @BindView(R.id.tv_user_agreement_id)
    TextView tvUserAgreementId;
    @BindView(R.id.tv_user_privacy)
    TextView tvUserPrivacy;
    @BindView(R.id.tv_user_and)
    TextView tvUserAnd;
    @BindView(R.id.ib_password_close)
    ImageButton ibPasswordClose;

    /**
     * true means register and false means reset; it is set once in onInit and read by checkInput,
     * submit and the success toast.
     */
    boolean mRegister;

    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.user_password_activity, container, false);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // A missing extra counts as register, so starting this page without the flag opens
        // registration.
        mRegister = getIntent().getBooleanExtra("actionFlag", true);
        String[] hints = mRegister ? REGISTER_HINT : NEW_HINT;

        mUserPhone.setHint(hints[0]);
        mUserCode.setHint(hints[1]);
        mUserPwd.setHint(hints[2]);
        mUserConfirm.setHint(hints[3]);
        mUserSubmit.setText(hints[4]);
        // In reset mode the checkbox and its links are GONE, and checkInput skips the agreement
        // check because mRegister is false.
        mCbUserAgreementId.setVisibility(mRegister ? View.VISIBLE : View.GONE);
        tvUserAgreementId.setVisibility(mRegister ? View.VISIBLE : View.GONE);
        tvUserPrivacy.setVisibility(mRegister ? View.VISIBLE : View.GONE);
        tvUserAnd.setVisibility(mRegister ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.setApiIgnore(false);
    }

    @OnClick({R.id.user_submit,
            R.id.user_send,
            R.id.tv_user_agreement_id,
            R.id.tv_user_privacy, R.id.ib_password_close})
    public void onClick(View view) {
        // The agreement link opens an in-app page with a title extra; the privacy link passes a
        // web address to whichever activity the system resolves for ACTION_VIEW.
        switch (view.getId()) {
            case R.id.ib_password_close:
                //关闭页面
                finish();
                break;
            case R.id.user_submit:
                submit();
                break;
            case R.id.user_send:
                sendCode();
                break;
            case R.id.tv_user_agreement_id:
                Action.with(this)
                        .putExtra("agreement_title_key", "桩基宝用户协议")
                        .start(AgreementActivity.class);
                break;
            case R.id.tv_user_privacy:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);//动作，查看
                intent.setData(Uri.parse("http://www.app-server.example/api//agreement/privacy"));//设置其路径 Uri
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Returns false at the first failing rule, in this order: empty phone, invalid phone, empty
     * code, empty password, empty confirm, mismatch, then unchecked agreement in register mode
     * only. Example: password abc with confirm abd passes every emptiness check and stops at the
     * mismatch toast.
     */
    private boolean checkInput() {
        String phone = mUserPhone.getText().toString();
        String code = mUserCode.getText().toString();
        String pwd = mUserPwd.getText().toString();
        String confirm = mUserConfirm.getText().toString();

        if (Text.isEmpty(phone)) {
            App.toast("手机号不能为空");
            return false;
        } else if (!Text.isPhoneSimple(phone)) {
            App.toast("无效手机号");
            return false;
        } else if (Text.isEmpty(code)) {
            App.toast("验证码不能为空");
            return false;
        } else if (Text.isEmpty(pwd)) {
            App.toast("密码不能为空");
            return false;
        } else if (Text.isEmpty(confirm)) {
            App.toast("请确认密码");
            return false;
        } else if (!pwd.equals(confirm)) {
            App.toast("两次输入的密码不一致");
            return false;
        } else if (mRegister && !mCbUserAgreementId.isChecked()) {
            App.toast("请同意 《桩基宝用户协议》");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks only the phone. mUserSend.send() runs before the request, so the CodeView is started
     * whether or not the request later succeeds.
     */
    private void sendCode() {
        String phone = mUserPhone.getText().toString();

        if (Text.isEmpty(phone)) {
            App.toast("手机号不能为空");
        } else if (!Text.isPhoneSimple(phone)) {
            App.toast("无效手机号");
        } else {
            mUserSend.send();
            App.setApiIgnore(true);
            OkUtils.toObj()
                    .post("https://www.app-server.example/api//code")
                    .params("tel", phone)
                    .execute(new Callback<NetData<Object>>() {

                        @Override
                        public void onSucceed(NetData<Object> res) {
                            App.toast("验证码已发送");
                            App.setApiIgnore(false);
                        }

                        @Override
                        public void onFailed(String message) {
                            App.toast(message);
                        }
                    });
        }
    }

    /**
     * Fields are read again after checkInput passes; confirm is not sent because it is already
     * known to equal pwd.
     */
    private void submit() {
        if (!checkInput()) {
            return;
        }

        String phone = mUserPhone.getText().toString();
        String code = mUserCode.getText().toString();
        String pwd = mUserPwd.getText().toString();

        App.setApiIgnore(true);
        // The endpoint is chosen by mRegister, and both endpoints get the same tel, code and
        // password params.
        OkUtils.toObj()
                .post(mRegister ? "https://www.app-server.example/api//register"
                        : "https://www.app-server.example/api//findPassword")
                .loading(this)
                .params("tel", phone)
                .params("code", code)
                .params("password", pwd)
                .execute(new Callback<NetData<Object>>() {

                    @Override
                    public void onSucceed(NetData<Object> res) {
                        App.toast(mRegister ? "注册成功" : "修改密码成功");
                        App.setApiIgnore(false);
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
