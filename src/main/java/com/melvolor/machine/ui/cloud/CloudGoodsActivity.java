/*
 * Shows all goods in a refreshable list. A refresh fetches one page of up to 100 goods and hands
 * them to the refresh manager, which fills the adapter. Tapping a row opens CloudBoxActivity with
 * that Goods under "actionEntity", the key that screen reads. Load-more is off, so the list only
 * ever holds that single first page.
 */
package com.melvolor.machine.ui.cloud;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.cloud.Goods;
import com.melvolor.machine.data.remote.GoodsBean;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

public class CloudGoodsActivity extends BaseRefreshActivity<Goods> {

    @Override
    public BaseQuickAdapter<Goods, ? extends ViewHolder> bindAdapter() {
        // Each row shows the name, the intro, and the cost formatted by Utils.toMoneyStr after a
        // currency sign.
        return new BaseQuickAdapter<Goods, ViewHolder>(R.layout.item_cloud_goods) {
            @Override
            protected void convert(ViewHolder helper, Goods item) {
                helper.setText(R.id.item_title, item.getName())
                        .setText(R.id.item_content, item.getIntro())
                        .setText(R.id.item_price, "¥" + Utils.toMoneyStr(item.getCost()));
                ImageView imageView = helper.getView(R.id.item_img);
                // The whole image list goes in with index 0, so the first image is the row
                // thumbnail.
                ImageUtils.setImage(imageView, item.getImgs(), 0);
            }
        };
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("云机械商品列表");
        // Transparent 8.0 spacing between rows, plus above the first row and below the last.
        setItemDecoration(new ItemDecoration()
                .setColor(Color.TRANSPARENT)
                .setDecorationSize(8.0F)
                .setTopVisible(true)
                .setBottomVisible(true));

        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mAdapter's current data, which each successful refresh
                // replaces.
                Goods goods = mAdapter.getItem(position);
                Action.with(getActivity()).putExtra("actionEntity", goods).start(CloudBoxActivity.class);
            }
        });

        // autoRefresh starts a refresh right away, so the list loads without a pull gesture.
        getRefreshManager().setEnableLoadMore(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int startPage) {
                        // startPage is ignored; refreshData always requests page 1.
                        refreshData();
                    }
                })
                .autoRefresh();
    }


    private void refreshData() {
        OkUtils.toObj(GoodsBean.class).extra(getRefreshManager().getRefreshLayout())
                .get("http://www.cloud-shop.example/shop//box/all")
                .params("page", 1)
                .params("rows", 100)
                .execute(new Callback<NetData<GoodsBean>>() {
                    @Override
                    public void onSucceed(NetData<GoodsBean> data) {
                        // Hands the goods list to the refresh manager with the adapter; this
                        // assumes getData() is non-null.
                        getRefreshManager().refreshSucceed(mAdapter, data.getData().getGoodsList());
                    }

                    @Override
                    public void onFailed(String failed) {
                        // The failure message goes to the refresh manager, which ends the refresh
                        // state.
                        getRefreshManager().refreshFailed(failed);
                    }
                });
    }
}
