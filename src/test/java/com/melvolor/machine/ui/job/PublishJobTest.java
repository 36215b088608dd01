/*
 * Drives the publish screens and the my-posts screen for resumes and recruitment posts. A form is
 * a RecyclerView whose rows are found by row id through PublishAdapter.getIndexById, so edit and
 * pick address fields by id (0, 9, 200, 300 …) rather than by position. pick works through the
 * shared bottom popup, and submit clicks the button in the last row. Every form step waits in
 * loaded until the look-ups have finished. The asserts then read the toasts and store rows the
 * screen produced on submit, against a fixture of two resumes and two recruits.
 */
package com.melvolor.machine.ui.job;

import static com.melvolor.machine.ui.job.JobTest.row;
import static com.melvolor.machine.ui.job.JobTest.tab;
import static com.melvolor.machine.ui.job.JobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.ui.home.job.JobActivity;
import com.melvolor.machine.ui.home.job.JobInfoActivity;
import com.melvolor.machine.ui.publish.PublishAdapter;
import com.melvolor.machine.ui.publish.PublishJobActivity;
import com.melvolor.machine.ui.publish.PublishRecruitActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void publishResumeThenItIsInMyPostsAwaitingReview() {
        // The resume is published by whoever is logged in here; the later accountId check expects
        // this to be account 2.
        Backend.login("13800000002", "123456");
        Activity publish = open(PublishJobActivity.class);
        fillResume(publish, "13900000003");
        // a second skill and a second project
        row(form(publish), index(publish, 13)).performClick();
        pick(publish, 203, "请选择设备类型", 1);
        pick(publish, 204, "请选择设备品牌", 3);
        pick(publish, 205, "请选择设备型号", 0);
        // The row with id 14 likewise adds project rows 302 and 303 after the first project's 300
        // and 301.
        row(form(publish), index(publish, 14)).performClick();
        edit(publish, 302, R.id.item_edit, "济南地铁");
        edit(publish, 303, R.id.item_desc, "挖掘机司机");
        submit(publish);
        // The store held two resumes, so a count of three means the submit reached it.
        Backend.waitFor(() -> Backend.store().all("resume").size() == 3);
        assertEquals("发布成功，后台审核中", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        JsonObject row = Backend.store().find("resume", 3);
        assertEquals(2, row.get("accountId").getAsInt());
        // A new post is stored with examine 0, and the my-posts list later refuses to open such a
        // row.
        assertEquals(0, row.get("examine").getAsInt());
        assertEquals("北京-北京市-东城区", row.getAsJsonObject("manipulator").get("address").getAsString());
        // Each skill set is stored as one type/brand/model string, in the order the sets were
        // filled; each project joins its two fields with a dash.
        assertEquals("[{\"skill\":\"旋挖钻机/三一/SR205\"},{\"skill\":\"挖掘机/中联重科/ZTC250\"}]", row.get("skills").toString());
        assertEquals("[{\"experience\":\"港珠澳桥基-担任机长\"},{\"experience\":\"济南地铁-挖掘机司机\"}]", row.get("experiences").toString());

        // The full name is needed because the market JobActivity is imported under the same simple
        // name.
        Activity mine = Robolectric.buildActivity(com.melvolor.machine.ui.mine.other.JobActivity.class).setup().get();
        tab(mine.findViewById(R.id.android_tab), 1);
        // shownList idles first, so the list of the newly selected tab is the one on show when the
        // view tree is searched.
        RecyclerView list = shownList(mine);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("十年旋挖机手求职", text(row(list, 0), R.id.item_title));
        row(list, 0).performClick();
        assertEquals("审核通过后才可查看", ShadowToast.getTextOfLatestToast());
        // The unreviewed row shows a toast and starts nothing, while the already reviewed row 1
        // opens the detail screen.
        assertNull(shadowOf(mine).getNextStartedActivity());
        row(list, 1).performClick();
        assertEquals(JobInfoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishRecruitmentPostAwaitingReview() {
        Backend.login("13800000001", "123456");
        Activity publish = open(PublishRecruitActivity.class);
        fillRecruit(publish);
        submit(publish);
        Backend.waitFor(() -> Backend.store().all("recruit").size() == 3);
        assertEquals("发布成功，后台审核中", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        JsonObject row = Backend.store().find("recruit", 3);
        assertEquals("招起重机司机", row.get("title").getAsString());
        // One assert over the joined fields shows them all at once. The salaries print as 6000.0
        // and 9000.0 because they are read without getAsString. accountId 1 is the logged-in owner
        // and examine 0 the unreviewed state.
        assertEquals("旋挖钻机 SR155 北京-北京市-东城区 3 6000.0 9000.0 男 20-45 初中 1 0",
                row.get("baseType").getAsString() + " " + row.get("model").getAsString() + " " + row.get("address").getAsString()
                        + " " + row.get("experience").getAsString() + " " + row.get("minsalary") + " " + row.get("maxsalary")
                        + " " + row.get("sex").getAsString() + " " + row.get("age").getAsString() + " " + row.get("education").getAsString()
                        + " " + row.get("accountId") + " " + row.get("examine"));
        // not public before review
        Activity market = Robolectric.buildActivity(JobActivity.class).setup().get();
        RecyclerView list = market.findViewById(R.id.footer_translation);
        // Waiting for any row and then asserting exactly two shows that the unreviewed recruit
        // stays out of the public list.
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void pauseAndRestartMyPosts() {
        Backend.login("13800000001", "123456");
        // Entering through MainActivity's third tab checks that mine_job starts the my-posts
        // screen; that started intent then builds it.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main.findViewById(R.id.android_tab), 2);
        main.findViewById(R.id.mine_job).performClick();
        Activity mine = Robolectric.buildActivity(com.melvolor.machine.ui.mine.other.JobActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView recruits = shownList(mine);
        Backend.waitFor(() -> recruits.getAdapter().getItemCount() == 1);
        assertEquals("暂停招聘", text(row(recruits, 0), R.id.item_btn2));
        row(recruits, 0).findViewById(R.id.item_btn2).performClick();
        // Each tap on the button flips susp: the first tap sets 1, the next sets 2. Both the
        // stored value and the row's label are awaited, because the label follows only after the
        // reply is handled.
        Backend.waitFor(() -> Backend.store().find("recruit", 1).get("susp").getAsInt() == 1);
        Backend.waitFor(() -> "重启招聘".equals(text(row(recruits, 0), R.id.item_btn2)));
        assertEquals("暂停发布", text(row(recruits, 0), R.id.item_status));
        // Pending looper work runs first, so the second click reaches the rebound row.
        shadowOf(Looper.getMainLooper()).idle();
        row(recruits, 0).findViewById(R.id.item_btn2).performClick();
        Backend.waitFor(() -> Backend.store().find("recruit", 1).get("susp").getAsInt() == 2);
        Backend.waitFor(() -> "已发布".equals(text(row(recruits, 0), R.id.item_status)));
        assertEquals("重启招聘成功", ShadowToast.getTextOfLatestToast());

        // Tab 1 holds the account's resumes, and the same button pauses them.
        tab(mine.findViewById(R.id.android_tab), 1);
        RecyclerView resumes = shownList(mine);
        Backend.waitFor(() -> resumes.getAdapter().getItemCount() == 1);
        row(resumes, 0).findViewById(R.id.item_btn2).performClick();
        Backend.waitFor(() -> Backend.store().find("resume", 1).get("susp").getAsInt() == 1);
        Backend.waitFor(() -> "重启求职".equals(text(row(resumes, 0), R.id.item_btn2)));
    }

    @Test
    public void editMyPosts() {
        Backend.login("13800000001", "123456");
        Activity mine = Robolectric.buildActivity(com.melvolor.machine.ui.mine.other.JobActivity.class).setup().get();
        RecyclerView recruits = shownList(mine);
        Backend.waitFor(() -> recruits.getAdapter().getItemCount() == 1);
        // item_btn1 starts the publish screen with the post in its intent, so the form opens
        // filled with the stored values.
        row(recruits, 0).findViewById(R.id.item_btn1).performClick();
        Activity edit = Robolectric.buildActivity(PublishRecruitActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The look-ups must be done and the rows bound before a field is changed.
        loaded(edit);
        edit(edit, 0, R.id.item_edit, "急招旋挖钻机机手");
        submit(edit);
        Backend.waitFor(() -> "急招旋挖钻机机手".equals(Backend.store().find("recruit", 1).get("title").getAsString()));
        JsonObject recruit = Backend.store().find("recruit", 1);
        // Only the title was edited. The other fields keep their stored values, examine reads 0,
        // and the size check shows no second row was created.
        assertEquals("SR205 河北省-石家庄市-长安区 12000.0 0", recruit.get("model").getAsString() + " "
                + recruit.get("address").getAsString() + " " + recruit.get("maxsalary") + " " + recruit.get("examine"));
        assertEquals(2, Backend.store().all("recruit").size());

        // a second project: each project keeps its own detail through the edit
        JsonObject project = new JsonObject();
        project.addProperty("experience", "雄安站房-担任副机手");
        // The project is added straight to the stored row, so the edit form has to build two
        // project sets from the store.
        Backend.store().find("resume", 1).getAsJsonArray("experiences").add(project);
        tab(mine.findViewById(R.id.android_tab), 1);
        RecyclerView resumes = shownList(mine);
        Backend.waitFor(() -> resumes.getAdapter().getItemCount() == 1);
        row(resumes, 0).findViewById(R.id.item_btn1).performClick();
        edit = Robolectric.buildActivity(PublishJobActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        loaded(edit);
        // down to the button and back up, as a user looks the form over: the rows' views are reused
        form(edit).scrollToPosition(form(edit).getAdapter().getItemCount() - 1);
        // Each idle lets the scroll finish and the rows rebind before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        form(edit).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the salary changes, so years, both skills and both projects must come through the
        // recycled rows unchanged.
        edit(edit, 11, R.id.item_edit, "11000");
        submit(edit);
        Backend.waitFor(() -> "11000".equals(Backend.store().find("resume", 1).get("salary").getAsString()));
        JsonObject resume = Backend.store().find("resume", 1);
        assertEquals(5, resume.get("years").getAsInt());
        assertEquals("[{\"skill\":\"旋挖钻机/三一/SR205\"},{\"skill\":\"旋挖钻机/徐工/XR180\"}]", resume.get("skills").toString());
        assertEquals("[{\"experience\":\"京雄高速桩基-担任主机手\"},{\"experience\":\"雄安站房-担任副机手\"}]",
                resume.get("experiences").toString());
    }

    @Test
    public void publishScreensCheckTheirInput() {
        Backend.login("13800000002", "123456");
        // The controller is kept so this screen can be torn down before the recruit form opens.
        org.robolectric.android.controller.ActivityController<PublishJobActivity> screen = Robolectric.buildActivity(PublishJobActivity.class).setup();
        Activity publish = screen.get();
        loaded(publish);
        submit(publish);
        // An empty form fails on the title check first.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        fillResume(publish, "1390000000");
        submit(publish);
        // A ten-digit phone gets past the earlier fields and fails on the phone check.
        assertEquals("无效手机号", ShadowToast.getTextOfLatestToast());
        edit(publish, 9, R.id.item_edit, "13900000003");
        edit(publish, 301, R.id.item_desc, "");
        submit(publish);
        // With the phone fixed, clearing the first project's description makes the project check
        // the one that fails.
        assertEquals("请完善项目经验", ShadowToast.getTextOfLatestToast());

        // The resume screen is destroyed first, so only one publish screen is alive while the
        // recruit form is used.
        screen.pause().stop().destroy();
        Activity recruit = open(PublishRecruitActivity.class);
        fillRecruit(recruit);
        // Clearing row 6 after a full fill leaves that row's check as the only one that can fail.
        edit(recruit, 6, R.id.item_edit, "");
        submit(recruit);
        assertEquals("最高薪资不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // None of the failed submits added a row: both kinds still number two.
        assertEquals(2, Backend.store().all("resume").size());
        assertEquals(2, Backend.store().all("recruit").size());
    }

    /**
     * Fills every resume row by id, with edit for typed rows and pick for popup rows; the place
     * pick takes three choices, one per level. Ids 200 to 202 are the first skill set and 300 and
     * 301 the first project.
     */
    private static void fillResume(Activity a, String phone) {
        edit(a, 0, R.id.item_edit, "十年旋挖机手求职");
        edit(a, 2, R.id.item_edit, "王五");
        pick(a, 3, "请选择性别", 0);
        edit(a, 4, R.id.item_edit, "30");
        pick(a, 5, "请选择学历", 1);
        edit(a, 6, R.id.item_edit, "机械");
        edit(a, 7, R.id.item_edit, "10");
        pick(a, 8, "请选择所在地点", 0, 0, 0);
        edit(a, 9, R.id.item_edit, phone);
        edit(a, 10, R.id.item_edit, "旋挖钻机机手");
        edit(a, 11, R.id.item_edit, "12000");
        pick(a, 12, "请选择求职状态", 0);
        pick(a, 200, "请选择设备类型", 0);
        pick(a, 201, "请选择设备品牌", 0);
        pick(a, 202, "请选择设备型号", 1);
        edit(a, 300, R.id.item_edit, "港珠澳桥基");
        edit(a, 301, R.id.item_desc, "担任机长");
    }

    private static void fillRecruit(Activity a) {
        edit(a, 0, R.id.item_edit, "招起重机司机");
        pick(a, 1, "请选择设备类型", 0);
        pick(a, 2, "请选择设备型号", 0);
        pick(a, 3, "请选择工作地点", 0, 0, 0);
        edit(a, 4, R.id.item_edit, "3");
        edit(a, 5, R.id.item_edit, "6000");
        edit(a, 6, R.id.item_edit, "9000");
        pick(a, 7, "请选择性别", 0);
        edit(a, 8, R.id.item_edit, "20-45");
        pick(a, 9, "请选择学历", 0);
    }

    private static Activity open(Class<? extends Activity> screen) {
        // setup alone is not enough: loaded also waits for the look-ups, so callers get a form
        // whose rows are bound.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        loaded(activity);
        return activity;
    }

    /** The look-ups have answered (the refresh header is gone and no call is still running). */
    private static void loaded(Activity a) {
        SmartRefreshLayout refresh = a.findViewById(R.id.android_refresh);
        // Both conditions are needed. A hidden header means the refresh ended, and zero running
        // calls on OkGo's OkHttp dispatcher means no request is still in flight. The idle then
        // runs the callbacks those calls posted.
        Backend.waitFor(() -> refresh.getRefreshHeader().getView().getVisibility() == View.GONE
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView form(Activity a) {
        // The form list is the first child of android_container.
        return (RecyclerView) ((ViewGroup) a.findViewById(R.id.android_container)).getChildAt(0);
    }

    private static int index(Activity a, int id) {
        // Positions move when rows are added, so the index is looked up afresh on every call.
        return ((PublishAdapter) form(a).getAdapter()).getIndexById(id);
    }

    private static void edit(Activity a, int id, int view, String text) {
        ((TextView) row(form(a), index(a, id)).findViewById(view)).setText(text);
    }

    /** Taps the row, waits for its picker and taps the choices (OK where the picker has one). */
    private static void pick(Activity a, int id, String title, int... choices) {
        View popup = a.findViewById(R.id.android_bottom);
        RecyclerView list = popup.findViewById(R.id.item_recycler);
        // The popup and its list are found once and reused for each level of a multi-level pick,
        // such as the three taps for a place.
        row(form(a), index(a, id)).findViewById(R.id.item_text).performClick();
        for (int choice : choices) {
            // Matching the title as well as visibility keeps a choice from landing on the previous
            // level's list. The count check waits until the chosen position exists.
            Backend.waitFor(() -> popup.isShown() && title.equals(text(popup, R.id.item_title))
                    && list.getAdapter() != null && list.getAdapter().getItemCount() > choice);
            row(list, choice).performClick();
        }
        // A picker that closes itself on a tap is gone by now; one still showing after the last
        // choice is confirmed with its OK button.
        if (popup.isShown()) {
            popup.findViewById(R.id.item_ok).performClick();
        }
    }

    private static void submit(Activity a) {
        RecyclerView form = form(a);
        // The submit button sits in the last row, and row lays the list out tall enough to bind
        // it.
        row(form, form.getAdapter().getItemCount() - 1).findViewById(R.id.item_submit).performClick();
    }

    /** The list of the tab on show. */
    private static RecyclerView shownList(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // The search covers the whole window, so it also finds lists outside the form container.
        return find(a.getWindow().getDecorView());
    }

    private static RecyclerView find(View view) {
        // isShown skips lists on hidden tabs, so the first visible RecyclerView in depth-first
        // order is returned, or null if there is none.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
