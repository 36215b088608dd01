/*
 * Lists the staff groups returned by the server, one line per group, and opens GroupActivity for
 * the tapped one. A positive mode flag marks the selection flow: it hides the add-staff footer and
 * the new-group button, and GroupActivity then works in its pick-one mode. In both modes the
 * device id, the "id" value and the target class are forwarded. The list loads once in onInit and
 * again on every later resume, and each line's id is its index into mGroups.
 */
package com.melvolor.machine.ui.mine.staff;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.StaffGroup;
import com.melvolor.machine.ui.dlg.DialogManger;
import com.melvolor.machine.ui.dlg.InputDialog;
import com.ixvinia.android.ui.BaseLineActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.ui.line.CommonLine;
import com.ixvinia.android.ui.line.Line;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

/**
 * 描述：员工管理
 */
public class StaffActivity extends BaseLineActivity {

    /**
     * Template line cloned for each group, so every group line shares its size, margins and icon.
     */
    private CommonLine mLine;
    private View mAddStaff;
    /**
     * Latest groups from the server; line ids are indexes into this list.
     */
    private List<StaffGroup> mGroups;
    /**
     * logistic is read from the "id" extra and only passed on to GroupActivity.
     */
    private int mFlag = 0,logistic=0;//>0表示通过选择员工面板进入
    private String mDeviceId;
    private Class mClass;
    /**
     * Stays false until the first onResume has passed, so the load started by autoRefresh in
     * onInit is not repeated at once.
     */
    private boolean isRefreshData = false;

    @Override
    public void onInit(Bundle savedInstanceState) {
        setBackgroundColor(ResUtils.getColor(R.color.background));
        mFlag = getIntent().getIntExtra("actionFlag",0);
        // The add-staff footer is hidden in the selection flow.
        mAddStaff.setVisibility(mFlag>0?View.GONE:View.VISIBLE);
        mDeviceId = getIntent().getStringExtra("actionDeviceId");
        logistic=getIntent().getIntExtra("id",0);
        mClass = (Class) getIntent().getSerializableExtra("actionToClass");
        // Creating groups ("新建分组") is only offered when mFlag is 0.
        getToolbarManager()
                .setTitle(mFlag > 0 ? "选择分组" : "员工管理")
                .setText2("新建分组")
                .setTitleMargin(16F)
                .setPadding(16F, 16F)
                .setText1Size(12F)
                .setText2Visible(mFlag == 0)
                .setRipple(false)
                .setText2Listener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        addNewGroup();
                    }
                });

        mLine = Line.common("")
                .setHeight(60.0F)
                .setMargin(0.0F, 8.0F, 0.0F, 0.0F)
                .setNameImgWidth(30.0F)
                .setNameImg(R.drawable.ic_launcher)
                .setNameCircular(true)
                .setDividerNone();

        getRefreshManager()
                .setPureScrollMode(false)
                .setEnableLoadMore(false)
                .setEnableRefresh(true)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int state) {
                        refreshData();
                    }
                })
                .autoRefresh();
    }

    @Override protected void onResume() {
        super.onResume();
        // The first resume, right after onInit, only sets the flag; later resumes reload, for
        // example after returning from a group that was just deleted.
        if (isRefreshData) {
            refreshData();
        }
        isRefreshData = true;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still linked to this activity, such as the new-group input dialog.
        DialogManger.dismiss(this);
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Footer that opens the add-staff screen; its visibility is set in onInit.
        mAddStaff = inflater.inflate(R.layout.activity_mine_staff_bottom, container,false);
        mAddStaff.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Action.with(getActivity()).start(StaffAddActivity.class);
            }
        });
        return mAddStaff;
    }

    @Override
    public void onItemClick(Line item) {
        // The id is checked against the current list size before it is used as an index into
        // mGroups.
        if (item.getId() < mGroups.size()) {
            Action.with(this)
                    .putExtra("actionEntity", mGroups.get(item.getId()))
                    .putExtra("actionFlag",mFlag)
                    .putExtra("actionDeviceId",mDeviceId)
                    .putExtra("id",logistic)
                    .putExtra("actionToClass",mClass)
                    .start(GroupActivity.class);
        }
    }

    /** 新建分组 */
    private void addNewGroup() {
        // Asks for a name in an input dialog, sends it as "zuname", and reloads the list on
        // success so the new group appears; failures are shown as a toast.
        DialogManger.createInput(this)
                .title("新建分组")
                .hint("请输入新建分名")
                .submitListener(new InputDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit(String text) {
                        OkUtils.toObj().get("http://www.machine-app.example/api//employee/addGroup")
                                .tag(getActivity())
                                .loading(getActivity())
                                .loadingColor(Color.RED)
                                .params("zuname",text)
                                .execute(new Callback<NetData<Object>>() {
                                    @Override
                                    public void onSucceed(NetData<Object> data) {
                                        refreshData();
                                    }

                                    @Override
                                    public void onFailed(String error) {
                                        App.toast(error);
                                    }
                                });
                    }
                }).cancel("取消")
                .submit("确定").show();
    }

    private void refreshData() {
        OkUtils.toList(StaffGroup.class).get("http://www.machine-app.example/api//employee/findGroup")
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<StaffGroup>>>() {
                    @Override
                    public void onSucceed(NetData<List<StaffGroup>> data) {

                        // Clears the old lines first so that repeated refreshes do not add
                        // duplicate groups.
                        mAdapter.setNewData(null);
                        mGroups = data.getData();
                        getRefreshManager().refreshSucceed();
                        if (mGroups != null && mGroups.size() > 0) {
                            for (int i=0; i<mGroups.size(); i++) {
                                // Each clone gets its loop index as id and a hint built from the
                                // group's member count, for example "共3人" for a count of 3.
                                addLine(((CommonLine) mLine.clone())
                                        .setId(i)
                                        .setName(mGroups.get(i).getName())
                                        .setHint(Text.format("共%d人", mGroups.get(i).getCount())));
                            }
                        } else {
                            // An empty or null result adds no lines, and the toast wording depends
                            // on whether the screen is in the selection flow.
                            if (mFlag > 0) {
                                App.toast("暂无分组，请前往“员工管理”添加分组");
                            } else {
                                App.toast("暂无分组信息");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        getRefreshManager().refreshFailed();
                        App.toast(error);
                    }
                });
    }
}
