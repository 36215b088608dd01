/*
 * Holds one GPS point. CloudHistoryActivity turns each into a LatLng for its track line and does
 * not read azimuth.
 */
package com.melvolor.machine.data.remote;

/**
 * A device's GPS position; azimuth is its heading in degrees.
 */
public class LocationBean {
    private double gpsLatitude;
    private double gpsLongitude;
    private float azimuth;

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    public float getAzimuth() {
        return azimuth;
    }
}
