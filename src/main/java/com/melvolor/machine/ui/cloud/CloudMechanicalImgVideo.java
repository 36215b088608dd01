/*
 * Shows a device's photos and videos under two tabs. onInit requires a "deviceId" extra and
 * finishes if it is missing. It then starts an asynchronous POST that fills memberId and calls
 * initView, which registers the tab labels and shows the photo fragment. A tab click goes through
 * selectedState, which restyles the labels and calls setChioceItem. That method hides every
 * existing fragment, then adds the chosen one on first use or shows it, all in one transaction.
 * deviceId, memberId, snId and currentSubscript are public fields.
 */
package com.melvolor.machine.ui.cloud;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.MemberIdByDeviceIdInfo;
import com.melvolor.machine.util.GsonUtils;
import com.ixvinia.android.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 云机械照片和视频
 */

public class CloudMechanicalImgVideo extends BaseActivity {
    private static final String TAG = CloudMechanicalImgVideo.class.getCanonicalName();
    @BindView(R.id.tv_photo_id)
    TextView tvPhotoId;
    @BindView(R.id.tv_video_id)
    TextView tvVideoId;
    @BindView(R.id.fl_cloud_img_video_id)
    FrameLayout flCloudImgVideoId;
    @BindView(R.id.common_title)
    LinearLayout commonTitle;


    /**
     * Each fragment is created at most once and then only hidden or shown, so it keeps its state
     * across tab switches.
     */
    private CloudImgFragment mCloudImgFragment;
    private CloudVideoFragment mCloudVideoFragment;
    public FragmentManager fragmentManager;
    public int deviceId = -1;
    /**
     * Stays -1 until the memberId request succeeds.
     */
    public int memberId = -1;
    public String snId;

    /**
     * -1 means no fragment has been chosen yet; it lets a repeat choice of index 0 be skipped.
     */
    public int currentSubscript = -1;
    private List<TextView> tvList = new ArrayList<>();
    /**
     * Starts at 0 to match the photo tab that initView shows, so a first click on the photo tab
     * does nothing.
     */
    private int selectedIndex = 0;


    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.activity_cloud_mechanical_img_video, container, false);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        deviceId = getIntent().getIntExtra("deviceId", -1);
        snId = getIntent().getStringExtra("snId");
        if (deviceId == -1) {
            App.toast("获取设备Id失败");
            finish();
            // Returning after finish() skips the request and the view setup.
            return;
        }
        Log.i(TAG, "onInit: ====deviceId===>" + deviceId);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.android_bar);
        View toolbarView = onCreateToolbarView(getLayoutInflater(), appBarLayout);
        if (toolbarView == null) {
            findViewById(R.id.android_bar_stub).setVisibility(View.VISIBLE);
            getToolbarManager().bind(appBarLayout);
        } else {
            appBarLayout.addView(toolbarView);
        }
        getToolbarManager()
                .setText1Listener(new View.OnClickListener() {
                    // The listener does nothing, so a tap on the toolbar text has no effect.
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setTitle("工作视频");
        //注销点击事件

        getCloudMachineryPicturesData();
        // Runs before the request completes, so the fragments can start while memberId is still
        // -1.
        initView();

    }


    /**
     * 获取memberId
     */
    private void getCloudMachineryPicturesData() {
        // deviceId is sent as a form parameter, and the callback runs when the response arrives.
        OkGo.<String>post("http://api.example/service//yunDevice/getMemberIdByDeviceId")
                .params("deviceId", deviceId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body().toString();
                        // A body that cannot be parsed leaves this null and is treated as a failure.
                        MemberIdByDeviceIdInfo memberIdByDeviceIdInfo = GsonUtils.jsonFromJson(body, MemberIdByDeviceIdInfo.class);
                        // A response that parses but reports failure is treated like a parse
                        // failure.
                        if (memberIdByDeviceIdInfo == null || !memberIdByDeviceIdInfo.isSuccess()) {
                            App.toast("获取memberId失败");
                            return;
                        }

                        // On success, getResult() is dereferenced without a null check.
                        memberId = memberIdByDeviceIdInfo.getResult().getMemberId();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Shows the response's message text to the user.
                        App.toast(response.message());
                    }
                });
    }


    public void initView() {
        // Clearing first keeps repeated calls from adding duplicates; the add order sets index 0
        // to photos and index 1 to videos, matching selectedState.
        tvList.clear();
        tvList.add(tvPhotoId);
        tvList.add(tvVideoId);
        fragmentManager = getSupportFragmentManager();
        setChioceItem(0);
    }


    /**
     * 选中
     *
     * @param index
     */
    public void setChioceItem(int index) {
        // In the index-0 early return this transaction is never committed, so its hide steps are
        // discarded and the visible fragment stays on screen.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // 隐藏掉所有的Fragment
        hideFragments(fragmentTransaction);

        // Any index other than 0 or 1 commits with both fragments hidden.
        switch (index) {
            case 0:
                //如果当前的item已经被选中了，就直接跳过
                if (currentSubscript == index) {
                    return;
                }

                currentSubscript = index;
                if (mCloudImgFragment == null) {
                    mCloudImgFragment = new CloudImgFragment();
                    fragmentTransaction.add(R.id.fl_cloud_img_video_id, mCloudImgFragment);
                } else {
                    fragmentTransaction.show(mCloudImgFragment);
                }
                break;
            // Unlike case 0, there is no repeat check here; selectedState's own guard is what
            // prevents a redundant show.
            case 1:
                currentSubscript = index;
                if (mCloudVideoFragment == null) {
                    mCloudVideoFragment = new CloudVideoFragment();
                    fragmentTransaction.add(R.id.fl_cloud_img_video_id, mCloudVideoFragment);
                } else {
                    fragmentTransaction.show(mCloudVideoFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏掉所有的Fragment
     *
     * @param fragmentTransaction
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Null checks cover fragments that have not been created yet.
        if (mCloudImgFragment != null) {
            fragmentTransaction.hide(mCloudImgFragment);
        }
        if (mCloudVideoFragment != null) {
            fragmentTransaction.hide(mCloudVideoFragment);
        }
    }


    @OnClick({R.id.tv_photo_id, R.id.tv_video_id})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_photo_id://图片
                selectedState(0);
                break;
            case R.id.tv_video_id://视频
                selectedState(1);
                break;
        }
    }


    private void selectedState(int index) {
        // Clicking the tab that is already selected changes nothing.
        if (selectedIndex == index) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < tvList.size(); i++) {
            TextView tv = tvList.get(i);
            // Example: for index 1, the photo label gets color_898989 at 15sp and the video label
            // gets color_ff9600 at 17sp.
            tv.setTextColor(getResources().getColor(selectedIndex == i ? R.color.color_ff9600 : R.color.color_898989));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedIndex == i ? 17 : 15);
        }
        setChioceItem(selectedIndex);
    }
}
