/*
 * Lists the user's rent requests in one refreshable list. Each row shows the type, brand and
 * model, review state, start time, hours and attachments, with an edit button, and a bottom button
 * adds a new request. onInit installs the refresh callback through getRefresh and starts the first
 * load, and onResume repeats this from the second resume on, controlled by isRefresh. Each refresh
 * fetches the complete list and replaces the adapter data.
 */
package com.melvolor.machine.ui.mine.rent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.device.Attachment;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.ui.mine.BuyOrRentActivity;
import com.melvolor.machine.ui.publish.PublishRentingActivity;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ViewUtils;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

public class RentingActivity extends BaseRefreshActivity<LeaseInfo> {

    /**
     * Stays false until the first onResume ends, so the resume right after onInit does not start a
     * second load on top of the one getRefresh already began.
     */
    private boolean isRefresh = false;


    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("我的求租");
        setItemDecoration(new ItemDecoration().setDecorationSize(8).setTopVisible(true));
        getRefresh();
    }

    private void getRefresh() {
        // The callback is set again on every call, always with the same target of refreshData on
        // mAdapter; autoRefresh then starts a load immediately.
        getRefreshManager().setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                refreshData(mAdapter, manager);
            }
        }).autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            getRefresh();
        }
        isRefresh = true;
    }

    @Override
    public BaseQuickAdapter<LeaseInfo, ? extends ViewHolder> bindAdapter() {
        BaseQuickAdapter<LeaseInfo, ViewHolder> adapter = new BaseQuickAdapter<LeaseInfo, ViewHolder>(R.layout.item_mine_renting) {
            @Override
            protected void convert(ViewHolder holder, LeaseInfo info) {
                String str = "";
                // A state outside 0 to 2 leaves str empty, so the row shows only the review-state
                // label; for example, state 1 shows approved.
                switch (info.getLease().getState()) {
                    case 0:
                      str = "待审核";
                        break;
                    case 1:
                        str = "审核通过";
                        break;
                    case 2:
                        str = "审核未通过";
                        break;
                }
                holder.setText(R.id.item_title, info.getType())
                        .setText(R.id.item_time, "发布时间：" + info.getChangeDate())
                        .setText(R.id.item_content, info.getBrand() + info.getModel())
                        .setText(R.id.item_state, Text.format("审核状态：%s", str))
                        .setText(R.id.item_start, "进场时间：" + info.getBeginTime())
                        .setText(R.id.item_btn, "重新编辑")
                        .addOnClickListener(R.id.item_btn)
                        .setGone(R.id.item_end, false)
                        .setText(R.id.item_duration, Text.format("使用时长：%d小时", info.getUseTime()));

                TextView view = (TextView) holder.getView(R.id.item_location);
                List<Attachment> attachments = info.getAttachments();
                // The text is cleared before appending because this view may belong to a recycled
                // row. For example, two attachments give two lines of type, colon and size, with
                // no trailing newline. A null or empty list shows none instead.
                if (attachments != null && attachments.size() > 0) {
                    // 逐行列出所有附件
                    view.setText("");
                    for (int i = 0; i < attachments.size(); i++) {
                        view.append(attachments.get(i).getType());
                        view.append("：");
                        view.append(String.valueOf(attachments.get(i).getSize()));
                        if (i < (attachments.size() - 1)){
                            view.append("\n");
                        }
                    }
                }else {
                    view.setText("无");
                }
            }
        };

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
               if (view.getId() == R.id.item_btn){
                   // The edit button opens PublishRentingActivity with the row's LeaseInfo; the
                   // bottom button opens the same screen with no entity.
                   LeaseInfo item = adapter.getItem(position);
                   Action.with(getActivity())
                           .putExtra("actionEntity", item)
                           .start(PublishRentingActivity.class);
               }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Opens the details by id in BuyOrRentActivity, with actionToClass passed as the
                // boolean true.
                LeaseInfo item = (LeaseInfo) baseAdapter.getItem(position);
                getDetails(item.getId());
            }
        });
        return adapter;
    }

    private void getDetails(long id) {
        Action.with(this).putExtra("actionToClass", true)
                .putExtra("rent_purchase_details_id", id)
                .start(BuyOrRentActivity.class);
    }

    @Override
    protected void onInitBottom(FrameLayout bottomView, View childView, boolean isBottomExist) {
        super.onInitBottom(bottomView, childView, isBottomExist);
        // Insets the bottom button by 8 on the left, right and bottom and leaves the top edge at
        // 0.
        ViewUtils.setMargins(bottomView, 8, 0, 8, 8);
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        TextView view = (TextView) inflater.inflate(R.layout.item_common_submit, parent, false);
        view.setText("添加求租");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(getActivity()).start(PublishRentingActivity.class);
            }
        });
        return view;
    }

    /**
     * 刷新数据
     */
    private void refreshData(BaseQuickAdapter<LeaseInfo, ? extends ViewHolder> adapter, RefreshManager manager) {
        // Unlike the lease screen's refreshData, no sold parameter is sent. On success
        // refreshSucceed() is called with no arguments and the rows are set on the adapter
        // directly; the page number is never used.
        OkUtils.toList(LeaseInfo.class)
                .get("http://api.example/app//leaseInfor/myRent")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<LeaseInfo>>>() {
                    @Override
                    public void onSucceed(NetData<List<LeaseInfo>> data) {
                        manager.refreshSucceed();
                        adapter.setNewData(data.getData());
                        // 只有一页数据，关闭加载更多
                        manager.setEnableLoadMore(false);
                    }

                    @Override
                    public void onFailed(String message) {
                        manager.refreshFailed();
                    }
                });
    }

}
