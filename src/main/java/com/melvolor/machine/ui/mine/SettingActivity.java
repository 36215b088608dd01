/*
 * Settings screen with three rows: invitation code, about, and logout. onItemClick tells them
 * apart by the ids set in onInit, not by their position. Logout clears the push alias, cookies and
 * login flag, then wipes the activity stack and opens LoginActivity; when already logged out it
 * does this locally without a server call. The invitation row lets a logged-in user submit a code
 * once, then posts an AccountEvent to the default EventBus.
 */
package com.melvolor.machine.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.AccountEvent;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.ui.user.LoginActivity;
import com.melvolor.machine.util.SharedUtils;
import com.melvolor.machine.util.Utils;
import com.melvolor.machine.view.EditDialog;
import com.ixvinia.android.ui.BaseLineActivity;
import com.ixvinia.android.ui.line.CommonLine;
import com.ixvinia.android.ui.line.Line;
import com.ixvinia.android.util.Action;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseLineActivity {
    @Override
    protected void onInit(Bundle savedInstanceState) {
        getToolbarManager().setTitle("设置");
        setBackground(R.color.background);

        // The label is built once from Utils.ACCOUNTBEAN. With invitation number "AB12" it reads
        // the label, two spaces, then "AB12"; with none it shows only the label. The ids are 2, 0,
        // 1 in display order.
        addLine(((CommonLine) CommonLine.common("邀请码" + (TextUtils.isEmpty(Utils.ACCOUNTBEAN.getInvitationNum()) ? "" : "  " + Utils.ACCOUNTBEAN.getInvitationNum()))
                .setMarginTop(8)).setId(2));
        addLine(((CommonLine) CommonLine.common("关于").setMarginTop(8)).setId(0));
        addLine(((CommonLine) CommonLine.common("退出登录").setMarginTop(8)).setId(1));

    }

    @Override
    public void onItemClick(Line line) {
        super.onItemClick(line);
        // The ids were set as ints in onInit, so casting back to int recovers them for the switch.
        switch ((int) line.getId()) {
            case 0:
                Action.with(this).start(AboutActivity.class);
                break;
            case 1:
                // The push alias is cleared in both logout branches, before the login check.
                JPushInterface.setAlias(getActivity(), 0, "");
                if (App.isLogin()) {
                    // The login flag and cookies are cleared before the logout request is sent, so
                    // the local session ends even if that request fails.
                    App.setLogin(false);
                    OkUtils.getCookieJar().getCookieStore().removeAllCookie();
                    OkGo.<String>post("http://www.server.example/api//logout")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    App.setLogin(false);
                                    // Removing every activity first means pressing back from the
                                    // login screen cannot return to screens that need a session.
                                    Action.removeAllActivities();
                                    Action.with(SettingActivity.this).start(LoginActivity.class);
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // On failure the user only sees the message and stays on this
                                    // screen, although the local session was already ended above.
                                    App.toast(response.message());
                                }
                            });
                }else {
                    OkUtils.getCookieJar().getCookieStore().removeAllCookie();
                    App.setLogin(false);
                    Action.removeAllActivities();
                    Action.with(this).start(LoginActivity.class);
                    // Only this branch stops push delivery.
                    JPushInterface.stopPush(getApplicationContext());
                }
                break;
            case 2:
                Account account = (Account) SharedUtils.newInstance().getSerializable("CACHE_ACCOUNT");
                // The login guard runs before any dialog is shown.
                if (!App.isLogin()) {
                    App.toast("未登录");
                    return;
                }
                // A code can be submitted only while the account has no invitation number;
                // otherwise the row only shows a refusal toast.
                if (TextUtils.isEmpty(Utils.ACCOUNTBEAN.getInvitationNum())) {
                    // The dialog is prefilled with the row's hint, and a loading indicator shows
                    // while the code is posted.
                    EditDialog editDialog = new EditDialog(this, "邀请码", ((CommonLine) line).getHint(), "请输入邀请码",
                            new EditDialog.EditListener() {
                                @Override
                                public void onSubmit(String text) {
                                    OkUtils.<Object>toObj()
                                            .post("http://www.server.example/api//account/updateinvitationnum")
                                            .params("invitationNum", text)
                                            .loading(getActivity())
                                            .execute(new Callback<NetData<Object>>() {
                                                @Override
                                                public void onSucceed(NetData<Object> data) {
                                                    App.toast("提交成功");
                                                    // The row label is not changed here. The
                                                    // AccountEvent goes to the default EventBus so any
                                                    // subscriber can reload the account.
                                                    EventBus.getDefault().post(new AccountEvent());
                                                }

                                                @Override
                                                public void onFailed(String message) {
                                                    App.toast(message);
                                                }
                                            });
                                }
                            });
                    editDialog.show();
                } else {
                    App.toast("您已提交过邀请码，不能重复提交");
                }
                break;
            default:
                break;
        }

    }

}
