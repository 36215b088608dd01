/*
 * Hosts the home screen, where seven placeholder rows are put into HomeAdapter and later filled in
 * place by position. Pull-to-refresh, which also fires once on open, calls two endpoints. Home
 * data fills rows 2 to 6 and banner data fills row 0 plus an extra on row 2, and each reply
 * redraws the whole list when it arrives, in whichever order they come. Scrolling the outer
 * NestedScrollView fades the toolbar and status bar together. mCurrentAlpha is the shared state
 * that lets the fade be reapplied when the fragment is shown again.
 */
package com.melvolor.machine.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.MultiBean;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.data.remote.BannerIndex;
import com.melvolor.machine.data.remote.HomeBean;
import com.melvolor.machine.util.MessageUtils;
import com.ixvinia.android.screen.Screen;
import com.ixvinia.android.ui.BaseFragment;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.home_toolbar)
    RelativeLayout mHomeToolbar;
    @BindView(R.id.home_recycler)
    RecyclerView mHomeRecycler;
    @BindView(R.id.home_refresh)
    SmartRefreshLayout mHomeRefresh;
    @BindView(R.id.home_scroll)
    NestedScrollView mHomeScroll;
    @BindView(R.id.home_scan)
    ImageView mHomeScan;
    @BindView(R.id.home_message)
    ImageView mHomeMessage;
    @BindView(R.id.home_search)
    EditText mHomeSearch;

    /**
     * Created in onInit, once the message icon has been bound.
     */
    MessageUtils mMessageUtils;

    /**
     * Rows are added by position in onInit, and refreshData reads them back by those same
     * positions.
     */
    HomeAdapter mAdapter = new HomeAdapter();
    /**
     * Ranges from 0 (transparent) to 255 (opaque). The scroll listener writes it, and onInit and
     * onHiddenChanged reapply it.
     */
    int mCurrentAlpha = 0;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        Screen.with(mActivity)
                .immerseStatusBar()
                .fitStatusBar(R.id.home_toolbar)
                .statusBarAlpha(mCurrentAlpha)
                .statusBarDarkFont()
                .statusBarColor(Color.WHITE);

        initToolbar();
        mMessageUtils = new MessageUtils(mHomeMessage);
        // The search field cannot take focus, so a tap runs the click handler that opens
        // SearchActivity instead of raising the keyboard.
        mHomeSearch.setFocusable(false);
        mHomeSearch.setFocusableInTouchMode(false);
        // The recycler does not scroll by itself; the enclosing NestedScrollView scrolls, and its
        // listener drives the toolbar fade.
        mHomeRecycler.setNestedScrollingEnabled(false);
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mHomeRecycler.setAdapter(mAdapter);
        mHomeRefresh.setEnableLoadMore(false);
        // Final positions are: 0 banner, 1 type 1, 2 type 2, 3 and 4 type 3, 5 type 4, 6 type 5.
        // refreshData depends on this exact order.
        mAdapter.addData(new BannerIndex());
        mAdapter.addData(new MultiItem(1));
        mAdapter.addData(new MultiItem(2));
        mAdapter.addData(new MultiItem(3));
        mAdapter.addData(new MultiItem(3));
        mAdapter.addData(new MultiItem(4));
        mAdapter.addData(new MultiItem(5));

        // autoRefresh fires this listener right away, so data loads as soon as the screen opens
        // without the user pulling.
        mHomeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        }).setEnableLoadMore(false).autoRefresh();
    }

    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        // When the fragment is shown again, the status bar is set back to match this screen's
        // current fade, and the unread-message indicator is refreshed.
        if (!isHidden) {
            Screen.with(mActivity)
                    .immerseStatusBar()
                    .fitStatusBar(R.id.home_toolbar)
                    .statusBarAlpha(mCurrentAlpha)
                    .statusBarDarkFont()
                    .statusBarColor(Color.WHITE);
            mMessageUtils.refreshMessages();
        }
    }

    private void initToolbar() {
        // The toolbar starts fully transparent and becomes opaque as the content scrolls under it.
        mHomeToolbar.getBackground().setAlpha(0);
        mHomeScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha is 255 times the scroll offset over 120 units converted to pixels, with
                // the offset capped at that height. For example, at a height of 360 px and scrollY
                // of 180, alpha is 127 (127.5 truncated); at 360 px or more it stays at 255.
                int height = ResUtils.toPixel(120);
                scrollY = Math.min(height, scrollY);

                mCurrentAlpha = (int) (255 * scrollY * 1.0f / height);
                mHomeToolbar.getBackground().setAlpha(mCurrentAlpha);
                Screen.with(mActivity).statusBarAlpha(mCurrentAlpha);

                MaterialHeader header = (MaterialHeader) mHomeRefresh.getRefreshHeader();
            }
        });
    }

    @OnClick({R.id.home_scan, R.id.home_message, R.id.home_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_scan: {

                break;
            }
            case R.id.home_message: {
                // Messages are marked read before the message list opens.
                mMessageUtils.readMessage();
                Action.with(this).start(MessageActivity.class);
                break;
            }
            case R.id.home_search: {
                Action.with(this).start(SearchActivity.class);
                break;
            }
        }
    }

    private void refreshData() {
        OkUtils.toObj(HomeBean.class)
                .get("http://www.app-server.example/api//search/home")
                .extra(mHomeRefresh)
                .execute(new Callback<NetData<HomeBean>>() {
                    @Override
                    public void onSucceed(NetData<HomeBean> data) {
                        // The refresh spinner stops first, before the rows are filled.
                        mHomeRefresh.finishRefresh();
                        HomeBean homeBean = data.getData();
                        ((MultiItem) mAdapter.getItem(2)).setData(null);
                        ((MultiItem) mAdapter.getItem(2)).setData(homeBean.getAdList());
                        ((MultiItem) mAdapter.getItem(3)).setData(homeBean.getLeaseList());
                        ((MultiItem) mAdapter.getItem(4)).setData(homeBean.getGoodsList());
                        // When there is no "like" block, row 5 keeps its previous data.
                        if (homeBean.getLike() != null) {
                            ((MultiItem) mAdapter.getItem(5)).setData(shuffleList(homeBean.getLike()));
                        }
                        MultiItem multiItem = (MultiItem) mAdapter.getItem(6);
                        multiItem.setData(homeBean.getRecruitList());
                        multiItem.setExtra(homeBean.getJobList());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String err) {
                        // Passing false ends the refresh as a failure, and the rows keep their old
                        // data.
                        mHomeRefresh.finishRefresh(false);
                    }
                });
        OkUtils.toObj(BannerIndex.class)
                .get("http://www.app-server.example/api//search/banner")
                .execute(new Callback<NetData<BannerIndex>>() {
                    @Override
                    public void onSucceed(NetData<BannerIndex> data) {
                        // Banner data fills row 0 and the ad extra on row 2. A failed banner call
                        // does nothing, so the old banner stays.
                        BannerIndex bannerIndex = data.getData();
                        ((BannerIndex) mAdapter.getItem(0)).setBanner(bannerIndex.getBanner());
                        ((MultiItem) mAdapter.getItem(2)).setExtra(bannerIndex.getAd());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String err) {
                    }
                });
    }

    /**
     * Wraps every device, lease, recruit and job in a row using the codes HomeAdapter2 binds
     * (300–303), skipping any null list, then shuffles the rows and keeps at most four.
     */
    private List<MultiItem> shuffleList(MultiBean multiBean) {
        List<MultiItem> items = new ArrayList<>();

        if (multiBean.getDeviceList() != null) {
            for (DeviceGoods goods : multiBean.getDeviceList()) {
                items.add(new MultiItem(300, goods));
            }
        }
        if (multiBean.getLeaseList() != null) {
            for (LeaseInfo leaseInfo : multiBean.getLeaseList()) {
                items.add(new MultiItem(301, leaseInfo));
            }
        }
        if (multiBean.getRecruitList() != null) {
            for (Recruit recruit : multiBean.getRecruitList()) {
                items.add(new MultiItem(302, recruit));
            }
        }
        if (multiBean.getJobList() != null) {
            for (Job job : multiBean.getJobList()) {
                items.add(new MultiItem(303, job));
            }
        }
        Collections.shuffle(items);
        // For example, 3 devices, 2 leases and 1 recruit give 6 shuffled rows, and only the first
        // 4 are kept. Copying into a new list means the result is not a view over the larger list.
        if (items.size() > 4) {
            items = new ArrayList<>(items.subList(0, 4));
        }
        return items;
    }
}
