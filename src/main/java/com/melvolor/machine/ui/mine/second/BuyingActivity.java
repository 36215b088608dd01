/*
 * Shows the user's own wanted-to-buy posts in a refreshable list, with an add button pinned at the
 * bottom. The list loads once from onInit and again on each later resume; isRefresh stops the
 * first resume from repeating the initial load. Tapping a row opens the detail screen by the
 * post's id. The row button opens the publish screen with the post as actionEntity, and the bottom
 * button opens the same screen without one.
 */
package com.melvolor.machine.ui.mine.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.ui.mine.BuyOrRentActivity;
import com.melvolor.machine.ui.publish.PublishBuyActivity;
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

public class BuyingActivity extends BaseRefreshActivity<DeviceGoods> {
    /**
     * False only until the first onResume, which follows onInit's autoRefresh; from then on every
     * resume reloads the list.
     */
    private boolean isRefresh = false;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("我的求购");
        setItemDecoration(new ItemDecoration().setDecorationSize(8).setTopVisible(true));
        // Load-more is off and the page number is ignored, so each load replaces the whole list.
        getRefreshManager().setEnableLoadMore(false).setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                refreshData();
            }
        }).autoRefresh();
        // mAdapter already holds the adapter built by bindAdapter here, so the item comes from the
        // loaded list and only its id is passed on.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceGoods goods = (DeviceGoods) mAdapter.getItem(position);
                getDetails(goods.getId());

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            refreshData();
        }
        isRefresh = true;
    }

    @Override
    protected void onInitBottom(FrameLayout container, View content, boolean page) {
        super.onInitBottom(container, content, page);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(params);

        ViewUtils.setMargins(container, 16, 0, 16, 16);

    }

    @Override
    public BaseQuickAdapter<DeviceGoods, ? extends ViewHolder> bindAdapter() {
        BaseQuickAdapter<DeviceGoods, ViewHolder> adapter = new BaseQuickAdapter<DeviceGoods, ViewHolder>(R.layout.item_mine_buying) {
            @Override
            protected void convert(ViewHolder holder, DeviceGoods item) {
                String status = "";
                // States 0, 1 and 2 map to pending, approved and rejected review labels; any other
                // state leaves the status text blank after the prefix.
                switch (item.getSeller().getState()) {
                    case 0:
                        status = "待审核";
                        break;
                    case 1:
                        status = "审核通过";
                        break;
                    case 2:
                        status = "审核未通过";
                        break;
                }

                // Only item_btn is registered for child clicks, so the child listener below
                // handles just that id.
                holder.setText(R.id.item_title,item.getType())
                    .setText(R.id.item_location, Text.format("审核状态：%s", status))
                    .setText(R.id.item_content, item.getDesc())
                    .setText(R.id.item_time, Text.format("发布时间%s", item.getPublishTime()))
                    .addOnClickListener(R.id.item_btn);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_btn:
                        DeviceGoods item = (DeviceGoods) adapter.getItem(position);
                        Action.with(getActivity()).putExtra("actionEntity", item).start(PublishBuyActivity.class);
                        break;
                }
            }
        });
        return adapter;
    }

    private void getDetails(long number) {
        Action.with(this)
                .putExtra("actionToClass", false)
                .putExtra("rent_purchase_details_id", number)
                .start(BuyOrRentActivity.class);
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without attaching to the container, so the base class decides where the view
        // goes; unlike the row button, this click starts PublishBuyActivity with no entity.
        TextView textView = (TextView) inflater.inflate(R.layout.item_common_submit, container, false);
        textView.setText("添加求购");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(getActivity()).start(PublishBuyActivity.class);
            }
        });
        return textView;
    }

    /**
     * Unlike the purchase list loader, success calls the no-argument refreshSucceed and then fills
     * the adapter itself with setNewData, which replaces the list.
     */
    private void refreshData() {
        OkUtils.toList(DeviceGoods.class)
                .get("http://www.backend.example/app//sellingInfor/myBuy")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<DeviceGoods>>>() {
                    @Override
                    public void onSucceed(NetData<List<DeviceGoods>> data) {
                        getRefreshManager().refreshSucceed();
                        mAdapter.setNewData(data.getData());
                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed(msg);
                    }
                });
    }
}
