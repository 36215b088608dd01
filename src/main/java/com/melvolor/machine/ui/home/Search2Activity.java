/*
 * Shows a keyword search over one of three kinds of listing, chosen by the integer "actionFlag"
 * extra: 0 for recruitment and job posts, 1 for used equipment and 2 for leases. onInit reads that
 * type into mType, picks the adapter, and wires the text watcher and the item clicks. Pressing the
 * action button with text calls search, whose success callback turns the MultiBean reply into
 * MultiItem rows through getList and hands them to the matching adapter. mType is the shared state
 * every later step branches on, and commodityList and recruitList are the same objects the
 * adapters display, so a click position indexes straight into them.
 */
package com.melvolor.machine.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.MultiBean;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.ui.home.job.JobInfoActivity;
import com.melvolor.machine.ui.home.job.RecruitInfoActivity;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.java.util.Text;
import com.ixvinia.java.util.Time;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.List;

public class Search2Activity extends BaseActivity {

    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.search_action)
    TextView searchAction;
    /**
     * Labels for searchAction: index 0 while the input is empty, when a press closes the screen,
     * and index 1 once text is typed, when a press runs the search.
     */
    String action[] = {"取消", "搜索"};

    @BindView(R.id.search_recycler)
    RecyclerView mSearchRecycler;

    /**
     * Listing type taken from the "actionFlag" extra, 0 when absent; onInit, getList, search and
     * both click listeners branch on it, and values other than 0, 1 and 2 leave the recycler
     * without an adapter.
     */
    private int mType;

    /**
     * Row binder for both goods types (mType 1 and 2), inflated from item_common_machine; it reads
     * each row only through BaseGoods, so DeviceGoods and LeaseInfo share one layout.
     */
    private BaseQuickAdapter<MultiItem, ViewHolder> mGoodsAdapter = new BaseQuickAdapter<MultiItem, ViewHolder>(R.layout.item_common_machine) {
        @Override
        protected void convert(ViewHolder holder, MultiItem item) {
            BaseGoods baseGoods = item.getData();
            String priceFormat = "¥%s万";
            // Leases get a per-month suffix on the price and every other BaseGoods uses the plain
            // format; in both cases the price goes through Utils.toMoneyStr before filling %s.
            if (baseGoods instanceof LeaseInfo) {
                priceFormat = "¥%s万/月";
            }
            holder.setText(R.id.item_title, baseGoods.getTitle())
                    .setText(R.id.item_price, Text.format(priceFormat ,Utils.toMoneyStr(baseGoods.getPrice())))
                    .setText(R.id.item_location, baseGoods.getAddress())
                    .setText(R.id.item_time, baseGoods.getUseTime() + "小时");
            ImageUtils.setImage((ImageView)holder.getView(R.id.item_img), baseGoods.getImages(), 0);
        }
    };

    /**
     * Row binder for the job search (mType 0), sharing item_home_job between two row kinds told
     * apart by the item type getList assigned: 0 wraps a Recruit and 1 wraps a Job.
     */
    private BaseQuickAdapter<MultiItem, ViewHolder> mJobAdapter = new BaseQuickAdapter<MultiItem, ViewHolder>(R.layout.item_home_job) {
        @Override
        protected void convert(ViewHolder holder, MultiItem item) {
            switch (item.getItemType()){
                case 0: {
                    Recruit recruit = (Recruit) item.getData();
                    // Both branches apply the same horizontal padding of ResUtils.toPixel(16) and
                    // the same setGone calls, so a recycled holder looks the same whichever kind
                    // it showed last.
                    holder.itemView.setPadding(ResUtils.toPixel(16), 0,
                            ResUtils.toPixel(16), 0);
                    holder.setGone(R.id.item_time2, false)
                            .setGone(R.id.item_device, false)
                            .setGone(R.id.item_other, false)
                    ;
                    // The device line joins base type and model with no separator, and item_time2
                    // shows today's date formatted yyyy-MM-dd rather than any field of the
                    // Recruit.
                    holder.setText(R.id.item_title, recruit.getTitle())
                            .setText(R.id.item_experience, Text.format("工作经验%s年", recruit.getExperience()))
                            .setText(R.id.item_location, recruit.getAddress())
                            .setText(R.id.item_device, recruit.getBaseType() + recruit.getModel())
                            .setText(R.id.item_person, recruit.getSex() + " " + recruit.getAge() + " " + recruit.getEducation())
                            .setText(R.id.item_price, Text.format("%s-%s元/月", Utils.toMoneyStr(recruit.getMinsalary()), Utils.toMoneyStr(recruit.getMaxsalary())))
                            .setText(R.id.item_time, recruit.getReleaseTime())
                            .setText(R.id.item_time2, "入职时间：" + Time.newInstance().toString("yyyy-MM-dd"));
                    break;
                }
                case 1:
                    Job job = (Job) item.getData();
                    holder.itemView.setPadding(ResUtils.toPixel(16), 0,
                            ResUtils.toPixel(16), 0);
                    holder.setGone(R.id.item_time2, false)
                            .setGone(R.id.item_device, false)
                            .setGone(R.id.item_other, false)
                    ;

                    // The manipulator may be null; the location and person lines then fall back to
                    // an empty string instead of dereferencing it.
                    Job.ManipulatorBean manipulatorBean = job.getManipulator();
                    // A state of 0 selects the first status text and any other value selects the
                    // second; experience is formatted with %d from getYears, while the salary is
                    // inserted as is, without toMoneyStr.
                    holder.setText(R.id.item_title, job.getTitle())
                            .setText(R.id.item_experience, Text.format("工作经验%d年", job.getYears()))
                            .setText(R.id.item_location, manipulatorBean == null ? "" : manipulatorBean.getAddress())
                            .setText(R.id.item_price, Text.format("%s元/月", job.getSalary()))
                            .setText(R.id.item_person, manipulatorBean == null ? "" : manipulatorBean.getName() + " " + manipulatorBean.getSex() + " " + manipulatorBean.getAge() + " " + manipulatorBean.getEducation())
                            .setText(R.id.item_other, job.getState() == 0 ? "正在找工作" : "已经找到工作")
                            .setText(R.id.item_time, job.getEntryTime());
                    break;
            }
        }
    };

    /**
     * Rows currently shown by mGoodsAdapter; search replaces this reference with the same list it
     * passes to setNewData, so goods click positions index straight into it.
     */
    private List<MultiItem> commodityList = new ArrayList<>();
    /**
     * Rows currently shown by mJobAdapter, kept in step with it the same way; it mixes Recruit
     * rows (type 0) and Job rows (type 1).
     */
    private List<MultiItem> recruitList = new ArrayList<>();

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The default of 0 means a launch without the extra opens the job search.
        mType = getIntent().getIntExtra("actionFlag", 0);
        Log.i("txxx", "onInit: =======mType====>" + mType);

        searchAction.setText(action[0]);
        searchInput.setHint("请输入关键词进行搜索");
        // Only afterTextChanged acts: it re-derives the button label from whether the box is
        // empty, so any clearing of the text, including the reset in search's success callback,
        // turns the button back to closing the screen.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Text.isEmpty(s)) {
                    searchAction.setText(action[0]);
                }
                // Index 0 for empty input and 1 otherwise: typing "a" shows action[1], and
                // deleting it shows action[0] again.
                searchAction.setText(action[TextUtils.isEmpty(s) ? 0 : 1]);

            }
        });

        // Starts as a single column; search swaps in a two-column grid for goods once results
        // arrive.
        mSearchRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Type 0 shows jobs; types 1 and 2 share the goods adapter and differ only in the request
        // and in how the click handler casts rows.
        switch (mType){
            case 0: {
                mSearchRecycler.setAdapter(mJobAdapter);
                break;
            }
            case 1:
            case 2:{
                mSearchRecycler.setAdapter(mGoodsAdapter);
                break;
            }
        }
        // A divider of size 1 in the background color, drawn above and below the rows.
        ItemDecoration itemDecoration = new ItemDecoration()
                .setBottomVisible(true)
                .setTopVisible(true)
                .setColor(ResUtils.getColor(R.color.background))
                .setDecorationSize(1);
        mSearchRecycler.addItemDecoration(itemDecoration);

        // Casts by mType rather than by row: under type 1 every goods row came from getDeviceList
        // and under type 2 from getLeaseList, so the cast matches what getList built. Both the
        // entity and the type are passed on, so DetailActivity receives the same "actionFlag"
        // meaning.
        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (mType){
                    case 1: {
                        // 二手
                        Log.i("txxx", "onItemChildClick: ======getTitle====>" + ((DeviceGoods) commodityList.get(position).getData()).getTitle() );
                        Action.with(view)
                                .putExtra("actionEntity", (DeviceGoods)commodityList.get(position).getData())
                                .putExtra("actionFlag", mType)
                                .start(DetailActivity.class);
                        break;
                    }
                    case 2: {
                        // 租赁
                        Log.i("txxx", "onItemChildClick: ======getTitle====>" + ((LeaseInfo)commodityList.get(position).getData()).getTitle() );
                        Action.with(view)
                                .putExtra("actionEntity", (LeaseInfo)commodityList.get(position).getData())
                                .putExtra("actionFlag", mType)
                                .start(DetailActivity.class);
                        break;
                    }
                }
            }
        });
        // Chooses the detail screen by each row's item type, so one mixed result list can open
        // either RecruitInfoActivity or JobInfoActivity.
        mJobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItem item = recruitList.get(position);
                switch (item.getItemType()){
                    case 0: {
                        Action.with(getActivity())
                                .putExtra("actionEntity", (Recruit)item.getData())
                                .start(RecruitInfoActivity.class);
                        break;
                    }
                    case 1: {
                        Action.with(getActivity())
                                .putExtra("actionEntity", (Job)item.getData())
                                .start(JobInfoActivity.class);
                        break;
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // OkUtils.cancel receives this activity after the base class's onDestroy has run.
        OkUtils.cancel(this);
    }

    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {

        // attachToRoot is false, so the inflated view is returned for the base class to place.
        return inflater.inflate(R.layout.activity_search2, container, false);
    }

    /**
     * The binding routes both the action button and the delete view here, but only search_action
     * has a case: an empty box closes the screen, and otherwise the box's text is searched.
     */
    @OnClick({R.id.search_action, R.id.search_delete})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.search_action: {
                final String text = searchInput.getText().toString();
                if (Text.isEmpty(text)) {
                    finish();
                    break;
                }
                search(text);
                break;
            }
        }
    }

    /**
     * Flattens the reply into rows for the current mType and skips any null list. For type 0,
     * recruits come first with item type 0, then jobs with type 1, so two recruits and one job
     * give [Recruit/0, Recruit/0, Job/1]. Types 1 and 2 take only device or lease entries, all
     * with type 0, and any other mType yields an empty list.
     */
    private List<MultiItem> getList(MultiBean multiBean) {
        List<MultiItem> list = new ArrayList<>();
        switch (mType) {
            case 0:
                if(multiBean.getRecruitList() != null) {
                    for(Recruit recruit : multiBean.getRecruitList()){
                          list.add(new MultiItem(0, recruit));
                    }
                }
                if(multiBean.getJobList() != null) {
                    for(Job job : multiBean.getJobList()){
                        list.add(new MultiItem(1, job));
                    }
                }
                break;
            case 1:
                if(multiBean.getDeviceList() != null) {
                    for(DeviceGoods deviceGoods : multiBean.getDeviceList()){
                        list.add(new MultiItem(0, deviceGoods));
                    }
                }
                break;
            case 2:
                if(multiBean.getLeaseList() != null) {
                    for(LeaseInfo leaseInfo : multiBean.getLeaseList()){
                        list.add(new MultiItem(0, leaseInfo));
                    }
                }
                break;
        }
        return list;
    }

    /**
     * Sends a GET with the keyword. Type 1 uses the device listing path and the query key "title",
     * and every other type uses the home search path and the key "search"; a loading indicator is
     * tied to this activity.
     */
    private void search(final String text) {

        OkUtils.toObj(MultiBean.class)
                .get((mType == 1 ? "http://www.search-app.example/server//device/all" : "http://www.search-app.example/server//search/homeSearch"))
                .loading(this)
                .loadingColor(Color.RED)
                .params((mType == 1 ? "title" :"search"), text)
                .execute(new Callback<NetData<MultiBean>>() {
                    @Override
                    public void onSucceed(NetData<MultiBean> data) {
                        // Clearing the box fires the watcher, so the button returns to action[0].
                        searchInput.setText("");
                        // Both lists are emptied first and only the one for the current mType is
                        // refilled, so the other stays empty.
                        commodityList.clear();
                        recruitList.clear();
                        switch (mType) {
                            case 0://求职招聘
                                recruitList = getList(data.getData());
                                mJobAdapter.setNewData(recruitList);
                                // A new layout manager is set on each successful search; jobs stay
                                // in a single column.
                                mSearchRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                                break;
                            case 1://二手交易传入1
                                commodityList = getList(data.getData());
                                mGoodsAdapter.setNewData(commodityList);
                                // Goods results switch to a two-column grid.
                                mSearchRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                                break;
                            case 2://租赁传入2
                                commodityList = getList(data.getData());
                                mGoodsAdapter.setNewData(commodityList);
                                mSearchRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                                break;
                           }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
    }
}
