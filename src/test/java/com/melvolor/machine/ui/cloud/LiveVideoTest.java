/*
 * Checks the live-video screen's local behavior, with no login. The two tab labels swap which
 * panel is visible, and the playback list holds ten entries. Picking a camera recolors the camera
 * labels. The title bar's right text starts SaveFileActivity, which toasts 暂无储存文件 when nothing is
 * stored.
 */
package com.melvolor.machine.ui.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** Live and playback panels, the three cameras, and 储存文件 opening the stored files. */
    @Test
    public void liveVideoPanelsCamerasAndStoredFiles() {
        Activity activity = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
        View live = activity.findViewById(R.id.ll_live_video);
        View playback = activity.findViewById(R.id.ll_video_playback);
        // Switching to playback hides the live panel with GONE, so it takes no layout space;
        // switching back reverses both panels.
        activity.findViewById(R.id.tv_live_video_playback).performClick();
        assertEquals(View.GONE, live.getVisibility());
        assertEquals(View.VISIBLE, playback.getVisibility());
        // The playback list has ten items as soon as the panel shows, with no wait on the Backend.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.rv_video_playback)).getAdapter().getItemCount());
        activity.findViewById(R.id.tv_live_video).performClick();
        assertEquals(View.VISIBLE, live.getVisibility());
        assertEquals(View.GONE, playback.getVisibility());

        TextView camera1 = activity.findViewById(R.id.tv_live_video_camera1);
        TextView camera3 = activity.findViewById(R.id.tv_live_video_camera3);
        // The selected camera's label turns black while the others use text_grey_d2; only camera 1
        // is checked as the unselected case.
        camera3.performClick();
        assertEquals(activity.getResources().getColor(R.color.black), camera3.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.text_grey_d2), camera1.getCurrentTextColor());

        TextView files = activity.findViewById(R.id.android_bar_text1);
        assertEquals(View.VISIBLE, files.getVisibility());
        assertEquals("储存文件", files.getText().toString());
        files.performClick();
        // The intent is only inspected; the stored-files screen is then built separately, since
        // Robolectric does not start it.
        assertEquals(SaveFileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(SaveFileActivity.class).setup();
        // The empty-state toast appears only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无储存文件", ShadowToast.getTextOfLatestToast());
    }
}
