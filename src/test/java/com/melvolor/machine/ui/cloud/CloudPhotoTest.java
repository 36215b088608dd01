/*
 * Follows a work photo from the list in CloudMechanicalImgVideo, through its detail screen and its
 * download to external storage, to its entry in SaveFileActivity. The time string of the first row
 * is the key that travels through every step. It is the detail intent's time extra, the saved
 * file's name, and the time extra again when the stored file is opened.
 */
package com.melvolor.machine.ui.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class CloudPhotoTest {

    /**
     * Each test starts after Backend.newProcess() and the same login.
     */
    @Before
    public void setUp() {
        Backend.newProcess();
        Backend.login("13800000001", "123456");
    }

    /** The work photos tab lists the machine's photos, newest first; one opens, is saved, and is then among the stored files. */
    @Test
    public void photoListDetailAndSave() throws Exception {
        // The tab screen gets the machine's deviceId 1 and its SN as snId.
        Activity tabs = Robolectric.buildActivity(CloudMechanicalImgVideo.class, new Intent(RuntimeEnvironment.getApplication(),
                CloudMechanicalImgVideo.class).putExtra("deviceId", 1).putExtra("snId", "YH20240001")).setup().get();
        ListView list = tabs.findViewById(R.id.lv_cloud_img_id);
        // The list holds two photos once loaded.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        // Newest first: row 0 is today's 09:30:00 photo, with the date in LocalDate's ISO text.
        String today = LocalDate.now() + " 09:30:00";
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(today, ((TextView) row.findViewById(R.id.tv_cloud_img_time_id)).getText().toString());
        // Clicking row 0 starts CloudMechanicalImgDetails with the row's time in the time extra.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CloudMechanicalImgDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals(today, detail.getStringExtra("time"));

        Activity photo = Robolectric.buildActivity(CloudMechanicalImgDetails.class, detail).setup().get();
        // Expected path: CloudPicture under external storage, named by the time string plus .jpg.
        File saved = new File(Environment.getExternalStorageDirectory(), "CloudPicture/" + today + ".jpg");
        photo.findViewById(R.id.android_bar_text1).performClick();
        // Waits for the first toast of the download to appear.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载成功,保存路径" + saved, ShadowToast.getTextOfLatestToast());
        byte[] png = Files.readAllBytes(saved.toPath());
        // Bytes 1 to 3 of a PNG file spell PNG, so the saved file holds PNG data despite its .jpg
        // name.
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
        shadowOf(Looper.getMainLooper()).idle();
        // A second click once the file exists shows only the path, without the download message.
        photo.findViewById(R.id.android_bar_text1).performClick();
        assertEquals("保存路径" + saved, ShadowToast.getTextOfLatestToast());

        // 储存文件 lists it and opens it again
        Activity files = Robolectric.buildActivity(SaveFileActivity.class).setup().get();
        // The stored-file list is the first child of android_container, and exactly one file is
        // listed.
        ListView stored = (ListView) ((android.view.ViewGroup) files.findViewById(R.id.android_container)).getChildAt(0);
        assertEquals(1, stored.getAdapter().getCount());
        // A click with a null view still starts the viewer, with the time and the file's path as
        // extras.
        stored.performItemClick(null, 0, 0);
        Intent again = shadowOf(files).getNextStartedActivity();
        assertEquals(today, again.getStringExtra("time"));
        assertEquals(saved.getPath(), again.getStringExtra("path"));
    }
}
