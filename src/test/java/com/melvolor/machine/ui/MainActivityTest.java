/*
 * Starts the app as the launcher does, over rows inserted into the store, and walks through the
 * main screen: the home feed and its category switch, the banner row and the ad that opens the
 * shop, and the bottom tabs, including the jump from Mine to Cloud. The static helpers are also
 * used by other screen tests.
 */
package com.melvolor.machine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.Start;
import com.melvolor.machine.data.remote.BannerIndex;
import com.melvolor.machine.ui.cloud.CloudFragment;
import com.melvolor.machine.ui.cloud.CloudGoodsActivity;
import com.melvolor.machine.ui.home.HomeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    static void insert(String table, String json) {
        // Gson's lenient parser accepts the unquoted names and single quotes used by the tests.
        // The cast requires the text to be a JSON object.
        Backend.store().insert(table, (JsonObject) new JsonParser().parse(json));
    }

    /** Waits until the Home feed has arrived (its refresh ended). */
    public static void waitForFeed(Activity main) {
        SmartRefreshLayout refresh = main.findViewById(R.id.home_refresh);
        // The feed is treated as loaded once the refresh header is no longer shown.
        Backend.waitFor(() -> !refresh.getRefreshHeader().getView().isShown());
    }

    /** Selects a bottom tab as a tap does. */
    public static void selectTab(Activity main, int index) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.android_tab)).getChildAt(0)).getChildAt(index).performClick();
        // Idling runs the fragment transaction posted by the tab click, so the tab's fragment is
        // in place before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsHomeFeedAndOpensTabs() {
        // Each row is marked as approved or on sale so that the home feed lists it. accountId
        // links it to an account in the store.
        insert("device", "{title:'三一SR155旋挖钻机', brand:'三一', price:85, address:'郑州', useTime:3200, accountId:1, seller:{state:1, sold:-1}}");
        insert("lease", "{title:'徐工XR280出租', brand:'徐工', rent:6, address:'武汉', accountId:1, leaseInfor:{state:1, sold:-1}}");
        insert("recruit", "{title:'招旋挖机手', address:'成都', experience:'3', minsalary:8000, maxsalary:12000, releaseTime:'2026-12-01', accountId:1, examine:1}");
        insert("resume", "{title:'旋挖机手求职', salary:'10000', years:5, entryTime:'2026-12-20', manipulator:{name:'王强', address:'西安'}, accountId:2, examine:1}");

        Activity main = Start.launch();
        assertTrue(main instanceof MainActivity);
        waitForFeed(main);
        View decor = main.getWindow().getDecorView();
        List<String> texts = Start.texts(decor);
        for (String title : new String[]{"三一SR155旋挖钻机", "徐工XR280出租", "招旋挖机手", "首页", "云机械", "我的"}) {
            assertTrue(title + " in " + texts, texts.contains(title));
        }
        // Switching the feed category to 求职 swaps the list in place, and the resume row then
        // appears after one idle.
        Start.click(decor, "求职");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Start.texts(decor).contains("旋挖机手求职"));

        // banners and the box ad from /search/banner: the ad opens the box shop
        HomeAdapter feed = (HomeAdapter) ((RecyclerView) main.findViewById(R.id.home_recycler)).getAdapter();
        // The banners arrive in a separate request, so the test waits until item 0 of the feed has
        // them. The store has two.
        Backend.waitFor(() -> ((BannerIndex) feed.getItem(0)).getBanner() != null);
        assertEquals(2, ((BannerIndex) feed.getItem(0)).getBanner().size());
        // The ad is checked through the intent it started. No shop screen is actually built.
        main.findViewById(R.id.item_ad).performClick();
        assertEquals(CloudGoodsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Tab 1 is Cloud. It counts as selected when its fragment, found by class name as its tag,
        // is not hidden.
        selectTab(main, 1);
        assertFalse(((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(CloudFragment.class.getName()).isHidden());
        selectTab(main, 2);
        // Tab 2 is Mine. With no account after newProcess, it shows 未登录.
        assertTrue(Start.texts(decor).contains("未登录"));
        // 上传云机 on Mine jumps to Cloud through sInstance
        main.findViewById(R.id.mine_machine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Mine shortcut has to end on the same Cloud fragment a tab tap would show.
        assertFalse(((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(CloudFragment.class.getName()).isHidden());
    }
}
