/*
 * Shows the user's messages in two tabs, each a RecyclerFragment page. The first lists notices;
 * the second lists messages that can be viewed, answered or opened. Both pages request the same
 * endpoint, told apart by the type parameter 1 or 2, and fill their adapters from the returned
 * list with load-more off. Tapping the view button or an answer button sends a request, and on
 * success the second page is refreshed so its rows show the new state. The pages live in
 * mFragments in creation order, and later code reaches them by index.
 */
package com.melvolor.machine.ui.home;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Message;
import com.melvolor.machine.ui.mine.other.RepairInfoActivity;
import com.melvolor.machine.ui.mine.other.RepairRecordDetailsActivity;
import com.ixvinia.android.Android;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseTabActivity;
import com.ixvinia.android.ui.RecyclerFragment;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.ui.Tab;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.util.ViewUtils;
import com.ixvinia.android.widget.TabLayout;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseTabActivity {

    /**
     * Index 0 is the notice page and index 1 the message page. loadRootFragment, dealMessage and
     * lookMessage all depend on this order.
     */
    private List<RecyclerFragment<Message>> mFragments = new ArrayList<>();

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);

        applyTopTab();
        applyDefaultToolbar(true);
        getToolbarManager().setTitle("我的消息");

        // Both pages must exist before loadRootFragment reads indexes 0 and 1; otherwise get
        // throws IndexOutOfBoundsException.
        initNoticeFragment();
        initValidateFragment();

        loadRootFragment(savedInstanceState, new Tab("公告", mFragments.get(0)), new Tab("消息", mFragments.get(1)));
    }

    @Override
    protected void onInitTab(TabLayout tabLayout) {
        super.onInitTab(tabLayout);

        ViewUtils.setMargins(tabLayout, 0f, 8f, 0f,0f);
        tabLayout.setIconVisible(false);
        tabLayout.setIndicatorStyle(2);
        tabLayout.setIndicatorHeight(32f);
        tabLayout.setIndicatorWidth(75f);
        // The radius of 16 is half the indicator height of 32, so both ends of the indicator are
        // fully rounded.
        tabLayout.setIndicatorCornerRadius(16f);
        tabLayout.setIndicatorMargin(0f, 8f, 0f, 0f);
        tabLayout.setTextsize(14f);
        tabLayout.setIndicatorColor(ResUtils.getColor(R.color.colorAccent));
        tabLayout.setTextSelectColor(ResUtils.getColor(R.color.foreground));
        tabLayout.setTextUnselectColor(ResUtils.getColor(R.color.text));
    }

    private void initNoticeFragment() {
        // Notice rows hide item_container, so they show only title, time and content and never the
        // answer buttons.
        final BaseQuickAdapter<Message, ViewHolder> adapter = new BaseQuickAdapter<Message, ViewHolder>(R.layout.item_message) {
            @Override
            protected void convert(ViewHolder helper, Message item) {
                helper.setGone(R.id.item_container, false)
                        .setText(R.id.item_time, item.getEditTime())
                        .setText(R.id.item_content, item.getContent())
                        .setText(R.id.item_title, item.getTitle());
            }
        };

        final RecyclerFragment fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(adapter);
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int action) {
                // The request is built anew on each refresh and has no paging parameter; type 1
                // asks for this page's list.
                OkUtils.toList(Message.class).extra(getRefreshManager().getRefreshLayout())
                        .get("http://www.machine-app.example/api//msg/obtain")
                        .params("type", 1)
                        .execute(new Callback<NetData<List<Message>>>() {
                            @Override
                            public void onSucceed(NetData<List<Message>> data) {
                                // Load-more is switched off, since one response fills the whole
                                // page. refreshSucceed receives both the adapter and the list.
                                fragment.getRefreshManager().setEnableLoadMore(false).refreshSucceed(adapter, data.getData());
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                fragment.getRefreshManager().refreshFailed();
                            }
                        });
            }
        });

        mFragments.add(fragment);
        // Only the notice page is refreshed here. The message page has no autoRefresh in its init
        // and is refreshed after dealMessage or lookMessage succeeds.
        fragment.autoRefresh();
    }

    private void initValidateFragment() {
        final BaseQuickAdapter<Message, ViewHolder> adapter = new BaseQuickAdapter<Message, ViewHolder>(R.layout.item_message) {
            @Override
            protected void convert(ViewHolder helper, final Message item) {
                // State 2 marks a viewed message: the button then reads "viewed" in the hint color
                // on a grey stroke background. Any other state shows "go view" on the accent
                // frame.
                helper.setText(R.id.item_time, item.getCheckTime())
                        .setText(R.id.item_content, item.getChecks())
                        .setText(R.id.item_title, "消息")
                        .setText(R.id.item_goto_look,item.getState()==2?"已查看":"去查看")
                        .setBackgroundRes(R.id.item_goto_look,item.getState()==2?R.drawable.btn_grey_stroke_solid : R.drawable.bg_frame_accent)
                        .setTextColor(R.id.item_goto_look,getResources().getColor(item.getState()==2?R.color.hint:R.color.main));


                // Type 1 shows the two answer buttons instead of the view button, type 2 hides the
                // answer buttons' container, and types 3 to 7 show only the view button. Each
                // of these types sets every view it shows, so a recycled row keeps nothing stale.
                switch (item.getType()) {
                    case 1:
                        helper.setGone(R.id.item_container, true);
                        helper.setGone(R.id.item_goto_look, false);
                        helper.setGone(R.id.item_btn1, true);
                        helper.setGone(R.id.item_btn2, true);
                        break;
                    case 2:
                        helper.setGone(R.id.item_container, false);
                        helper.setGone(R.id.item_goto_look, true);
                        break;

                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        helper.setGone(R.id.item_container, true);
                        helper.setGone(R.id.item_goto_look, true);
                        helper.setGone(R.id.item_btn1, false);
                        helper.setGone(R.id.item_btn2, false);
                        break;
                }

                // Listeners are set on every bind, so a recycled row always acts on the item it
                // currently shows, captured here as final.
                helper.getView(R.id.item_goto_look).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view request and the navigation below run independently, so the
                        // detail page opens without waiting for the request to finish.
                        lookMessage(item.getId());
                        // open the detail page of the order the message refers to
                        switch (item.getType()) {
                            case 3:
                                // Types 3 and 4 send the order id as a string and differ only in
                                // the type extra. Types 5 and 6 also add the logistic extra and
                                // use actionFlag 18 instead of 17.
                                Action.with(Android.getContext()).putExtra("id", ""+item.getOrderid()).putExtra("actionFlag", 17).putExtra("type", 0x0021).start(RepairInfoActivity.class);
                                break;
                            case 4:
                                Action.with(Android.getContext()).putExtra("id", ""+item.getOrderid()).putExtra("actionFlag", 17).putExtra("type", 0x0022).start(RepairInfoActivity.class);
                                break;

                            case 5:
                                Action.with(Android.getContext()).putExtra("id", ""+item.getOrderid()).putExtra("logistic", item.getLogistic()).putExtra("actionFlag", 18).putExtra("type", 0x0021).start(RepairInfoActivity.class);
                                break;

                            case 6:
                                Action.with(Android.getContext()).putExtra("id", ""+item.getOrderid()).putExtra("logistic", item.getLogistic()).putExtra("actionFlag", 18).putExtra("type", 0x0022).start(RepairInfoActivity.class);
                                break;
                            case 7:
                                // Type 7 opens a different page and sends the id as a long rather
                                // than a string, so that page must read it as a long.
                                Action.with(getActivity()).putExtra("id",(long)item.getOrderid()).start(RepairRecordDetailsActivity.class);
                                break;
                        }
                    }
                });

                helper.getView(R.id.item_btn1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // btn1 answers with agree true and btn2 with false; dealMessage turns
                        // these into 1 and 2.
                        dealMessage(item.getId(),true);
                    }
                });

                helper.getView(R.id.item_btn2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealMessage(item.getId(),false);
                    }
                });
            }
        };

        final RecyclerFragment fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(adapter);
        fragment.setOnRefreshDataCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int action) {
                OkUtils.toList(Message.class).extra(getRefreshManager().getRefreshLayout())
                        .get("http://www.machine-app.example/api//msg/obtain")
                        .params("type", 2)
                        .execute(new Callback<NetData<List<Message>>>() {
                            @Override
                            public void onSucceed(NetData<List<Message>> data) {
                                fragment.getRefreshManager().setEnableLoadMore(false).refreshSucceed(adapter, data.getData());
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                fragment.getRefreshManager().refreshFailed();
                            }
                        });
            }
        });
        // Added second, so it sits at index 1, where dealMessage and lookMessage look for it.
        mFragments.add(fragment);
    }

    /**
     * Sends the answer for message id as isagree 1 for true or 2 for false, with a loading
     * indicator tied to this activity. On success the message page is refreshed so the answered
     * row reloads; on failure only a toast appears.
     */
    private void dealMessage(int id,boolean agree){
        OkUtils.toObj().loading(this).get("http://www.machine-app.example/api//employee/isagree")
                .params("id",id).params("isagree",agree?1:2)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        ((RecyclerFragment)mFragments.get(1)).autoRefresh();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        App.toast(errorMsg);
                    }
                });
    }

    /**
     * Marks message id as looked at. On success the message page is refreshed, so the row's button
     * switches to the viewed style once the server reports state 2.
     */
    private void lookMessage(int id){
        OkUtils.toObj().loading(this).get("http://www.machine-app.example/api//msg/look")
                .params("id",id)
                .execute(new Callback<NetData<Object>>() {
            @Override
            public void onSucceed(NetData<Object> data) {
                ((RecyclerFragment)mFragments.get(1)).autoRefresh();
            }

            @Override
            public void onFailed(String errorMsg) {
                App.toast(errorMsg);
            }
        });
    }
}
