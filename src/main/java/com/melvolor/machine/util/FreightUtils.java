/*
 * Turns addresses into straight-line distances and freight charges. Each address is geocoded
 * asynchronously through AMap's GeocodeSearch, and the chained callbacks carry the start point
 * into the end-point search. AMapUtils then gives the distance in meters between the two points.
 * calculateMoney adds a step that fetches the freight table and multiplies the distance by the
 * per-km price of the matching row. Every stage moves on only on success, so a failed geocode or
 * an empty address ends the chain with no callback.
 */
package com.melvolor.machine.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melvolor.machine.Api;
import com.melvolor.machine.App;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

/**
 * Straight-line distance between two addresses (geocoded by AMap) and the freight for it.
 * Results come back on the main thread. When an address cannot be geocoded there is no callback:
 * the callers only handle a found distance.
 */
public class FreightUtils {

    /**
     * Receives the distance in km and the cost; the distance-only methods always pass 0 as the
     * cost.
     */
    public interface Callback {
        void onCallback(float km, float money);
    }

    /**
     * One row of the freight table (/freight/all): km in [min, max) costs price 元 per km.
     */
    public static class Freight {
        /**
         * Read only by price and filled from the table response; min is inclusive and max
         * exclusive.
         */
        private float min;
        private float max;
        private float price;
    }

    private interface OnPoint {
        void onPoint(LatLonPoint point);
    }

    /** 回调 (公里, 0) */
    public static void calculateDistance(final Context context, String from, final String to, final Callback callback) {
        // The end point is looked up only after the start point is found, so the two searches run
        // one after another.
        geocode(context, from, new OnPoint() {
            @Override
            public void onPoint(final LatLonPoint start) {
                calculateDistance(context, start, to, callback);
            }
        });
    }

    /** 回调 (公里, 0)，起点是一个坐标（如定位点） */
    public static void calculateDistance(Context context, final LatLonPoint start, String to, final Callback callback) {
        geocode(context, to, new OnPoint() {
            @Override
            public void onPoint(LatLonPoint end) {
                float meters = AMapUtils.calculateLineDistance(
                        new LatLng(start.getLatitude(), start.getLongitude()),
                        new LatLng(end.getLatitude(), end.getLongitude()));
                // Meters are turned into km here: 2500 meters give 2.5.
                callback.onCallback(meters / 1000f, 0);
            }
        });
    }

    /** 回调 (公里, 运费元)，单价取自运费表 */
    public static void calculateMoney(Context context, String from, String to, final Callback callback) {
        calculateDistance(context, from, to, new Callback() {
            @Override
            public void onCallback(final float km, float money) {
                // The table is fetched again for every calculation, after the distance is known. A
                // failed fetch shows the message and gives no callback.
                OkUtils.toList(Freight.class).get(Api.INFO_LOGISTICS_PRICE)
                        .execute(new com.ixvinia.okgo.Callback<NetData<List<Freight>>>() {
                            @Override
                            public void onSucceed(NetData<List<Freight>> data) {
                                // With rows [0,10) at 3 and [10,50) at 2, 12.5 km falls in the
                                // second row and gives 12.5 × 2 = 25.
                                callback.onCallback(km, km * price(data.getData(), km));
                            }

                            @Override
                            public void onFailed(String message) {
                                App.toast(message);
                            }
                        });
            }
        });
    }

    /**
     * Price per km of the row holding km; past the last row, the last row's price.
     */
    private static float price(List<Freight> table, float km) {
        if (table == null || table.isEmpty()) {
            return 0;
        }
        for (Freight row : table) {
            // The first matching row wins, so overlapping ranges resolve to the earlier row.
            if (km >= row.min && km < row.max) {
                return row.price;
            }
        }
        // Covers distances at or beyond the last row. A km below every row's min, or in a gap
        // between rows, also ends up here and takes the last row's price.
        return table.get(table.size() - 1).price;
    }

    private static void geocode(Context context, String address, final OnPoint onPoint) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
                // Only the first geocode match is used; any error code or empty result is dropped
                // silently.
                if (code == AMapException.CODE_AMAP_SUCCESS && result != null
                        && result.getGeocodeAddressList() != null && !result.getGeocodeAddressList().isEmpty()
                        && result.getGeocodeAddressList().get(0).getLatLonPoint() != null) {
                    onPoint.onPoint(result.getGeocodeAddressList().get(0).getLatLonPoint());
                }
            }
        });
        // Results arrive later through the listener set above, which is why the listener is set
        // before this call.
        search.getFromLocationNameAsyn(new GeocodeQuery(address, ""));
    }
}
