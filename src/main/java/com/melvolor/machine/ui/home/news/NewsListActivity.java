/*
 * Builds a tabbed news screen in which the NewsBean from the "actionEntity" extra supplies the
 * category list, and each category becomes one tab holding its own RecyclerFragment. Each fragment
 * owns its adapter and remembers its category id. A refresh or page load in one tab therefore
 * requests only that category from Api.LIST_NEWS and fills only that tab's list.
 */
package com.melvolor.machine.ui.home.news;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.Api;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.News;
import com.melvolor.machine.data.remote.NewsBean;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseTabActivity;
import com.ixvinia.android.ui.RecyclerFragment;
import com.ixvinia.android.ui.Tab;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.util.ViewUtils;
import com.ixvinia.android.widget.TabLayout;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

/**
 * 行业资讯: one tab per news category (actionEntity = NewsBean), each a list of that category's
 * news (/news/all), loaded when the screen opens.
 */
public class NewsListActivity extends BaseTabActivity {

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        applyTopTab();
        applyDefaultToolbar(true);
        getToolbarManager().setTitle("行业资讯");
        List<NewsBean.Classify> categories = ((NewsBean) getIntent().getSerializableExtra("actionEntity")).getList();
        // One tab per category, in the order the list gives them; an empty list gives no tabs.
        Tab[] tabs = new Tab[categories.size()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new Tab(categories.get(i).getName(), newsFragment(categories.get(i).getId()));
        }
        loadRootFragment(savedInstanceState, tabs);
    }

    @Override
    protected void onInitTab(TabLayout tabLayout) {
        super.onInitTab(tabLayout);
        // Adds a top margin of 8 above the tab strip; the accent colour marks both the indicator
        // and the selected tab text.
        ViewUtils.setMargins(tabLayout, 0f, 8f, 0f, 0f);
        tabLayout.setIconVisible(false);
        tabLayout.setTextsize(14f);
        tabLayout.setIndicatorColor(ResUtils.getColor(R.color.colorAccent));
        tabLayout.setTextSelectColor(ResUtils.getColor(R.color.colorAccent));
        tabLayout.setTextUnselectColor(ResUtils.getColor(R.color.text));
    }

    /**
     * categoryId is final because the refresh lambda below captures it, so each call yields a
     * fragment bound to one category.
     */
    private RecyclerFragment<News> newsFragment(final long categoryId) {
        final BaseQuickAdapter<News, ViewHolder> adapter = new BaseQuickAdapter<News, ViewHolder>(R.layout.item_message) {
            @Override
            protected void convert(ViewHolder helper, News item) {
                // item_message is a shared layout; here its container and "go look" parts are
                // hidden, which leaves the title, time and content.
                helper.setGone(R.id.item_container, false)
                        .setGone(R.id.item_goto_look, false)
                        .setText(R.id.item_title, item.getTitle())
                        .setText(R.id.item_time, item.getTime())
                        .setText(R.id.item_content, item.getContent());
            }
        };
        final RecyclerFragment<News> fragment = new RecyclerFragment<>();
        fragment.hideToolbar();
        fragment.setAdapter(adapter);
        // The manager supplies the page number and rows are fixed at 20 per page. For example,
        // page 2 of category 5 sends categoryId=5, page=2, rows=20.
        fragment.setOnRefreshDataCallback((manager, page) -> OkUtils.toList(News.class)
                .get(Api.LIST_NEWS)
                .extra(manager.getRefreshLayout())
                .params("categoryId", categoryId)
                .params("page", page)
                .params("rows", 20)
                .execute(new Callback<NetData<List<News>>>() {
                    @Override
                    public void onSucceed(NetData<List<News>> data) {
                        // refreshSucceed receives this fragment's adapter so the returned list
                        // lands in this tab only.
                        manager.refreshSucceed(adapter, data.getData());
                    }

                    @Override
                    public void onFailed(String message) {
                        manager.refreshFailed(message);
                    }
                }));
        // Starts the first load as soon as the fragment is built, so every tab requests its news
        // when the screen opens.
        fragment.autoRefresh();
        return fragment;
    }
}
