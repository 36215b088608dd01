/*
 * Shows two lists in one RecyclerView under a two-tab header: tab 0 lists recruitment postings
 * (Recruit) and tab 1 lists job-seeker resumes (Job). mCurrentTab is the shared state: the tab
 * listener writes it and swaps the adapter, and the refresh callback reads it to pick which
 * endpoint to load, so both must agree that index 0 means recruitment. Each load asks for page 1
 * with 100 rows and replaces the visible adapter's data, while a failure only ends the refresh.
 * Tapping a row hands the item to a detail screen under "actionEntity", and the two bottom buttons
 * open the matching publish screens.
 */
package com.melvolor.machine.ui.home.job;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.data.remote.JobBean;
import com.melvolor.machine.data.remote.RecruitBean;
import com.melvolor.machine.ui.home.Search2Activity;
import com.melvolor.machine.ui.publish.PublishJobActivity;
import com.melvolor.machine.ui.publish.PublishRecruitActivity;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.ui.Tab;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.java.util.Text;
import com.ixvinia.java.util.Time;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 招聘/求职
 */
public class JobActivity extends BaseActivity {

    @BindView(R.id.footer_translation)
    RecyclerView mFooterTranslation;

    @BindView(R.id.second_bar)
    AppBarLayout mSecondBar;

    @BindView(R.id.job_tab)
    CommonTabLayout mJobTab;

    @BindView(R.id.job_recruit)
    LinearLayout mJobRecruit;

    @BindView(R.id.job_wanted)
    LinearLayout mJobWanted;

    /**
     * Binds a resume row into the item_home_job layout. When the manipulator is null, the location
     * and person lines fall back to empty strings. Otherwise the person line joins name, sex, age
     * and education with single spaces.
     */
    private BaseQuickAdapter<Job, ViewHolder> mJobAdapter = new BaseQuickAdapter<Job, ViewHolder>(R.layout.item_home_job) {

        @Override
        protected void convert(ViewHolder holder, Job data) {

            // Gives each row 16 units of left and right padding, converted by ResUtils.toPixel,
            // and no top or bottom padding.
            holder.itemView.setPadding(ResUtils.toPixel(16), 0, ResUtils.toPixel(16), 0);

            holder.setGone(R.id.item_time2, false)
                    .setGone(R.id.item_device, false)
                    .setGone(R.id.item_other, false);


            Job.ManipulatorBean manipulator = data.getManipulator();

            holder.setText(R.id.item_title, data.getTitle())
                .setText(R.id.item_experience, Text.format("工作经验%d年", data.getYears()))
                .setText(R.id.item_location, manipulator == null ? "" : manipulator.getAddress())
                .setText(R.id.item_price, Text.format("%s元/月", data.getSalary()))
                .setText(R.id.item_person, manipulator == null ? "" : manipulator.getName() + " " + manipulator.getSex() + " " + manipulator.getAge() + " " + manipulator.getEducation())
                .setText(R.id.item_other, data.getState() == 0 ? "正在找工作" : "已经找到工作")
                .setText(R.id.item_time, data.getEntryTime());
        }
    };

    /**
     * Binds a recruitment posting into the same layout as the resume rows. Unlike those rows, it
     * reads address, sex, age and education straight off the posting and shows the salary as a
     * range.
     */
    private BaseQuickAdapter<Recruit, ViewHolder> mRecruitAdapter = new BaseQuickAdapter<Recruit, ViewHolder>(R.layout.item_home_job) {

        @Override
        protected void convert(ViewHolder holder, Recruit data) {

            holder.itemView.setPadding(ResUtils.toPixel(16), 0, ResUtils.toPixel(16), 0);

            holder.setGone(R.id.item_time2, false)
                    .setGone(R.id.item_device, false)
                    .setGone(R.id.item_other, false);

            holder.setText(R.id.item_title, data.getTitle())
                .setText(R.id.item_experience, Text.format("工作经验%s年", data.getExperience()))
                .setText(R.id.item_location, data.getAddress())
                .setText(R.id.item_device, data.getBaseType() + data.getModel())
                .setText(R.id.item_person, data.getSex() + " " + data.getAge() + " " + data.getEducation())
                .setText(R.id.item_price, Text.format("%s-%s元/月", Utils.toMoneyStr(data.getMinsalary()), Utils.toMoneyStr(data.getMaxsalary())))
                .setText(R.id.item_time, data.getReleaseTime())
                .setText(R.id.item_time2, "入职时间：" + Time.newInstance().toString("yyyy-MM-dd"));
        }
    };

    /**
     * Tab order fixes the meaning of mCurrentTab: index 0 is recruitment and index 1 is job
     * seeking, as checked in the tab listener and in the refresh callback.
     */
    private ArrayList<CustomTabEntity> mTabs = new ArrayList<>(Arrays.asList(
                    new Tab("招聘"),
                    new Tab("求职")));

    /**
     * Starts at 0, which is why the recruit adapter is attached first and the first automatic
     * refresh loads recruitment postings.
     */
    private int mCurrentTab;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_home_job);

        // The search action opens Search2Activity with actionFlag 0.
        getToolbarManager().setTitle("机手之家")
                .setAction1Icon(R.drawable.ic_search)
                .setAction1Visible(true)
                .setAction1Listener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        Action.with(getActivity())
                                .putExtra("actionFlag", 0)
                                .start(Search2Activity.class);
                    }
                });

        mJobTab.setTabData(mTabs);
        mJobTab.setCurrentTab(mCurrentTab);
        mJobTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The new tab is stored before autoRefresh so that the refresh callback reads it
                // and loads the matching list. Until that load finishes, the swapped-in adapter
                // shows whatever data it held last.
                mCurrentTab = position;

                if (mCurrentTab == 0) {
                    mFooterTranslation.setAdapter(mRecruitAdapter);
                    getRefreshManager().autoRefresh();
                } else {
                    mFooterTranslation.setAdapter(mJobAdapter);
                    getRefreshManager().autoRefresh();
                }
            }

            // Tapping the already selected tab does nothing, so no reload happens then.
            @Override public void onTabReselect(int position) { }
        });

        // Adds transparent spacing of size 8 between rows, with top and bottom spacing both
        // enabled.
        final ItemDecoration decoration = new ItemDecoration()
                .setTopVisible(true)
                .setBottomVisible(true)
                .setColor(Color.TRANSPARENT)
                .setDecorationSize(8);
        mFooterTranslation.addItemDecoration(decoration);

        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mFooterTranslation.setLayoutManager(manager);
        // The initial adapter matches the default mCurrentTab of 0.
        mFooterTranslation.setAdapter(mRecruitAdapter);

        // The position indexes into the adapter's current data. The cast needs the Job item to be
        // Serializable, or tapping throws ClassCastException. JobInfoActivity reads the item back
        // from the same "actionEntity" key.
        mJobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                Action.with(getActivity())
                        .putExtra("actionEntity", (Serializable) mJobAdapter.getData().get(position))
                        .start(JobInfoActivity.class);
            }
        });

        // Same pattern for postings: the tapped Recruit is passed to RecruitInfoActivity under
        // "actionEntity".
        mRecruitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                Action.with(getActivity())
                        .putExtra("actionEntity", (Serializable) mRecruitAdapter.getData().get(position))
                        .start(RecruitInfoActivity.class);
            }
        });

        // Load-more is off, so the page argument is ignored and every refresh reloads only the
        // first 100 items. The trailing autoRefresh starts the first load once the callback is in
        // place.
        getRefreshManager()
                .setEnableLoadMore(false)
                .setPureScrollMode(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int page) {
                        if (mCurrentTab == 0) {
                            refreshRecruit();
                        } else {
                            refreshJob();
                        }
                    }
                }).autoRefresh();
    }

    /**
     * 发布招聘/求职
     * @param view  view
     */
    @OnClick({R.id.job_recruit, R.id.job_wanted})
    public void onClick(android.view.View view) {
        // The two publish buttons are told apart by id, and a click on any other view falls
        // through with no effect.
        switch (view.getId()) {
            case R.id.job_recruit:
                Action.with(getActivity())
                       .start(PublishRecruitActivity.class);
                break;
            case R.id.job_wanted:
                Action.with(getActivity())
                        .start(PublishJobActivity.class);
                break;
        }
    }

    /**
     * Loads up to 100 resumes from page 1 for tab 1. On success it ends the refresh and then
     * replaces the adapter data; on failure the previous list stays on screen.
     */
    private void refreshJob() {
        OkUtils.toObj(JobBean.class)
                .get("http://www.machine-app.example/api//resume/all")
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("page", 1)
                .params("rows", 100)
                .execute(new Callback<NetData<JobBean>>() {
                    @Override
                    public void onSucceed(NetData<JobBean> data) {
                        getRefreshManager().refreshSucceed();
                        // setNewData replaces the list rather than appending to it, which fits the
                        // page-1-only load.
                        mJobAdapter.setNewData(data.getData().getJobList());
                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * Counterpart for tab 0 that hits the recruitment endpoint with the same page and rows
     * parameters. Only the builder calls are in a different order.
     */
    private void refreshRecruit() {

        OkUtils.toObj(RecruitBean.class)
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .get("http://www.machine-app.example/api//recruitment/all")
                .params("page",1)
                .params("rows",100)
                .execute(new Callback<NetData<RecruitBean>>() {
                    @Override
                    public void onSucceed(NetData<RecruitBean> data) {
                        getRefreshManager().refreshSucceed();
                        mRecruitAdapter.setNewData(data.getData().getRecruitList());
                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }
}
