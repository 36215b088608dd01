/*
 * Lists the user's logistics posts in a refreshable list, with a bottom button that opens the form
 * to add one. Tapping a row passes its Logistics item to the details screen under the actionEntity
 * extra, which that screen reads back. The list is fetched whole from the myLogis endpoint on
 * every resume, so returning from the publish form shows new entries.
 */
package com.melvolor.machine.ui.mine.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Logistics;
import com.melvolor.machine.ui.publish.PublishLogisticsActivity;
import com.melvolor.machine.util.ImageUtils;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ViewUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.io.Serializable;
import java.util.List;

public class LogisticsActivity extends BaseRefreshActivity<Logistics> {

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("我的物流");
        setItemDecoration(new ItemDecoration().setDecorationSize(8).setTopVisible(true));
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to Serializable for the extra, so Logistics has to implement it
                // or this cast throws.
                Action.with(getActivity()).putExtra("actionEntity", (Serializable) mAdapter.getItem(position)).start(LogisticsDetailsInterfaceActivity.class);
            }
        });
        // Load-more is off and the page argument goes unused; the endpoint is called without a
        // page.
        getRefreshManager().setEnableLoadMore(false).setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                refreshLogistics();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume covers both the first load and a return from
        // PublishLogisticsActivity.
        getRefreshManager().autoRefresh();
    }



    @Override
    protected void onInitBottom(FrameLayout bottomLayout, View bottomView, boolean isOrderVisible) {
        super.onInitBottom(bottomLayout, bottomView, isOrderVisible);
        // Pins the bottom bar to the parent's bottom with RelativeLayout params, which assume a
        // RelativeLayout parent. The margins are set afterwards, so they apply to these new
        // params.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(lp1);
        ViewUtils.setMargins(bottomLayout, 16, 0, 16, 16);
    }

    @Override
    public BaseQuickAdapter<Logistics, ? extends ViewHolder> bindAdapter() {
        return new BaseQuickAdapter<Logistics, ViewHolder>(R.layout.item_mine_logistics) {
            @Override
            protected void convert(ViewHolder holder, Logistics item) {
                // The name view and the title view both show the title.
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

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        // Inflated without attaching to viewGroup; the returned button is the bottom view.
        TextView tv_add = (TextView) inflater.inflate(R.layout.item_common_submit, viewGroup, false);
        tv_add.setText("添加物流");
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(getActivity()).start(PublishLogisticsActivity.class);
            }
        });
        return tv_add;
    }

    private void refreshLogistics() {
        // Unlike the job lists, this request is not tagged with the activity, and a failure only
        // ends the refresh, with no message shown.
        OkUtils.toList(Logistics.class)
                .get("http://api.server.example/app//logistics/myLogis")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<Logistics>>>() {
                    @Override
                    public void onSucceed(NetData<List<Logistics>> data) {
                        getRefreshManager().refreshSucceed(mAdapter, data.getData());
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }
}
