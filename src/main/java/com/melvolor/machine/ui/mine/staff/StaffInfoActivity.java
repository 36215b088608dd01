/*
 * Shows one employee passed in through the launching intent and offers leader and deletion actions
 * on them. onInit reads the Staff from the "actionEntity" extra and fills the name, phone and
 * join-time labels. The submit view opens an action sheet whose first item depends on whether
 * getSign() is 1, and each choice calls delete with a state code or calls setStaff. Every
 * successful request closes the screen.
 */
package com.melvolor.machine.ui.mine.staff;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Staff;
import com.ixvinia.android.screen.Screen;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.widget.CircleImageView;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

public class StaffInfoActivity extends BaseActivity {

    @BindView(R.id.staff_head)   CircleImageView mStaffHead;
    @BindView(R.id.staff_name)   TextView mStaffName;
    @BindView(R.id.staff_phone)  TextView mStaffPhone;
    @BindView(R.id.staff_edit)   TextView mStaffEdit;
    @BindView(R.id.staff_time)   TextView mStaffTime;
    @BindView(R.id.staff_submit) TextView mStaffSubmit;

    /**
     * Set once in onInit and read by every action; it is never refreshed after a request.
     */
    private Staff mStaff;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_mine_staff_info);
        Screen.with(this).statusBarBackground(R.color.colorAccent).statusBarLightFont();
        // Precondition: the starting intent must carry a Staff under "actionEntity", because the
        // lines below read it at once.
        mStaff = (Staff) getIntent().getSerializableExtra("actionEntity");

        getToolbarManager().setBackground(R.color.colorAccent).setBackIcon(R.drawable.def_back_common_light);
        getRefreshManager().setDragRate(0);
        mStaffName.setText(mStaff.getName());
        mStaffPhone.setText(mStaff.getPhone());
        mStaffTime.setText(mStaff.getAddTime());
    }

    @OnClick({R.id.staff_edit, R.id.staff_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.staff_edit:
                break;
            case R.id.staff_submit:
                // The first label switches on getSign(): 1 offers removing the leader role, any
                // other value offers setting it.
                final ActionSheetDialog dialog = new ActionSheetDialog(
                        getActivity(),
                        new String[] {mStaff.getSign() == 1 ? "解除组长" : "设置组长", "删除员工"},
                        view);
                dialog.isTitleShow(false);
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // For example, when sign is 1, item 0 calls delete(1) and item 1 is
                        // refused until the leader role is removed. When sign is 0, item 0 calls
                        // setStaff and item 1 calls delete(2).
                        if (position == 0) {
                            if (mStaff.getSign() == 1) {
                                delete(1);
                            } else {
                                setStaff();
                            }
                        } else {
                            if (mStaff.getSign() == 1) {
                                App.toast("请先解除组长");
                                return;
                            }
                            delete(2);
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    // state 1 removes the group leader role, 2 deletes the employee
    private void delete(final int state) {
        // Sends the employee id, zu and state to the server. Success shows the message chosen by
        // state and closes the screen instead of updating mStaff, whose sign would otherwise still
        // show the old role.
        OkUtils.toObj().get("http://www.service.example/api//employee/deleteEmp")
                .params("id", mStaff.getId())
                .params("zu", mStaff.getZu())
                .params("state", state)
                .tag(this).loading(this).loadingColor(Color.RED)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> netData) {
                        App.toast(state == 1 ? "解除组长成功" : "删除员工成功");
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }

    private void setStaff() {
        // Sends the same id and zu as delete, but with no state. On success the screen closes, for
        // the same reason as in delete.
        OkUtils.toObj().get("http://www.service.example/api//employee/sign")
                .params("id", mStaff.getId())
                .params("zu", mStaff.getZu())
                .tag(this).loading(this).loadingColor(Color.RED)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> netData) {
                        App.toast("组长设置成功");
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }
}
