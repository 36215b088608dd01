package com.melvolor.machine.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.remote.NewsBean;
import com.melvolor.machine.ui.home.news.NewsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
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
        // the categories as the Home screen hands them on (a list from /informationClassify/all)
        NewsBean categories = new Gson().fromJson("[{\"id\": 1, \"name\": \"行业动态\"}, {\"id\": 2, \"name\": \"保养知识\"}]", NewsBean.class);
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class,
                new Intent().putExtra("actionEntity", categories)).setup().get();
        List<RecyclerView> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lists);
        assertEquals(2, lists.size());
        Backend.waitFor(() -> lists.get(0).getAdapter().getItemCount() == 2 && lists.get(1).getAdapter().getItemCount() == 1);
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
