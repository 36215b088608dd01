/*
 * Shows the staff of one group and, depending on the mode flag from the intent, either manages the
 * group or picks one person from it. With flag 0, tapping a row opens that person's details and
 * the toolbar button deletes the group. With a positive flag, tapping marks a single row, and the
 * toolbar button submits that row: it binds the employee to a device (add), or for flags 33 and 34
 * sends the person's name and phone (addEmp). A successful submit posts a SceneEvent and starts
 * the class passed as "actionToClass". Every resume reloads the list, and refreshData hands the
 * same list to both mGroup and the adapter, so row positions index both.
 */
package com.melvolor.machine.ui.mine.staff;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.SceneEvent;
import com.melvolor.machine.data.model.Staff;
import com.melvolor.machine.data.model.StaffGroup;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.java.util.Util;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：分组信息
 */
public class GroupActivity extends BaseRefreshActivity<Staff> {

    /**
     * Group received from the intent; its staff list is replaced on every refresh and is read by
     * row position in detail mode.
     */
    private StaffGroup mGroup;
    /**
     * mDeviceId is forwarded to the submit requests; mId is the id of the selected row as a
     * string, null until a row is tapped and reset when the list comes back empty.
     */
    private String mDeviceId,mId;
    private Class mClass;
    /**
     * A positive value enables row selection; 2 switches add() to the lease-device endpoint, and
     * 33 or 34 route the submit to addEmp.
     */
    private int mFlag;//=0 删除
    /**
     * mPosition is -1 while nothing is selected; logistic comes from the "id" extra and is only
     * sent by addEmp.
     */
    private int mPosition=-1,logistic;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackgroundColor(ResUtils.getColor(R.color.background));
        mGroup = (StaffGroup) getIntent().getSerializableExtra("actionEntity");
        mDeviceId = getIntent().getStringExtra("actionDeviceId");
        logistic=getIntent().getIntExtra("id",0);
        mClass = (Class) getIntent().getSerializableExtra("actionToClass");
        mFlag=getIntent().getIntExtra("actionFlag",0);
        // The button label depends on mFlag: the delete label for 0, the confirm label otherwise.
        getToolbarManager()
                .setText1(mFlag>0?"确定":"删除")
                .setText1Visible(true)
                .setText1Listener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // The mPosition check for 33/34 runs before the branches that read
                        // mAdapter.getItem(mPosition), so those branches never look up position
                        // -1.
                        if (mFlag == 0) {
                            deleteGrouping();
                        } else if ((mFlag == 33 || mFlag == 34) && mPosition < 0) {
                            App.toast("请先选择师傅");
                        } else if (mFlag == 33){
                            addEmp(mAdapter.getItem(mPosition).getName(),mAdapter.getItem(mPosition).getPhone());
                        } else if (mFlag == 34){
                            addEmp(mAdapter.getItem(mPosition).getName(),mAdapter.getItem(mPosition).getPhone());
                        } else {
                            // Any other positive flag falls through to add(), which checks mId
                            // itself.
                            add();
                        }
                    }
                })
                .setTitle(mGroup.getName());

        setItemDecoration(new ItemDecoration()
                .setTopVisible(true)
                .setBottomVisible(true)
                .setColor(Color.TRANSPARENT)
                .setDecorationSize(0.5F));
        // Load-more is off because one request returns the whole group.
        getRefreshManager()
                .setEnableRefresh(true)
                .setEnableLoadMore(false)
                .setPureScrollMode(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int state) {
                        refreshData();
                    }
                });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In select mode the tapped position is stored and all rows are redrawn, so
                // convert moves the check mark from the old row to the new one.
                if (mFlag > 0) {
                    mPosition = position;
                    mAdapter.notifyDataSetChanged();
                    mId = "" + mAdapter.getItem(position).getId();
                }else {
                    // Detail mode indexes mGroup.getStaffs(), which holds the same list as the
                    // adapter after refreshData.
                    Action.with(getActivity())
                            .putExtra("actionEntity", (Serializable) mGroup.getStaffs().get(position))
                            .start(StaffInfoActivity.class);
                }
            }
        });
    }

    /**
     * Deletes the group by its name rather than its id, and closes the screen on success.
     */
    private void deleteGrouping() {

        String groupName = mGroup.getName();

        // An empty name stops here before any request is sent.
        if (TextUtils.isEmpty(groupName)) {
            ToastUtils.showLongToast(getApplicationContext(), "分组名信息为空");
            return;
        }

        OkUtils.toObj().get("http://www.machine-app.example/api//employee/deleteGroup")
                .params("name",groupName)
                .tag(this)
                .loading(this)
                .loadingColor(Color.RED)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast("删除分组成功");
                        finish();
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded when the user returns from a detail or add
        // screen.
        getRefreshManager().autoRefresh();
    }

    private void refreshData() {
        // Fetches the staff of this group by mGroup's id; the refresh layout is passed along with
        // the request.
        OkUtils.toList(Staff.class).get("http://www.machine-app.example/api//employee/myEmployee")
                .tag(this)
                .params("id",mGroup.getId())
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<Staff>>>() {
                    @Override
                    public void onSucceed(NetData<List<Staff>> data) {
                        getRefreshManager().refreshSucceed();
                        List<Staff> staffs = data.getData();
                        // A fresh empty list goes to both mGroup and the adapter, and the
                        // selection is cleared so that mPosition and mId cannot point at a row
                        // that no longer exists.
                        if (Util.isEmpty(staffs)) {
                            List<Staff> empty = new ArrayList<>();
                            mGroup.setStaffs(empty);
                            mAdapter.setNewData(empty);
                            mPosition = -1;
                            mId = null;
                            // The toast text depends on whether the screen was opened for
                            // selection.
                            if (mFlag > 0) {
                                App.toast("暂无员工，请前往“员工管理”添加员工");
                            } else {
                                App.toast("暂无员工信息");
                            }
                            return;
                        }
                        // Rows are ordered by getSign() before being shared; a sign of 1 is what
                        // convert labels as the group leader.
                        Collections.sort(staffs,new Comparator<Staff>(){
                            @Override
                            public int compare(Staff o1, Staff o2) {
                                return o1.getSign()>o2.getSign()?1:0;
                            }
                        });
                        mGroup.setStaffs(staffs);
                        mAdapter.setNewData(staffs);
                    }

                    @Override
                    public void onFailed(String error) {
                        getRefreshManager().refreshFailed();
                        App.toast(error);
                    }
                });
    }

    @Override
    public BaseQuickAdapter<Staff, ? extends ViewHolder> bindAdapter() {
        return new BaseQuickAdapter<Staff, ViewHolder>(
                R.layout.item_staff_group) {

            // Draws one row: the name with a leader suffix when getSign() is 1, the phone, a
            // default avatar, and the selection mark.
            @Override
            protected void convert(ViewHolder holder, Staff item) {
                int position=holder.getAdapterPosition();
                holder.setText(R.id.item_name, item.getName() +
                          (item.getSign()==1?"（组长）":""))
                      .setText(R.id.item_tel,item.getPhone());
                ImageView select = holder.getView(R.id.item_select);
                // The mark is GONE when mFlag is 0. Otherwise it is VISIBLE only on the stored row
                // and INVISIBLE elsewhere, so it keeps its space; for example, with mFlag 2 and
                // mPosition 1, only row 1 shows it.
                select.setVisibility(mFlag > 0 ?
                        (mPosition == position ? View.VISIBLE : View.INVISIBLE) : View.GONE);
                ImageView head=holder.getView(R.id.item_head);
                Glide.with(head).load(R.drawable.ic_default_head_big)
                        .into(head);
            }
        };
    }

    /**
     * Binds the selected employee (mId) to mDeviceId with state 1, then notifies listeners via
     * EventBus and opens the target class.
     */
    private void add(){
        if (TextUtils.isEmpty(mId)) {
            App.toast("请先选择机手");
            return;
        }
        OkUtils.toObj()
                .loading(this)
                .loadingColor(Color.RED)
                .get(mFlag==2?"http://www.machine-app.example/api//leaseDevice/addManage"
                        :"http://www.machine-app.example/api//device/addManage")
                .tag(this)
                .params("deviceId", mDeviceId)
                .params("employeeId", mId)
                .params("state", 1)
                .execute(new Callback<NetData<Object>>() {

                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast("绑定成功");
                        EventBus.getDefault().post(new SceneEvent(true));
                        Action.with(getActivity()).start(mClass);
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

    /**
     * Sends the selected row's name and phone, with mDeviceId as "id" and logistic, after checking
     * that a row was chosen.
     */
    private void addEmp(String name,String tel){
        // mId is set by the row tap together with mPosition, so this check matches the mPosition
        // check in the toolbar listener.
        if (TextUtils.isEmpty(mId)) {
            App.toast("请先选择师傅");
            return;
        }
        OkUtils.toObj()
                .loading(this)
                .loadingColor(Color.RED)
                .get("http://www.machine-app.example/api//repair/addEmp")
                .tag(this)
                .params("id", mDeviceId)
                .params("logistic", logistic)
                .params("name", name)
                .params("tel", tel)
                .params("state", mFlag==33?"1":"2")
                .execute(new Callback<NetData<Object>>() {

                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast("添加成功");
                        EventBus.getDefault().post(new SceneEvent(true));
                        // Unlike add(), the device id and the flag are forwarded to the target
                        // screen.
                        Action.with(getActivity())
                                .putExtra("id",mDeviceId)
                                .putExtra("actionFlag",mFlag)
                                .start(mClass);
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

}
