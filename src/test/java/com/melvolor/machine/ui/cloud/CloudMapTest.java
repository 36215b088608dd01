/*
 * Checks the Cloud tab of MainActivity and the same CloudFragment as hosted by CloudSnActivity. It
 * covers the logged-in user's machine markers, the camera target, the status popup and its
 * buttons, the installed-box list and a lookup by SN. cloudTab() opens the main screen, switches
 * to the second tab under a fix given to Backend.fix, and waits for zoom 8 and two markers. mMain
 * keeps that activity so assertOpened() can read the intents it started. Marker taps go through
 * tap(), which calls the fragment's listener directly, and find() searches a view tree for a
 * label.
 */
package com.melvolor.machine.ui.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.cloud.Device;
import com.melvolor.machine.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The Cloud tab: my machines on the map, their status popup, my box list, a machine by its SN. */
@RunWith(RobolectricTestRunner.class)
public class CloudMapTest {

    /**
     * Set only by cloudTab(); assertOpened() reads started activities from it, so it must be
     * called after cloudTab() in the same test.
     */
    private MainActivity mMain;

    @Before
    public void setUp() {
        Backend.newProcess();
        Backend.login("13800000001", "123456");
    }

    /**
     * The map centres on the device; the machine I own and the one I drive are markers; tapping
     * one offers driving navigation to it.
     */
    @Test
    public void machinesOnTheMapAndNavigationToOne() throws Exception {
        // The camera is expected near the fix passed in cloudTab().
        CloudFragment cloud = cloudTab();
        CameraPosition camera = cloud.mCloudMap.getMap().getCameraPosition();
        // the SDK reports GPS (WGS-84) fixes in GCJ-02, a few hundred metres off
        assertEquals(30.2595, camera.target.latitude, 0.01);
        assertEquals(120.1300, camera.target.longitude, 0.01);
        // Markers are looked up by title. The other machine's marker carries its Device as the
        // marker object, with deviceId 2.
        Marker own = marker(cloud, "三一SR205旋挖钻机");
        assertEquals(2, ((Device) marker(cloud, "徐工XR280旋挖钻机").getObject()).getDeviceId());
        // The owned marker's position is checked to 1e-4 degrees and is then the expected
        // navigation end.
        assertEquals(30.2601, own.getPosition().latitude, 1e-4);
        tap(cloud, own);
        // After the tap, the info window holds a view labelled 导航到这里; find() locates it by its
        // text inside the map view.
        find(cloud.mCloudMap, "导航到这里").performClick();
        // the SDK keeps what it was asked, then stops: its privacy consent and native part are missing here
        Field asked = AmapNaviPage.class.getDeclaredField("mParams");
        asked.setAccessible(true);
        AmapNaviParams params = (AmapNaviParams) asked.get(AmapNaviPage.getInstance());
        LatLng end = params.getEnd().getCoordinate();
        // The end must match the marker's position to 1e-6 degrees.
        assertEquals(own.getPosition().latitude, end.latitude, 1e-6);
        assertEquals(own.getPosition().longitude, end.longitude, 1e-6);
        // from where the device is (GCJ-02, a few hundred metres off its GPS fix)
        assertEquals(30.2595, params.getStart().getCoordinate().latitude, 0.01);
        // The navigation type must be driving.
        assertEquals(AmapNaviType.DRIVER, AmapNaviPage.getInstance().getNaviType());
    }

    /** My machine's popup with its state, fuel, hours and address and its buttons; another's is refused. */
    @Test
    public void statusPopupOfMineAndRefusalOfAnothers() {
        CloudFragment cloud = cloudTab();
        tap(cloud, marker(cloud, "三一SR205旋挖钻机"));
        // The wait is on the address; the state, fuel and hours fields are read only after it is
        // set.
        Backend.waitFor(() -> "浙江省杭州市西湖区".equals(cloud.mItemPopLocation.getText().toString()));
        assertEquals(View.VISIBLE, cloud.mPopupContainer.getVisibility());
        assertEquals("在线", cloud.mTvCloudType.getText().toString());
        assertEquals("剩余油位68%", cloud.mItemPopLevel.getText().toString());
        assertEquals("今日共时3.25时", cloud.mItemPopTime.getText().toString());
        // The lock button only shows the toast 暂未开放.
        cloud.mTvPopLockCar.performClick();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        // The history button starts CloudHistoryActivity with the Device as the actionEntity
        // extra; its SN identifies the owned machine.
        cloud.mTvPopCloudHistory.performClick();
        Intent history = shadowOf(mMain).getNextStartedActivity();
        assertEquals(CloudHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("YH20240001", ((Device) history.getSerializableExtra("actionEntity")).getDeviceSn());
        // getNextStartedActivity consumes one intent per call, so each assertOpened() must follow
        // its own click.
        cloud.mItemPopTime.performClick();
        assertOpened(ManHourDetailsActivity.class, 1);
        cloud.mItemPopLevel.performClick();
        assertOpened(ResidueOilLevelActivity.class, 1);

        // For the other machine, the toast 无查看权限 is shown and the popup container stays GONE.
        tap(cloud, marker(cloud, "徐工XR280旋挖钻机"));
        Backend.waitFor(() -> "无查看权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cloud.mPopupContainer.getVisibility());
    }

    /** The list mode shows my installed boxes; a row's figures and location lead on; none installed says so. */
    @Test
    public void myInstalledBoxes() {
        CloudFragment cloud = cloudTab();
        // mAction switches the tab to list mode, which fills mCloudRecycler.
        cloud.mAction.performClick();
        RecyclerView list = cloud.mCloudRecycler;
        // the row's address comes from reverse geocoding
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1
                && "浙江省杭州市西湖区".equals(CloudShopTest.text(CloudShopTest.row(list, 0), R.id.item_location)));
        View row = CloudShopTest.row(list, 0);
        assertEquals("三一SR205旋挖钻机", CloudShopTest.text(row, R.id.item_name));
        assertEquals("剩余油位68%", CloudShopTest.text(row, R.id.item_level));
        assertEquals("今日共时3.25时", CloudShopTest.text(row, R.id.item_time));
        // The row's fuel and hours figures open the same screens as the popup, with deviceId 1.
        row.findViewById(R.id.item_level).performClick();
        assertOpened(ResidueOilLevelActivity.class, 1);
        row.findViewById(R.id.item_time).performClick();
        assertOpened(ManHourDetailsActivity.class, 1);
        // Tapping the location returns to the visible map, with the popup filled in for that
        // machine.
        row.findViewById(R.id.item_location).performClick();
        Backend.waitFor(() -> cloud.mPopupContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cloud.mCloudMap.getVisibility());
        assertEquals("三一SR205旋挖钻机", cloud.mItemPopName.getText().toString());

        // Logging in as a user with no boxes and switching to list mode again ends in the toast
        // 您暂未安装云盒.
        Backend.login("13800000003", "123456");
        cloud.mAction.performClick();
        Backend.waitFor(() -> "您暂未安装云盒".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A machine found by its SN (another's, as a rental's SN leads here) is shown on the map; an unknown SN is not. */
    @Test
    public void machineBySn() {
        // actionFlag carries the SN to look up; this one belongs to the machine that the other
        // test user owns.
        Activity activity = Robolectric.buildActivity(CloudSnActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CloudSnActivity.class).putExtra("actionFlag", "YH20240002")).setup().get();
        // The fragment is the first one of CloudSnActivity's fragment manager.
        CloudFragment cloud = (CloudFragment) ((CloudSnActivity) activity).getSupportFragmentManager().getFragments().get(0);
        // A lookup by SN shows just that one machine's marker.
        Backend.waitFor(() -> cloud.mCloudMap.getMap().getMapScreenMarkers().size() == 1);
        CameraPosition camera = cloud.mCloudMap.getMap().getCameraPosition();
        // The zoom must be exactly 8, and the centre latitude must match to 1e-3.
        assertEquals(8, camera.zoom, 0);
        assertEquals(30.2090, camera.target.latitude, 1e-3);
        assertEquals("徐工XR280旋挖钻机", cloud.mCloudMap.getMap().getMapScreenMarkers().get(0).getTitle());
        // The back view is visible when the fragment is hosted by CloudSnActivity.
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.back).getVisibility());

        // An unknown SN adds no marker; it only shows the toast SN号不存在.
        Robolectric.buildActivity(CloudSnActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CloudSnActivity.class).putExtra("actionFlag", "YH99999999")).setup();
        Backend.waitFor(() -> "SN号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the Cloud tab as the device at 西湖区 and waits for both machines' markers. */
    private CloudFragment cloudTab() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The CloudFragment is the fragment manager's second fragment, and the second child of the
        // tab strip selects it.
        CloudFragment cloud = (CloudFragment) mMain.getSupportFragmentManager().getFragments().get(1);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) mMain.findViewById(R.id.android_tab)).getChildAt(0);
        // Backend.fix is given the coordinates, the tab click and the condition to wait for: zoom
        // 8 with both markers on screen.
        Backend.fix(30.2595, 120.1300, () -> tabs.getChildAt(1).performClick(),
                () -> cloud.mCloudMap.getMap().getCameraPosition().zoom == 8
                        && cloud.mCloudMap.getMap().getMapScreenMarkers().size() == 2);
        return cloud;
    }

    /**
     * Consumes mMain's next started intent and checks its target class and its deviceId extra,
     * which is -1 when the extra is absent.
     */
    private void assertOpened(Class<? extends Activity> screen, int deviceId) {
        Intent next = shadowOf(mMain).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(deviceId, next.getIntExtra("deviceId", -1));
    }

    /**
     * Returns the first on-screen marker with exactly this title; a missing one fails the test
     * with its title in the message.
     */
    private static Marker marker(CloudFragment cloud, String title) {
        for (Marker marker : cloud.mCloudMap.getMap().getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /**
     * A tap on a marker as the SDK answers one: the app's marker listener, then (as it returns
     * false) the marker's info window. (The map takes no touches until its tiles load, which they
     * cannot here.)
     */
    private static void tap(CloudFragment cloud, Marker marker) {
        // A listener that returns true has handled the tap itself, so the info window is shown
        // only when it returns false.
        if (!cloud.markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
        // Idling the main looper runs whatever the tap posted before the caller checks the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * label, or null if there is none. contentEquals compares against any CharSequence, including
     * styled text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
