/*
 * Shows the work photos of the host CloudMechanicalImgVideo's device in a list and opens one
 * photo's details on tap. The list is fetched once, in onInit, by the host's deviceId. mPictures
 * is the list the adapter shows, so each result is written into that list in place and the adapter
 * is then told to redraw. A tap reads the same list at the tapped position.
 */
package com.melvolor.machine.ui.cloud;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvolor.machine.Api;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.baseadapter.MyBaseAdapter;
import com.melvolor.machine.baseadapter.MyViewHolder;
import com.melvolor.machine.data.model.cloud.CloudPicture;
import com.melvolor.machine.util.ImageUtils;
import com.ixvinia.android.ui.BaseFragment;
import com.ixvinia.android.util.Action;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云机械照片: tab 0 of CloudMechanicalImgVideo, the work photos of its machine, newest first. A
 * photo opens CloudMechanicalImgDetails with its time and path.
 */
public class CloudImgFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter holds this list object, so it is refilled in place with clear and addAll and
     * never replaced; a new list would leave the adapter drawing the old one.
     */
    private List<CloudPicture> mPictures = new ArrayList<>();
    /**
     * Set in onInit before the request starts, so the callback can always notify it.
     */
    private MyBaseAdapter<CloudPicture> mAdapter;

    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_img, container, false);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The host must be a CloudMechanicalImgVideo, because its deviceId field is read below;
        // any other activity fails this cast.
        CloudMechanicalImgVideo mechanicalImgVideo = (CloudMechanicalImgVideo) getActivity();
        mAdapter = new MyBaseAdapter<CloudPicture>(getContext(), mPictures, R.layout.item_cloud_img) {
            @Override
            public void convert(MyViewHolder holder, View item, ViewGroup parent, CloudPicture entity, int position) {
                // Each row shows the photo's time text and loads its image from the path.
                holder.setText(R.id.tv_cloud_img_time_id, entity.getTime());
                ImageUtils.setImage((ImageView) holder.getView(R.id.iv_cloud_img_item_id), entity.getPath());
            }
        };
        ListView list = (ListView) findViewById(R.id.lv_cloud_img_id);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        OkUtils.toList(CloudPicture.class)
                .get(Api.BASE_URL_YUNDEVICE_LISTPIC)
                .params("deviceId", mechanicalImgVideo.deviceId)
                .execute(new Callback<NetData<List<CloudPicture>>>() {
                    @Override
                    public void onSucceed(NetData<List<CloudPicture>> data) {
                        // Clearing comes first, so a null data list leaves the screen empty rather
                        // than showing stale rows.
                        mPictures.clear();
                        if (data.getData() != null) {
                            mPictures.addAll(data.getData());
                        }
                        // Redraws after the list is refilled, because the adapter only reads
                        // mPictures when told it changed.
                        mAdapter.notifyDataSetChanged();
                        // An empty result, whether from an empty list or from null data, shows the
                        // 暂无照片 toast.
                        if (mPictures.isEmpty()) {
                            App.toast("暂无照片");
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // On failure the previous rows stay as they were; only the message is
                        // shown.
                        App.toast(message);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes mPictures directly, since the list has no header rows; the
        // time and path go to the details screen as extras.
        Action.with(getActivity())
                .putExtra("time", mPictures.get(position).getTime())
                .putExtra("path", mPictures.get(position).getPath())
                .start(CloudMechanicalImgDetails.class);
    }
}
