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

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.Start;
import com.melvolor.machine.ui.MainActivityTest;
import com.melvolor.machine.ui.home.news.NewsListActivity;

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
        String link = "http://www.machinery.example/banner/1.html";
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class,
                new Intent().putExtra("actionFlag", link)).setup().get();
        assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.android_web)).getLastLoadedUrl());
    }

    @Test
    public void readANewsCategory() {
        // 行业资讯 on Home hands on the categories it preloaded
        Activity main = Start.launch();
        MainActivityTest.waitForFeed(main);
        Start.click(main.getWindow().getDecorView(), "行业资讯");
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        assertTrue(Start.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("行业动态", "政策法规", "施工技术")));
        List<RecyclerView> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lists);
        assertEquals(3, lists.size());
        Backend.waitFor(() -> lists.get(0).getAdapter().getItemCount() == 2 && lists.get(1).getAdapter().getItemCount() == 1
                && lists.get(2).getAdapter().getItemCount() == 1);
        RentActivityTest.idle();
        View first = lists.get(0).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("旋挖钻机市场上半年回暖", ((TextView) first.findViewById(R.id.item_title)).getText().toString());
        assertEquals("2024-06-18", ((TextView) first.findViewById(R.id.item_time)).getText().toString());
    }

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
