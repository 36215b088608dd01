/*
 * Tests the job market screens. JobActivity lists recruitment posts on its first tab and resumes
 * on its second, and tapping a row opens RecruitInfoActivity or JobInfoActivity with that row's
 * entity. The detail tests build those screens straight from a store row parsed by Gson, then
 * check that the call button dials the number shown. The static row, text and tab helpers are
 * shared with PublishJobTest: row lays the list out before it looks up a holder, text tolerates a
 * missing row, and tab clicks through the tab view's first child.
 */
package com.melvolor.machine.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.ui.home.job.JobActivity;
import com.melvolor.machine.ui.home.job.JobInfoActivity;
import com.melvolor.machine.ui.home.job.RecruitInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class JobTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void browseRecruitsAndSeekers() {
        Activity activity = Robolectric.buildActivity(JobActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.footer_translation);
        // The fixture holds two recruits. Their count is awaited because the list fills only after
        // its request returns.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("招挖掘机司机", text(row(list, 0), R.id.item_title));
        assertEquals("7000-9000元/月", text(row(list, 0), R.id.item_price));
        // Row 1 is the second recruit. Its entity travels as a Serializable extra and is matched
        // here by title.
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecruitInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("招旋挖钻机机手", ((Recruit) next.getSerializableExtra("actionEntity")).getTitle());

        // The same RecyclerView serves both tabs and holds two rows on each, so the wait is on the
        // first title changing, not on the count.
        tab(activity.findViewById(R.id.job_tab), 1);
        // While row 0 has no holder, row and text both return null, and putting the literal first
        // in the equals keeps that case from throwing.
        Backend.waitFor(() -> "挖掘机司机求职".equals(text(row(list, 0), R.id.item_title)));
        assertEquals("五年旋挖经验求职", text(row(list, 1), R.id.item_title));
        assertEquals("工作经验5年", text(row(list, 1), R.id.item_experience));
        row(list, 1).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobInfoActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 of the resume tab is resume 1 in the store.
        assertEquals(1, ((Job) next.getSerializableExtra("actionEntity")).getId());
    }

    @Test
    public void resumeDetailAndCall() {
        // The entity is parsed from the raw store row, so the detail screen is tested without
        // going through the list.
        Activity activity = open(JobInfoActivity.class, new Gson().fromJson(Backend.store().find("resume", 1), Job.class));
        assertEquals("张伟", text(activity.getWindow().getDecorView(), R.id.info_name));
        assertEquals("13800000001", text(activity.getWindow().getDecorView(), R.id.info_phone));
        // contains is used because the skill appears inside a longer field.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.info_text6).contains("旋挖钻机/三一/SR205"));
        assertEquals("京雄高速桩基-担任主机手", text(activity.getWindow().getDecorView(), R.id.info_text8));
        activity.findViewById(R.id.item_submit).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void recruitDetailAndCall() {
        // a post as a list hands it on, without its publisher
        JsonObject row = Backend.store().find("recruit", 2);
        Activity activity = open(RecruitInfoActivity.class, new Gson().fromJson(row, Recruit.class));
        View root = activity.getWindow().getDecorView();
        assertEquals("招挖掘机司机", text(root, R.id.info_title));
        assertEquals("7000-9000元/月", text(root, R.id.info_price));
        // The phone is awaited rather than asserted at once because it arrives later than the
        // fields parsed from the row. The name is checked only after the phone has arrived.
        Backend.waitFor(() -> "13800000002".equals(text(root, R.id.info_phone)));
        assertEquals("李师傅", text(root, R.id.info_name));
        assertTrue(text(root, R.id.info_text4).contains("CLG922E"));
        activity.findViewById(R.id.item_submit).performClick();
        assertEquals("tel:13800000002", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static Activity open(Class<? extends Activity> screen, Serializable entity) {
        // An explicit component plus the entity extra starts the screen the same way a tap in the
        // list would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("actionEntity", entity);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The item view at this adapter position, after laying the list out tall enough to hold every row. */
    static View row(RecyclerView list, int position) {
        // Without a fresh measure and layout, only rows bound by the last layout pass have a
        // holder, so a newly loaded or off-screen position would give null. Measuring exactly 1080
        // by 20000 and laying out at that size binds every row these lists hold.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position with no holder gives null instead of throwing, so wait conditions can simply
        // fail and be retried.
        return holder == null ? null : holder.itemView;
    }

    static String text(View root, int id) {
        // A null root gives null. A non-null root must contain a TextView with this id, or the
        // call throws.
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The first child of tabLayout must be a view group holding one child per tab; clicking the
     * child at position selects that tab.
     */
    static void tab(View tabLayout, int position) {
        ((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(position).performClick();
    }
}
