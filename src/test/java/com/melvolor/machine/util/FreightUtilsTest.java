/*
 * Checks FreightUtils' asynchronous distance and freight calculations against the coordinates of
 * stored places. Each test hands a callback that writes into an array set to -1 and waits until a
 * non-negative value arrives. The result is compared within 1% to kmBetween, the straight-line
 * distance from Location.distanceBetween.
 */
package com.melvolor.machine.util;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FreightUtilsTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** The addresses geocode (through AMap's search SDK) to the stored places of their districts. */
    @Test
    public void distanceIsThatOfTheStoredPlaces() {
        // -1 marks "no answer yet", since a distance is never negative. The array lets the lambda
        // store its result.
        float[] km = {-1};
        FreightUtils.calculateDistance(RuntimeEnvironment.getApplication(), "北京市朝阳区建国路88号", "上海市浦东新区世纪大道",
                (distance, money) -> km[0] = distance);
        Backend.waitFor(() -> km[0] >= 0);
        // The delta is a hundredth of the reported value, a 1% tolerance: at 1000 km it allows 10
        // km either way.
        assertEquals(kmBetween("朝阳区", "浦东新区"), km[0], km[0] / 100);
    }

    /** Suzhou to Wuxi is under 100 km: the first row of the freight table, 20 a km. */
    @Test
    public void moneyIsKmTimesThePriceOfTheRowHoldingIt() {
        float[] result = {-1, -1};
        FreightUtils.calculateMoney(RuntimeEnvironment.getApplication(), "江苏省苏州市姑苏区", "江苏省无锡市梁溪区",
                (km, money) -> {
                    result[0] = km;
                    result[1] = money;
                });
        // Only money is awaited. The callback writes km before money, so both are set once money
        // is non-negative.
        Backend.waitFor(() -> result[1] >= 0);
        assertEquals(kmBetween("姑苏区", "梁溪区"), result[0], result[0] / 100);
        // At, for example, 40 km, money must be 800 within 0.01.
        assertEquals(result[0] * 20, result[1], 0.01);
    }

    /** The straight-line km between two stored places. */
    public static float kmBetween(String a, String b) {
        // findBy gives null for a name with no place row, and get would then throw.
        JsonObject from = Backend.store().findBy("place", "name", a);
        JsonObject to = Backend.store().findBy("place", "name", b);
        float[] meters = new float[1];
        Location.distanceBetween(from.get("lat").getAsDouble(), from.get("lng").getAsDouble(),
                to.get("lat").getAsDouble(), to.get("lng").getAsDouble(), meters);
        // distanceBetween writes meters into the first array slot, so dividing by 1000 gives km.
        return meters[0] / 1000;
    }
}
