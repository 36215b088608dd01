package com.melvolor.machine.ui.cloud;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.amap.api.maps2d.model.CameraPosition;
import com.melvolor.machine.R;
import com.melvolor.machine.Backend;
import com.melvolor.machine.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudFragmentTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** Selecting the cloud tab locates the device (GPS) and centres the map on it at zoom 8. */
    @Test
    public void cloudTabCentresTheMapOnTheDevice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudFragment cloud = (CloudFragment) activity.getSupportFragmentManager().getFragments().get(1);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.android_tab)).getChildAt(0);
        Backend.fix(30.2595, 120.1300, () -> tabs.getChildAt(1).performClick(),
                () -> cloud.mCloudMap.getMap().getCameraPosition().zoom == 8);
        CameraPosition camera = cloud.mCloudMap.getMap().getCameraPosition();
        // the SDK reports GPS (WGS-84) fixes in GCJ-02, a few hundred metres off
        assertEquals(30.2595, camera.target.latitude, 0.01);
        assertEquals(120.1300, camera.target.longitude, 0.01);
    }
}
