/*
 * Shows two lists of the user's own posts under a tab bar: recruitment posts in the first tab and
 * job-seeking résumés in the second, each a RecyclerFragment fed by a GET request. The fragments
 * sit in mFragments in that order, and every index used here, whether tab position, selectionIndex
 * or the two state-change callbacks, relies on it. Each row can reopen its post for editing,
 * toggle it between paused and published through a susp request, or open its details once
 * reviewed. Lists reload when a tab is selected and when the activity resumes.
 */
package com.melvolor.machine.ui.mine.other;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.ui.home.job.JobInfoActivity;
import com.melvolor.machine.ui.home.job.RecruitInfoActivity;
import com.melvolor.machine.ui.publish.PublishJobActivity;
import com.melvolor.machine.ui.publish.PublishRecruitActivity;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseTabActivity;
import com.ixvinia.android.ui.RecyclerFragment;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.ui.Tab;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.util.ViewUtils;
import com.ixvinia.android.widget.TabLayout;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.List;

public class JobActivity extends BaseTabActivity {

    /**
     * Index 0 is the recruitment fragment and index 1 the job fragment; initRecruitFragment must
     * run before initJobFragment to keep that order.
     */
    private List<RecyclerFragment<?>> mFragments = new ArrayList<>();

    /**
     * The fragment onResume refreshes; -1 means the activity has not resumed yet.
     */
    private int selectionIndex = -1;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        applyTopTab();
        applyDefaultToolbar(true);
        getToolbarManager().setTitle("招聘求职");
        initRecruitFragment();
        initJobFragment();
        // Tab order matches mFragments, so a tab position can index the list directly.
        loadRootFragment(savedInstanceState,
                new Tab("招聘管理", mFragments.get(0)),
                new Tab("求职管理", mFragments.get(1)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The first resume skips this because initRecruitFragment already started a refresh of
            // the first tab; later resumes refresh the recorded tab. The index is then reset to 0,
            // so the next resume refreshes the first tab unless another tab is selected in
            // between.
            if (selectionIndex != -1) {
                mFragments.get(selectionIndex).autoRefresh();
            }
            selectionIndex = 0;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onInitTab(TabLayout tableLayout) {
        super.onInitTab(tableLayout);
        ViewUtils.setMargins(tableLayout, 0, 8, 0, 0);
        tableLayout.setIconVisible(false);
        tableLayout.setIndicatorStyle(2);
        tableLayout.setIndicatorHeight(32);
        tableLayout.setIndicatorWidth(75);
        tableLayout.setIndicatorCornerRadius(16);
        tableLayout.setIndicatorMargin(0, 8, 0, 0);
        tableLayout.setTextsize(14f);
        tableLayout.setIndicatorColor(ResUtils.getColor(R.color.colorAccent));
        tableLayout.setTextSelectColor(ResUtils.getColor(R.color.foreground));
        tableLayout.setTextUnselectColor(ResUtils.getColor(R.color.text));
        tableLayout.addOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // Recorded so the next resume refreshes this tab as well; each selection reloads
                // the tab's list.
                selectionIndex = position;
                mFragments.get(position).autoRefresh();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void initRecruitFragment() {
        final BaseQuickAdapter<Recruit, ViewHolder> adapter = new BaseQuickAdapter<Recruit, ViewHolder>(R.layout.item_mine_job) {
            @Override
            protected void convert(final ViewHolder holder, final Recruit item) {
                // susp == 1 marks a paused post: the status reads paused and the second button
                // offers to restart. Any other value reads as published, with a pause button.
                holder.setText(R.id.item_category, "招聘机手")
                        .setText(R.id.item_status, item.getSusp() == 1 ? "暂停发布" : "已发布")
                        .setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_price, Text.format("%s-%s元/月", Utils.toMoneyStr(item.getMinsalary()), Utils.toMoneyStr(item.getMaxsalary())))
                        .setText(R.id.item_location, item.getAddress())
                        .setText(R.id.item_time, "发布时间：" + item.getReleaseTime())
                        .setText(R.id.item_btn1, "重新编辑")
                        .setText(R.id.item_btn2, item.getSusp() == 1 ? "重启招聘" : "暂停招聘");
                holder.getView(R.id.item_btn1).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reopens the publish form for editing, passing this Recruit as
                        // actionEntity and reedit_type_key 1.
                        Action.with(getActivity()).putExtra("actionEntity", item).putExtra("reedit_type_key", 1).start(PublishRecruitActivity.class);
                    }
                });
                holder.getView(R.id.item_btn2).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Requests the opposite state: susp 1 sends 2 (restart), anything else
                        // sends 1 (pause). The adapter position is read at click time, so it
                        // reflects where the row sits now.
                        changeStateRecruit(item.getId(), item.getSusp() == 1 ? 2 : 1, holder.getAdapterPosition());
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("Test","====LIST_MY_JOB==11111=>"+item.getExamine());

                        // Only posts whose examine value is 1 open the details page; others get a
                        // toast saying they can be viewed after review.
                        if (item.getExamine()==1){
                            Action.with(v).putExtra("actionEntity", item).start(RecruitInfoActivity.class);
                        }else {
                            App.toast("审核通过后才可查看");
                        }
                    }
                });
            }
        };
        ItemDecoration itemDecoration = new ItemDecoration().setDecorationSize(8).setTopVisible(true);
        RecyclerFragment<Recruit> fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(adapter);
        fragment.setItemDecoration(itemDecoration);
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(final RefreshManager manager, int page) {
                // The page number is not sent; each refresh fetches the whole list and hands it to
                // the refresh manager, or on failure ends the refresh and toasts the server
                // message.
                OkUtils.toList(Recruit.class)
                        .get("http://api.server.example/app//recruitment/myRecruitment")
                        .tag(getActivity())
                        .extra(manager.getRefreshLayout())
                        .execute(new Callback<NetData<List<Recruit>>>() {
                            @Override
                            public void onSucceed(NetData<List<Recruit>> data) {
                                manager.refreshSucceed(adapter, data.getData());
                            }

                            @Override
                            public void onFailed(String message) {
                                manager.refreshFailed();
                                App.toast(message);
                            }
                        });
            }
        });
        mFragments.add(fragment);
        // Only the recruitment list loads on creation; the job list first loads when its tab is
        // selected.
        fragment.autoRefresh();
    }

    private void initJobFragment() {
        final BaseQuickAdapter<Job, ViewHolder> adapter = new BaseQuickAdapter<Job, ViewHolder>(R.layout.item_mine_job) {
            @Override
            protected void convert(final ViewHolder holder, final Job item) {
                // Unlike the recruitment row, the salary is one value printed as given, and the
                // location comes from the nested manipulator object, which must be non-null here.
                holder.setText(R.id.item_category, "机手求职")
                        .setText(R.id.item_status, item.getSusp() == 1 ? "暂停发布" : "已发布")
                        .setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_price, Text.format("%s/元/月", item.getSalary()))
                        .setText(R.id.item_location, item.getManipulator().getAddress())
                        .setText(R.id.item_time, "发布时间：" + item.getEntryTime())
                        .setText(R.id.item_btn1, "重新编辑")
                        .setText(R.id.item_btn2, item.getSusp() == 1 ? "重启求职" : "暂停求职");
                holder.getView(R.id.item_btn1).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Action.with(getActivity()).putExtra("actionEntity", item).putExtra("reedit_type_key", 1).start(PublishJobActivity.class);
                    }
                });
                holder.getView(R.id.item_btn2).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same toggle as the recruitment row: susp 1 sends 2, anything else sends
                        // 1.
                        changeStateJob(item.getId(), item.getSusp() == 1 ? 2 : 1, holder.getAdapterPosition());
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //审核状态为1（审核通过）时才跳转详情
                        if (item.getExamine()==1){
                            // Only reviewed résumés, examine == 1, open their details.
                            Action.with(v).putExtra("actionEntity", item).start(JobInfoActivity.class);
                        }else {
                            App.toast("审核通过后才可查看");
                        }
                    }
                });
            }
        };
        ItemDecoration itemDecoration = new ItemDecoration().setDecorationSize(8).setTopVisible(true);
        RecyclerFragment<Job> fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(adapter);
        fragment.setItemDecoration(itemDecoration);
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(final RefreshManager manager, int page) {
                OkUtils.toList(Job.class)
                        .get("http://api.server.example/app//resume/myResume")
                        .tag(getActivity())
                        .extra(manager.getRefreshLayout())
                        .execute(new Callback<NetData<List<Job>>>() {
                            @Override
                            public void onSucceed(NetData<List<Job>> data) {
                                manager.refreshSucceed(adapter, data.getData());
                            }

                            @Override
                            public void onFailed(String message) {
                                manager.refreshFailed();
                                App.toast(message);
                            }
                        });
            }
        });
        mFragments.add(fragment);
    }

    /**
     * Sends the new susp state for one résumé. On success it patches the cached Job in the second
     * fragment's adapter and redraws just that row instead of reloading the list. Example: a
     * paused row, susp 1, sends state 2; on success its susp becomes 2 and the row shows published
     * with a pause button.
     */
    private void changeStateJob(final int id, final int state, final int position) {
        OkUtils.toObj()
                .get("http://api.server.example/app//resume/susp")
                .tag(getActivity())
                .params("id", id)
                .params("state", state)
                .loadingColor(0xffff0000)
                .loading(this)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        // State 1 means paused, so the toast reports stopping; any other state
                        // reports restarting.
                        App.toast(state == 1 ? "停止求职成功" : "重启求职成功");
                        ((Job) mFragments.get(1).mAdapter.getItem(position)).setSusp(state);
                        mFragments.get(1).mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }

    /**
     * Same as changeStateJob but for a recruitment post, patching the first fragment's adapter.
     */
    private void changeStateRecruit(final int id, final int state, final int position) {
        OkUtils.toObj()
                .get("http://api.server.example/app//recruitment/susp")
                .tag(getActivity())
                .params("id", id)
                .params("state", state)
                .loadingColor(0xffff0000)
                .loading(this)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast(state == 1 ? "停止招聘成功" : "重启招聘成功");
                        ((Recruit) mFragments.get(0).mAdapter.getItem(position)).setSusp(state);
                        mFragments.get(0).mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }
}
