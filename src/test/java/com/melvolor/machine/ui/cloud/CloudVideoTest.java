/*
 * Drives the cloud image and video screen under Robolectric against the in-process Backend, with a
 * login in setUp. It opens the screen for device 1 and switches to the video tab. It then moves
 * the start time back a day with the date-wheel dialog and checks the rows the new query returns.
 * Clicking a row must mark the stored yunVideo record as uploaded and start
 * CloudVideoPlayViewActivity. The player is then built from that same intent, so its video path,
 * AV options and tap-driven controller are checked against what the list screen passed on.
 */
package com.melvolor.machine.ui.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.widget.MediaController;
import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class CloudVideoTest {

    @Before
    public void setUp() {
        Backend.newProcess();
        // The login runs before any screen is built, so the activity starts with an existing
        // session.
        Backend.login("13800000001", "123456");
    }

    /** The video tab searches a time range; a video is uploaded from the box, then played. */
    @Test
    public void videosOfATimeRangeAndPlayingOne() {
        CloudMechanicalImgVideo activity = Robolectric.buildActivity(CloudMechanicalImgVideo.class, new Intent(
                RuntimeEnvironment.getApplication(), CloudMechanicalImgVideo.class).putExtra("deviceId", 1)
                .putExtra("snId", "YH20240001")).setup().get();
        // The screen fills memberId asynchronously, so the tab click waits for it and for the main
        // looper to drain; otherwise the click could run before the member is known.
        Backend.waitFor(() -> activity.memberId == 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_video_id).performClick();
        // Waits until a dialog has been shown and then dismissed, which ends the tab's first load;
        // reading the adapter before that could see a count that is not final.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        ListView list = activity.findViewById(R.id.rv_video_list_id);
        // today has none yet; from yesterday 00:00 on there are two
        assertEquals(0, list.getAdapter().getCount());
        // The default range gives 0 rows and a start of yesterday 00:00 gives 2, so the count
        // moving from 0 to 2 proves the picked time reaches the query.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        activity.findViewById(R.id.tv_startTime_id).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
        // The dialog's children are read as wheels in the order year, month, day, hour, minute, so
        // this array must keep that order.
        int[] values = {yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth(), 0, 0};
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The start label is checked only after the new query has produced its two rows.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("开始:" + yesterday + " 00:00:00", ((TextView) activity.findViewById(R.id.tv_startTime_id)).getText().toString());
        // Row 0 is bound straight through the adapter's getView, so no layout pass of the ListView
        // is needed to read it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("前方作业", ((TextView) row.findViewById(R.id.tv_cloud_date_id)).getText().toString());
        assertEquals(yesterday + " 09:15:00", ((TextView) row.findViewById(R.id.tv_history_time_id)).getText().toString());

        // One click both updates the store and starts the player, so the test waits on
        // peekNextStartedActivity, which leaves the intent queued for the get call that follows.
        list.performItemClick(row, 0, 0);
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertTrue(Backend.store().find("yunVideo", 1).get("uploaded").getAsBoolean());
        assertEquals(CloudVideoPlayViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("rtmp://www.machine-cloud.example/live/YH20240001-1", play.getStringExtra("videoPath"));

        // Robolectric does not launch started intents by itself, so the player is built from the
        // captured intent to check what it does with that extra.
        CloudVideoPlayViewActivity player = Robolectric.buildActivity(CloudVideoPlayViewActivity.class, play).setup().get();
        PLVideoView video = player.findViewById(R.id.VideoView);
        assertEquals("rtmp://www.machine-cloud.example/live/YH20240001-1", video.getVideoPath());
        assertEquals(1, video.getAVOptions().getInteger("live-streaming"));
        assertEquals(1, video.getAVOptions().getInteger("mediacodec"));
        assertTrue(video.isPlaying());
        // a tap shows the controller; its button pauses
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (10,10), stamped with the current uptime, is enough to bring up the
        // controller.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // The controller is private to the player and is read reflectively by field name.
        MediaController controller = (MediaController) CloudStatsTest.field(player, "mMediaController");
        assertTrue(controller.isShowing());
        // The pause control is the first child of the content view of the controller's getWindow_2
        // popup; its label flips between 暂停 and 播放 as playback stops and starts.
        TextView pause = (TextView) ((ViewGroup) controller.getWindow_2().getContentView()).getChildAt(0);
        assertEquals("暂停", pause.getText().toString());
        pause.performClick();
        assertFalse(video.isPlaying());
        assertEquals("播放", pause.getText().toString());
    }
}
