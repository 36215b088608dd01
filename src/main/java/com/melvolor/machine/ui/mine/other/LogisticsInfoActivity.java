/*
 * Lists the logistics records for the goods passed in "actionEntity" as a single list with no
 * paging. The refresh callback is the only loader: autoRefresh fires it once on start, every pull
 * fires it again, and each run replaces the list with the server's answer. Tapping a row passes
 * that Logistics object on to LogisticsDetailsInterfaceActivity.
 */
package com.melvolor.machine.ui.mine.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.Logistics;
import com.melvolor.machine.util.ImageUtils;

import java.util.List;

/**
 * 物流信息: the logistics orders that carry an order's goods ("actionEntity", a device or a
 * lease); a row opens its details.
 */
public class LogisticsInfoActivity extends BaseRefreshActivity<Logistics> {

    /**
     * Set once in onInit and read by every refreshData call for its flag and id.
     */
    private BaseGoods mGoods;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("物流信息");
        setItemDecoration(new ItemDecoration().setDecorationSize(8).setTopVisible(true));
        mGoods = (BaseGoods) getIntent().getSerializableExtra("actionEntity");
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's own Logistics object is handed to the details screen under the same
                // "actionEntity" key.
                Action.with(getActivity()).putExtra("actionEntity", mAdapter.getItem(position)).start(LogisticsDetailsInterfaceActivity.class);
            }
        });
        // Load-more is off, so the page argument is ignored and every refresh asks for the whole
        // list.
        getRefreshManager().setEnableLoadMore(false).setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                refreshData();
            }
        }).autoRefresh();
    }

    @Override
    public BaseQuickAdapter<Logistics, ? extends ViewHolder> bindAdapter() {
        return new BaseQuickAdapter<Logistics, ViewHolder>(R.layout.item_mine_logistics) {
            @Override
            protected void convert(ViewHolder holder, Logistics item) {
                // The title goes into both item_name and item_title; the start and end get their
                // labels prepended.
                holder.setText(R.id.item_name, item.getTitle())
                        .setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_start, "起点：" + item.getStart())
                        .setText(R.id.item_content, item.getDesc())
                        .setText(R.id.item_time, item.getTradingTime())
                        .setText(R.id.item_end, "终点：" + item.getEnding());
                ImageUtils.setImage((ImageView) holder.getView(R.id.item_img), item.getImages(), 0);
            }
        };
    }

    private void refreshData() {
        OkUtils.toList(Logistics.class)
                .get("http://www.machinery.example/service//logistics/myReceipt")
                .extra(getRefreshManager().getRefreshLayout())
                .params(mGoods.getFlag() == 1 ? "device" : "lease", mGoods.getId())
                .execute(new Callback<NetData<List<Logistics>>>() {
                    @Override
                    public void onSucceed(NetData<List<Logistics>> data) {
                        // On success the refresh manager receives the list together with the
                        // adapter; on failure it receives the message.
                        getRefreshManager().refreshSucceed(mAdapter, data.getData());
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed(message);
                    }
                });
    }
}
