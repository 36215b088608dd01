/*
 * Shows search results for the query passed in the "actionFlag" extra. onInit sets up the refresh
 * manager, which calls refreshData on the automatic first load and on every pull. refreshData
 * sends one request and hands the mixed result to the adapter in shuffled order. Load-more is
 * turned off, so each refresh replaces the whole list.
 */
package com.melvolor.machine.ui;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.MultiBean;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.ui.home.HomeAdapter2;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchResultActivity extends BaseRefreshActivity<MultiItem> {

    @Override
    public BaseQuickAdapter<MultiItem, ? extends ViewHolder> bindAdapter() {
        return new HomeAdapter2();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);

        // The query is read once here and captured by the refresh callback, so every refresh
        // repeats the same search.
        final String search = getIntent().getStringExtra("actionFlag");

        getToolbarManager().setTitle("搜索结果");

        // autoRefresh starts the first load as soon as setup finishes. The page number is ignored
        // because load-more is off.
        getRefreshManager()
                .setEnableLoadMore(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int page) {
                        refreshData(search);
                    }
                }).autoRefresh();

        // The bottom, left and right divider edges are turned off, and dividers are 1 unit wide in
        // the background colour.
        setItemDecoration(new ItemDecoration()
                .setBottomVisible(false)
                .setLeftVisible(false)
                .setRightVisible(false)
                .setColor(ResUtils.getColor(R.color.background))
                .setDecorationSize(1));
    }

    private void refreshData(String search) {

        // The refresh layout is passed along with the request. Success replaces the list with the
        // rebuilt items; failure passes the message to the manager.
        OkUtils.<MultiBean>toObj(MultiBean.class).get("http://www.machineapp.example/app//search/homeSearch")
                .params("search", search)
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<MultiBean>>() {
                    @Override
                    public void onSucceed(NetData<MultiBean> data) {
                        getRefreshManager().refreshSucceed(mAdapter, shuffleList(data.getData()));
                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed(msg);
                    }
                });
    }

    /**
     * 整理MultiData
     */
    private List<MultiItem> shuffleList(MultiBean data) {
        // Each result is wrapped with a view type by kind: device 300, lease 301, recruit 302, job
        // 303. Null lists are skipped.
        List<MultiItem> list = new ArrayList<>();

        if (data.getDeviceList() != null) {
            for (DeviceGoods goods : data.getDeviceList()) {
                list.add(new MultiItem(300, goods));
            }
        }
        if (data.getLeaseList() != null) {
            for (LeaseInfo info : data.getLeaseList()) {
                list.add(new MultiItem(301, info));
            }
        }
        if (data.getRecruitList() != null) {
            for (Recruit recruit : data.getRecruitList()) {
                list.add(new MultiItem(302, recruit));
            }
        }
        if (data.getJobList() != null) {
            for (Job job : data.getJobList()) {
                list.add(new MultiItem(303, job));
            }
        }

        // Shuffling mixes the kinds in a new random order on each refresh. For example, two
        // devices and one job give three rows in any order.
        Collections.shuffle(list);
        return list;
    }

}
