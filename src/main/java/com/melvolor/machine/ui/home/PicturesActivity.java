/*
 * Lists the images of the goods passed under "actionEntity", one row per image. No request is
 * made: onInit hands the goods' image list to the adapter once, and pure scroll mode is turned on
 * for the refresh layout. If the extra is missing, mGoods is null and the setNewData line throws.
 */
package com.melvolor.machine.ui.home;

import android.os.Bundle;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.Image;
import com.melvolor.machine.util.ImageUtils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;

public class PicturesActivity extends BaseRefreshActivity<Image> {

    private BaseGoods mGoods;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("更多");

        mGoods = (BaseGoods) getIntent().getSerializableExtra("actionEntity");

        getRefreshManager().setPureScrollMode(true);
        mAdapter.setNewData(mGoods.getImages());
    }

    @Override
    public BaseQuickAdapter<Image, ? extends ViewHolder> bindAdapter() {
        return new BaseQuickAdapter<Image, ViewHolder>(R.layout.item_home_pictures) {

            @Override
            protected void convert(ViewHolder helper, Image item) {
                // Each row loads the image at the item's path into item_img through ImageUtils.
                ImageUtils.setImage((ImageView) helper.getView(R.id.item_img), item.getPath());
            }
        };
    }
}
