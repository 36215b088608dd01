/*
 * Drives the Home screen against Backend. One test clicks every banner and follows the only one
 * that opens a BannerActivity into its WebView. The other opens the news categories from Home,
 * then pages, refreshes and empties the first category's list. Each test starts from
 * Backend.newProcess, launches through Start and waits for the feed before touching views. Started
 * activities are read off Robolectric's shadow queue and built by hand from the captured Intent,
 * because Robolectric does not launch them itself.
 */
package com.melvolor.machine.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.Start;
import com.melvolor.machine.ui.MainActivityTest;
import com.melvolor.machine.ui.home.news.NewsListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void openABannerLink() {
        // the seeded banners on Home: only the one with a link opens it
        Activity main = Start.launch();
        MainActivityTest.waitForFeed(main);
        ViewGroup banner = main.findViewById(R.id.item_banner);
        // Both banners must be attached before the loop runs, or it would click fewer than two.
        Backend.waitFor(() -> banner.getChildCount() == 2);
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }
        List<Intent> opened = new ArrayList<>();
        // getNextStartedActivity removes each Intent it returns, so this loop drains the whole
        // queue; starts of other activities are skipped and only BannerActivity ones are counted.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (BannerActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened.add(next);
            }
        }
        assertEquals(1, opened.size());
        Intent intent = opened.get(0);
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        assertEquals("http://www.app-server.example/page/spring",
                shadowOf((WebView) activity.findViewById(R.id.android_web)).getLastLoadedUrl());
    }

    @Test
    public void readANewsCategory() {
        for (int i = 0; i < 20; i++) {
            // These 20 rows all share category 1 and the title 旧闻, which later lets the test
            // delete every other news row by title.
            Backend.store().insert("news", (JsonObject) new JsonParser().parse("{categoryId: 1, title: '旧闻', time: '2024-01-01'}"));
        }
        // 行业资讯 on Home hands on the categories it preloaded
        Activity main = Start.launch();
        MainActivityTest.waitForFeed(main);
        Start.click(main.getWindow().getDecorView(), "行业资讯");
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        assertTrue(Start.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("行业动态", "政策法规", "施工技术")));
        List<RecyclerView> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lists);
        // There is one list per category tab; collect returns them in view-tree order, so index 0
        // is the first one found.
        assertEquals(3, lists.size());
        // The first category fills a whole first page of 20 rows, while the other two hold one row
        // each.
        Backend.waitFor(() -> lists.get(0).getAdapter().getItemCount() == 20 && lists.get(1).getAdapter().getItemCount() == 1
                && lists.get(2).getAdapter().getItemCount() == 1);
        RentActivityTest.idle();
        View first = lists.get(0).findViewHolderForAdapterPosition(0).itemView;
        // The first row is not one of the inserted 旧闻 rows, so rows already in the store come
        // before them.
        assertEquals("旋挖钻机市场上半年回暖", ((TextView) first.findViewById(R.id.item_title)).getText().toString());
        assertEquals("2024-06-18", ((TextView) first.findViewById(R.id.item_time)).getText().toString());

        // the short second page ends the list: back at its end nothing loads, and a pull starts
        // again from the first page
        RecyclerView list = lists.get(0);
        list.scrollToPosition(19);
        // Scrolling to the last row loads the next page: 20 rows plus 2 more gives 22, which is
        // fewer than two full pages.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(0);
        RentActivityTest.idle();
        list.scrollToPosition(21);
        RentActivityTest.idle();
        // Walks up the parents from the list until it reaches the SmartRefreshLayout that wraps
        // it.
        View refresh = list;
        while (!(refresh instanceof SmartRefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        ((SmartRefreshLayout) refresh).autoRefresh();
        // A pull reloads only the first page, so the count drops from 22 back to 20.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 20);

        // a full first page followed by an empty one: the empty page keeps the rows on screen
        for (JsonObject news : Backend.store().all("news")) {
            // Every row not titled 旧闻 is removed, in all categories, leaving exactly the 20
            // inserted rows: one full page with nothing after it.
            if (!"旧闻".equals(news.get("title").getAsString())) {
                Backend.store().delete("news", news.get("id").getAsLong());
            }
        }
        SmartRefreshLayout layout = (SmartRefreshLayout) refresh;
        layout.autoRefresh();
        // The header going GONE is taken as the end of the refresh.
        Backend.waitFor(() -> layout.getRefreshHeader().getView().getVisibility() == View.GONE);
        list.scrollToPosition(0);
        RentActivityTest.idle();
        list.scrollToPosition(19);
        RentActivityTest.idle();
        // Waits until no OkGo request is running, so the page load started by the scroll has
        // finished before the count is checked.
        Backend.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        RentActivityTest.idle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /**
     * A depth-first search that stops at each RecyclerView without looking inside it, so lists
     * nested in a list are never collected.
     */
    private static void collect(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }
}
