package com.ixvinia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvinia.android.adpter.ViewHolder;
import com.melvolor.machine.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshManagerTest {

    /** A list screen whose pages hold 12 rows; it records the pages it was asked for. */
    public static class Rows extends BaseRefreshActivity<String> {
        final List<Integer> mPages = new ArrayList<>();

        @Override
        protected void onInit(Bundle savedInstanceState) {
            getRefreshManager().setDefaultRows(12);
            getRefreshManager().setOnRefreshCallback((manager, page) -> mPages.add(page));
        }

        @Override
        public BaseQuickAdapter<String, ? extends ViewHolder> bindAdapter() {
            return new BaseQuickAdapter<String, ViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(ViewHolder holder, String item) {
                    holder.setText(android.R.id.text1, item);
                }
            };
        }

        void answer(String prefix, int count) {
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                rows.add(prefix + i);
            }
            getRefreshManager().refreshSucceed(mAdapter, rows);
            shadowOf(Looper.getMainLooper()).idle();
        }

        void scrollToEnd() {
            mAndroidRecycler.scrollToPosition(mAdapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void refreshReplacesLoadMoreAppendsAndAShortPageEnds() {
        Rows screen = Robolectric.buildActivity(Rows.class).setup().get();
        screen.getRefreshManager().autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        screen.answer("a", 12);

        screen.scrollToEnd();
        screen.answer("b", 5);
        assertEquals(17, screen.mAdapter.getItemCount());
        assertEquals("b0", screen.mAdapter.getItem(12));

        screen.mAndroidRecycler.scrollToPosition(0);
        screen.scrollToEnd();
        assertEquals("[1, 2]", screen.mPages.toString());

        screen.getRefreshManager().autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        screen.answer("c", 3);
        assertEquals("[1, 2, 1]", screen.mPages.toString());
        assertEquals(3, screen.mAdapter.getItemCount());
        assertEquals("c0", screen.mAdapter.getItem(0));
    }
}
