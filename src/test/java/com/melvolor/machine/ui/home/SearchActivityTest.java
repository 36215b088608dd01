/*
 * Drives the search screens under Robolectric against the Backend fixture. searchAllByKeyword
 * types a word into SearchActivity, follows the intent it starts into SearchResultActivity, and
 * checks after a pause and resume that the word is back as history. searchWithinACategory does the
 * same for Search2Activity once per category flag, then follows the first row to DetailActivity.
 * Both tests depend on the counts and titles the store holds after newProcess, and they reuse idle
 * and waitForRows from RentActivityTest.
 */
package com.melvolor.machine.ui.home;

import static com.melvolor.machine.ui.home.RentActivityTest.idle;
import static com.melvolor.machine.ui.home.RentActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.ui.SearchResultActivity;
import com.melvolor.machine.util.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        // Every test starts from the same Backend state, and the counts asserted below (three hot
        // words, seven results) depend on it.
        Backend.newProcess();
    }

    @Test
    public void searchAllByKeyword() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        ViewGroup hot = activity.findViewById(R.id.search_hot);
        ViewGroup history = activity.findViewById(R.id.search_history);
        // The hot words fill in after the screen is set up, so the test waits for all three
        // children before it reads one.
        Backend.waitFor(() -> hot.getChildCount() == 3);
        assertEquals("三一", ((TextView) hot.getChildAt(1)).getText().toString());
        // Before any search the delete control is invisible; after the word is in the history it
        // is visible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_delete).getVisibility());

        ((EditText) activity.findViewById(R.id.search_input)).setText("旋挖");
        TextView action = activity.findViewById(R.id.search_action);
        assertEquals("搜索", action.getText().toString());
        action.performClick();
        // getNextStartedActivity takes the intent the click started, and that same intent builds
        // SearchResultActivity, so the result screen gets exactly the extras the search screen
        // sent.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("旋挖", result.getStringExtra("actionFlag"));
        // The word is cached under CACHE_SEARCH; the history checked after the resume is expected
        // to show this cached word.
        assertEquals("旋挖", SharedUtils.newInstance().getString("CACHE_SEARCH"));

        // the results: every device, lease, recruit and resume whose title holds the word
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) results.findViewById(R.id.android_container)).getChildAt(0);
        // The list fills asynchronously, so the test waits until all seven matches across the
        // record kinds are in the adapter.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 7);

        // back on the search screen the word is in the history
        controller.pause().resume();
        assertEquals(1, history.getChildCount());
        assertEquals("旋挖", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_delete).getVisibility());
        // Tapping a hot word starts a search with that word directly, without going through the
        // input field.
        hot.getChildAt(2).performClick();
        assertEquals("挖掘机", shadowOf(activity).getNextStartedActivity().getStringExtra("actionFlag"));
    }

    @Test
    public void searchWithinACategory() {
        // Each pass builds a fresh Search2Activity from its own intent, so the flag decides the
        // category for that pass only.
        for (int flag : new int[]{1, 2}) {
            Intent intent = new Intent().putExtra("actionFlag", flag);
            Search2Activity activity = Robolectric.buildActivity(Search2Activity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.search_input)).setText(flag == 1 ? "三一" : "徐工");
            activity.findViewById(R.id.search_action).performClick();
            RecyclerView list = activity.findViewById(R.id.search_recycler);
            // The expected string lists the row titles in order, each ending in a bar: flag 1
            // yields two matches, flag 2 yields one.
            waitForRows(list, flag == 1 ? "三一SR205旋挖钻机 2016年 车况好|三一SR155旋挖钻机 2019年 低小时|" : "徐工XR280旋挖钻机出租|");
            // Pending main-looper work runs first, so a view holder exists for position 0 before
            // it is clicked.
            idle();
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            // The category flag reaches the detail screen twice: as the int extra and on the
            // entity's own flag.
            assertEquals(flag, detail.getIntExtra("actionFlag", 0));
            assertEquals(flag, ((BaseGoods) detail.getSerializableExtra("actionEntity")).getFlag());
        }
    }
}
