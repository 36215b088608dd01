/*
 * Lists the repair records of either a lease or a device, chosen by which intent extra is set,
 * with lease taking priority. The same key and value serve both the list request and the toolbar's
 * "add record" action, which opens NewRepairRecordActivity. The list reloads in onResume, so a
 * record added there shows on return. Tapping a row opens RepairRecordDetailsActivity with that
 * record's id.
 */
package com.melvolor.machine.ui.mine.other;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.RepairRecordBean;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 维修记录列表
 * </pre>
 */
public class RepairRecordActivity extends BaseRefreshActivity<RepairRecordBean> {

    // 租赁id
    private long lease = -1;
    // 设备ID
    private long device = -1;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("维修记录").setText1("新增记录").setText1Visible(true)
                .setText1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // lease and device are read at click time, after onInit has loaded them
                        // below. For example, lease 5 sends "lease"=5, while lease -1 with device
                        // 9 sends "device"=9.
                        Action.with(getActivity())
                                .putExtra(lease != -1 ? "lease" : "device", lease != -1 ? lease : device)
                                .start(NewRepairRecordActivity.class);
                    }
                });
        setItemDecoration(new ItemDecoration().setDecorationSize(8F).setTopVisible(true));
        // -1 marks a missing extra; if the intent carries neither, both fields stay -1 and
        // "device" is sent with -1.
        lease = getIntent().getLongExtra("lease", -1);
        device = getIntent().getLongExtra("device", -1);
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Action.with(getActivity())
                        .putExtra("id", (long) mAdapter.getItem(position).getId())
                        .start(RepairRecordDetailsActivity.class);
            }
        });

        getRefreshManager().setEnableLoadMore(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int page) {
                        refreshLogistics();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the screen first appears and on every return to it.
        getRefreshManager().autoRefresh();
    }

    @Override
    public BaseQuickAdapter<RepairRecordBean, ? extends ViewHolder> bindAdapter() {
        return new BaseQuickAdapter<RepairRecordBean, ViewHolder>(R.layout.item_mine_repair) {

            @Override
            protected void convert(ViewHolder holder, RepairRecordBean item) {
                // Every row shows the fixed label "view details" in the status slot, not a state.
                holder.setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_time, item.getCreatetime())
                        .setText(R.id.item_content, item.getName())
                        .setText(R.id.item_status, "查看详情");
            }
        };
    }

    private void refreshLogistics() {
        // Uses the same key choice as the toolbar action, so the list and a new record refer to
        // the same lease or device.
        OkUtils.toList(RepairRecordBean.class).get("http://www.repair-service.example/api//repair/recordList")
                .params(lease != -1 ? "lease" : "device", lease != -1 ? lease : device)
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<RepairRecordBean>>>() {
                    @Override
                    public void onSucceed(NetData<List<RepairRecordBean>> data) {
                        getRefreshManager().refreshSucceed(mAdapter, data.getData());
                    }

                    @Override
                    public void onFailed(String err) {
                        // Only ends the refresh state; no message is shown to the user.
                        getRefreshManager().refreshFailed();
                    }
                });
    }
}
