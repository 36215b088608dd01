/*
 * Shows a map centered on an address passed in the intent. onInit reads the address and starts the
 * MapView, then sends an asynchronous geocode request. When the result arrives, the first match
 * moves the camera and gets a marker. The resume, pause and destroy callbacks are passed on to the
 * MapView, which holds all of the screen's state.
 */
package com.melvolor.machine.ui.mine.rent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melvolor.machine.R;
import com.ixvinia.android.ui.BaseActivity;

public class LocationActivity extends BaseActivity {


    @BindView(R.id.location_map)
    MapView mLocationMap;

    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.activity_mine_location, container, false);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The address comes in the "actionFlag" extra. If the extra is absent this is null, and it
        // is still passed to the query below.
        String address = getIntent().getStringExtra("actionFlag");
        // The MapView needs onCreate with the saved state before getMap is used in the callback.
        mLocationMap.onCreate(savedInstanceState);

        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            // Only forward geocoding is requested, so the reverse-geocode callback stays empty.
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // Any code other than success leaves the map
                // at its default position with no marker and no message.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    // A null result or an empty address list is ignored in the same way, and the
                    // map stays where it is.
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Only the first match is used, so an ambiguous address shows just one
                        // point.
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                        // changeLatLng moves the center but keeps the zoom. A default marker is
                        // then placed on the same point.
                        mLocationMap.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude())));
                        mLocationMap.getMap().addMarker(new MarkerOptions().position(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude())));
                    }
                }
            }
        });

        // The same string is passed as both the place name and the city for the lookup.
        GeocodeQuery query = new GeocodeQuery(address, address);
        // The request is asynchronous, so onInit returns before the listener above fires.
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    @OnClick(R.id.location_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is handed to the MapView after the superclass call, so the map
        // resumes, pauses and is released together with the activity.
        mLocationMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationMap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationMap.onDestroy();
    }
}
