/*
 * Checks that an offer's address is geocoded and marked on an AMap map, both on the full map
 * screen and in the map row of a lease order's detail. Expected coordinates come from the store's
 * place rows, matched by district name, and are compared with small tolerances.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;
import com.melvolor.machine.ui.mine.rent.LocationActivity;
import com.melvolor.machine.ui.mine.rent.OrderActivity;
import com.melvolor.machine.ui.mine.second.SaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An offer's address on the map, geocoded: the map screen and the map row of a detail. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void offerAddressIsMarkedOnTheMap() {
        long me = Rows.me();
        Rows.device(me, "三一旋挖出售", -1, 1);
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(sale) == 1);
        // item_btn2 of a sale row starts the map screen with the device's address as the
        // actionFlag extra.
        Rows.row(sale, 0).findViewById(R.id.item_btn2).performClick();
        Intent intent = shadowOf(sale).getNextStartedActivity();
        assertEquals("北京市朝阳区", intent.getStringExtra("actionFlag"));

        // The recorded intent is passed to LocationActivity, so that screen receives the same
        // address.
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.location_map)).getMap();
        JsonObject place = Backend.store().findBy("place", "name", "朝阳区");
        // Geocoding finishes later, so the test waits for exactly one marker before reading its
        // position.
        Backend.waitFor(() -> map.getMapScreenMarkers().size() == 1);
        LatLng marker = map.getMapScreenMarkers().get(0).getPosition();
        assertEquals(place.get("lat").getAsDouble(), marker.latitude, 1e-4);
        assertEquals(place.get("lng").getAsDouble(), marker.longitude, 1e-4);
        // The camera target is checked with a looser tolerance than the marker.
        assertEquals(place.get("lat").getAsDouble(), map.getCameraPosition().target.latitude, 1e-3);
    }

    @Test
    public void publishedLeaseDetailMapsItsAddress() {
        long me = Rows.me();
        Rows.lease(me, "待租的旋挖", -1, 1);
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(lease) == 1);
        Rows.row(lease, 0).performClick();
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(lease).getNextStartedActivity()).setup().get();
        // The order detail shows ten rows; row 7 holds the item_map view for the lease's address.
        Backend.waitFor(() -> Rows.count(order) == 10);
        AMap map = ((MapView) Rows.row(order, 7).findViewById(R.id.item_map)).getMap();
        // Rows.lease stores its address in this district, so the marker must match this place.
        JsonObject place = Backend.store().findBy("place", "name", "东城区");
        Backend.waitFor(() -> map.getMapScreenMarkers().size() > 0);
        assertEquals(place.get("lng").getAsDouble(), map.getMapScreenMarkers().get(0).getPosition().longitude, 1e-4);

        // On a published lease, order_menu1 opens the map screen with the lease's full address.
        order.findViewById(R.id.order_menu1).performClick();
        Intent intent = shadowOf(order).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("北京市东城区", intent.getStringExtra("actionFlag"));
    }
}
