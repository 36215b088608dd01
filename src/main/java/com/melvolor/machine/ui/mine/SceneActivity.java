/*
 * Shows the on-site manager linked to one goods item and lets the user call that person or remove
 * the link. onInit reads the item from the intent, hides both action buttons and starts an
 * automatic refresh that runs refreshData. A query that returns at least one record fills the
 * labels and shows the buttons; any other outcome keeps them hidden. Remove sends a request and,
 * on success, posts a SceneEvent and closes the screen.
 */
package com.melvolor.machine.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.SceneEvent;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.Scene;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.widget.CircleImageView;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneActivity extends BaseActivity {

    @BindView(R.id.scene_head)
    CircleImageView mSceneHead;
    @BindView(R.id.scene_name)
    TextView mSceneName;
    @BindView(R.id.scene_phone)
    TextView mScenePhone;
    @BindView(R.id.scene_dial)
    TextView mSceneDial;
    @BindView(R.id.scene_device)
    TextView mSceneDevice;
    @BindView(R.id.scene_time)
    TextView mSceneTime;
    @BindView(R.id.scene_submit)
    TextView mSceneSubmit;
    /**
     * Phone number from the last successful query; it stays null until then, which is why the dial
     * button starts hidden.
     */
    private String mTel;

    /**
     * Item passed in under the actionEntity extra. Its runtime class picks the endpoint for each
     * request, and its id is sent as deviceId.
     */
    private BaseGoods mGoods;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_mine_scence);
        getToolbarManager().setTitle("现场管理");
        // Callers must pass a BaseGoods here; both requests call getId on it without a null check.
        mGoods = (BaseGoods) getIntent().getSerializableExtra("actionEntity");
        mSceneDial.setVisibility(View.INVISIBLE);
        mSceneSubmit.setVisibility(View.INVISIBLE);
        // Loading more is disabled because only the first record is shown; autoRefresh triggers
        // the first refreshData call without any user action.
        getRefreshManager().setPureScrollMode(false)
                .setEnableLoadMore(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager refreshManager, int currentPage) {
                        refreshData();
                    }
                })
                .autoRefresh();
    }

    @OnClick({R.id.scene_dial, R.id.scene_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scene_dial:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel)));
                break;

            case R.id.scene_submit:
                remove();
                break;

            default:
                break;
        }
    }

    private void remove() {
        // A DeviceGoods uses the device endpoint and any other type uses the lease endpoint;
        // refreshData tests for LeaseInfo instead, so a new goods type has to be checked against
        // both tests.
        String url = mGoods instanceof DeviceGoods ?
                "http://www.machine-server.example/app//device/addManage"
                : "http://www.machine-server.example/app//leaseDevice/addManage";
        // Shows a loading indicator tinted opaque red (0xffff0000) while the request runs, and
        // tags the request with this activity.
        OkUtils.toObj().loading(this).loadingColor(0xffff0000).get(url).tag(this)
                .params("deviceId", mGoods.getId())
                .params("employeeId", "")
                .params("state", 2)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast("解除关系成功");
                        // SceneEvent(false) tells EventBus subscribers that the link is gone,
                        // before this screen finishes.
                        EventBus.getDefault().post(new SceneEvent(false));
                        finish();
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

    private void refreshData() {
        String url = mGoods instanceof LeaseInfo ?
                "http://www.machine-server.example/app//leaseDevice/findManage"
                : "http://www.machine-server.example/app//device/findManage";
        OkUtils.toList(Scene.class).get(url).tag(this)
                .params("deviceId", mGoods.getId())
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<Scene>>>() {
                    @Override
                    public void onSucceed(NetData<List<Scene>> data) {
                        getRefreshManager().refreshSucceed();
                        List<Scene> scenes = data.getData();
                        // A null or empty list counts as an error: a toast is shown and both
                        // buttons stay hidden.
                        if (scenes != null && scenes.size() > 0) {
                            Scene scene = scenes.get(0);
                            mTel = scene.getTel();
                            mSceneName.setText(scene.getName());
                            mSceneTime.setText(scene.getJoinTime());
                            mScenePhone.setText(scene.getTel());
                            // Joins type and brand with no separator, then a dash and the model;
                            // basetype X, brand Y and model Z show as XY-Z.
                            mSceneDevice.setText(scene.getBasetype() + scene.getBrand() + "-" + scene.getModel());
                            mSceneDial.setVisibility(View.VISIBLE);
                            mSceneSubmit.setVisibility(View.VISIBLE);
                        }else{
                            App.toast("数据异常，请联系客服");
                            mSceneDial.setVisibility(View.INVISIBLE);
                            mSceneSubmit.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // Stops the refresh and hides both actions, so a number kept from an
                        // earlier success can no longer be dialled from the screen.
                        getRefreshManager().refreshFailed();
                        mSceneDial.setVisibility(View.INVISIBLE);
                        mSceneSubmit.setVisibility(View.INVISIBLE);
                        // One specific server error text gets a more explanatory toast; every
                        // other error is shown as received.
                        if ("未找到数据".equals(error)) {
                            App.toast("未找到数据，请先绑定现场管理人员");
                        } else {
                            App.toast(error);
                        }
                    }
                });
    }
}
