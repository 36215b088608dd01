/*
 * Walks the user through inviting an employee in three stages. First they type a phone number,
 * then they confirm the person the server finds for it, then they pick a remark and a group and
 * send the invitation. mStep holds the current stage, and changeStep turns it into visibility for
 * the input, the three containers, the hint and the bottom button. The keyboard action runs
 * findStaff, which moves to step two on a match. A tap on the found person moves to step three,
 * and each back press goes back one stage. The phone, remark and group collected along the way are
 * held in fields, and submit sends them in one request.
 */
package com.melvolor.machine.ui.mine.staff;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Staff;
import com.melvolor.machine.data.model.StaffGroup;
import com.melvolor.machine.ui.dlg.DialogManger;
import com.melvolor.machine.ui.dlg.InputDialog;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.widget.CircleImageView;
import com.ixvinia.java.util.Text;
import com.ixvinia.java.util.Util;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

public class StaffAddActivity extends BaseActivity {
    @BindView(R.id.staff_input)      EditText    mStaffInput;
    @BindView(R.id.staff_container1) LinearLayout mStaffContainer1;
    @BindView(R.id.staff_remark)     TextView    mStaffRemark;
    @BindView(R.id.staff_container2) LinearLayout mStaffContainer2;
    @BindView(R.id.staff_choice)     TextView    mStaffChoice;
    @BindView(R.id.staff_container3) LinearLayout mStaffContainer3;
    @BindView(R.id.staff_hint)       TextView    mStaffHint;
    @BindView(R.id.staff_head)       CircleImageView mStaffHead;
    @BindView(R.id.staff_info)       TextView mStaffInfo;

    public static final int STEP_ONE   = 1;
    public static final int STEP_TWO   = 2;
    public static final int STEP_THREE = 3;

    /**
     * Runs from STEP_ONE to STEP_THREE; changeStep treats any value other than 1 or 2 as step
     * three.
     */
    private int mStep = STEP_ONE;

    /**
     * Set only after the typed number passes the phone check, and kept after the input is cleared,
     * so submit sends this value rather than whatever is in the field.
     */
    private String mTel;
    /**
     * Stays null until the remark dialog is confirmed; submit passes it along as it is, so the
     * remark is optional.
     */
    private String mRemark;

    private Staff      mStaff;
    /**
     * Null until a group is picked from the dialog; submit refuses to send while it is null.
     */
    private StaffGroup mStaffGroup;

    /**
     * Assigned in onCreateBottomView; changeStep shows it only at step three, so the invite button
     * cannot be pressed earlier.
     */
    TextView mBottom;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_mine_staff_add);
        getToolbarManager().setTitle("新增员工");

        // Consumes every editor action by returning true in both branches, whether or not the
        // number is valid.
        mStaffInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An invalid number only shows a toast; mTel and the step stay unchanged, so no
                // request is sent.
                if (!Text.isPhoneSimple(mStaffInput.getText().toString())) {
                    App.toast("无效手机号");
                    return true;
                }
                mTel = mStaffInput.getText().toString();
                findStaff();
                return true;
            }
        });
        // Step one shows only the input and hint and hides the invite button.
        mStep = 1;
        changeStep();
    }

    @Nullable
    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with attachToRoot false, so the returned view is left for the caller to place.
        TextView bottom = (TextView) inflater.inflate(R.layout.item_common_submit, container, false);
        bottom.setText("邀请他（她）");
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Kept so changeStep can toggle its visibility with the steps.
        mBottom = bottom;
        return bottom;
    }

    /**
     * staff_container1 is visible only at steps two and three, so this jump to step three can
     * happen only after findStaff has found someone.
     */
    @OnClick({R.id.staff_container1, R.id.staff_remark, R.id.staff_choice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.staff_container1:
                mStep = STEP_THREE;
                changeStep();
                break;
            case R.id.staff_remark:
                DialogManger.createInput(this)
                        .title("备注")
                        .hint("请输入备注")
                        .submitListener(new InputDialog.OnSubmitListener() {
                            @Override
                            public void onSubmit(String input) {
                                // Updates both the label and mRemark; cancelling the dialog keeps
                                // the previous remark.
                                mStaffRemark.setText(input);
                                mRemark = input;
                            }
                        })
                        .cancel("取消")
                        .submit("确定")
                        .show();
                break;
            case R.id.staff_choice:
                selectGroup();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // For example, back at step three returns to step two, where the input reappears beside
        // the found person; at step one the normal back closes the screen.
        if (mStep > 1) {
            mStep--;
            changeStep();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Steps one and two differ only in staff_container1; step three hides the input and hint and
     * shows the remaining containers and the invite button.
     */
    private void changeStep() {
        switch (mStep) {
            case STEP_ONE:
                mStaffInput.setVisibility(View.VISIBLE);
                mStaffContainer1.setVisibility(View.GONE);
                mStaffContainer2.setVisibility(View.GONE);
                mStaffContainer3.setVisibility(View.GONE);
                mStaffHint.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.GONE);
                break;
            case STEP_TWO:
                mStaffInput.setVisibility(View.VISIBLE);
                mStaffContainer1.setVisibility(View.VISIBLE);
                mStaffContainer2.setVisibility(View.GONE);
                mStaffContainer3.setVisibility(View.GONE);
                mStaffHint.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.GONE);
                break;
            default:
                mStaffInput.setVisibility(View.GONE);
                mStaffContainer1.setVisibility(View.VISIBLE);
                mStaffContainer2.setVisibility(View.VISIBLE);
                mStaffContainer3.setVisibility(View.VISIBLE);
                mStaffHint.setVisibility(View.GONE);
                mBottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The group list is fetched again on every tap. An empty or missing list shows a toast asking
     * the user to create a group first, and no dialog opens.
     */
    private void selectGroup() {
        OkUtils.toList(StaffGroup.class)
                .get("http://www.service.example/api//employee/findGroup")
                .tag(this)
                .loading(this).loadingColor(Color.RED)
                .execute(new Callback<NetData<List<StaffGroup>>>() {
                    @Override
                    public void onSucceed(NetData<List<StaffGroup>> netData) {
                        if (Util.isEmpty(netData.getData())) {
                            App.toast("请先创建分组");
                            return;
                        }

                        final List<StaffGroup> groups = netData.getData();
                        // Names are copied in list order, so a dialog position indexes both temp
                        // and groups.
                        final String[] temp = new String[groups.size()];

                        for (int i = 0; i < groups.size(); i++) {
                            temp[i] = groups.get(i).getName();
                        }


                        final NormalListDialog dialog = new NormalListDialog(getActivity(), temp);
                        dialog.isTitleShow(false);
                        dialog.setOnOperItemClickL(new OnOperItemClickL() {
                            @Override
                            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // For example, position 2 shows temp[2] and stores groups.get(2),
                                // keeping the label and the submitted group in step.
                                mStaffChoice.setText(temp[position]);
                                mStaffGroup = groups.get(position);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }

    /**
     * Looks up mTel on the server. A null result shows a toast and leaves the screen on step one;
     * any returned Staff moves it to step two.
     */
    private void findStaff() {
        OkUtils.toObj(Staff.class)
                .get("http://www.service.example/api//employee/findEmp")
                .tag(this)
                .loading(this).loadingColor(Color.RED)
                .params("tel", mTel)
                .execute(new Callback<NetData<Staff>>() {
                    @Override
                    public void onSucceed(NetData<Staff> netData) {
                        if (netData.getData() == null) {
                            App.toast("没有该员工信息");
                            return;
                        }
                        mStep = STEP_TWO;
                        changeStep();

                        mStaffInfo.setText(netData.getData().getName());
                        mStaffInfo.append("\n");
                        // The typed number is appended before the input is cleared on the next
                        // line; in the reverse order the second line of the info text would be
                        // empty.
                        mStaffInfo.append(mStaffInput.getText());
                        mStaffInput.setText("");
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }

    /**
     * Only the group is required. On success a toast is shown and the screen closes; on failure
     * the message is toasted and every entry is kept for a retry.
     */
    private void submit() {
        if (mStaffGroup == null) {
            App.toast("请选择分组");
            return;
        }
        OkUtils.toObj(String.class)
                .get("http://www.service.example/api//employee/invitation")
                .tag(this)
                .loading(this).loadingColor(Color.RED)
                .params("tel", mTel)
                .params("remarks", mRemark)
                .params("group", mStaffGroup.getId())
                .execute(new Callback<NetData<String>>() {
                    @Override
                    public void onSucceed(NetData<String> netData) {
                        App.toast("已发送邀请");
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }
}
