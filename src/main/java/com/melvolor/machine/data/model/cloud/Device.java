/*
 * Holds a snapshot of one cloud machine: id, serial, a state code, model name, fuel and today's
 * work time as strings, and its coordinates. It is Serializable, so CloudHistoryActivity can
 * receive it as an Intent extra. There, deviceId goes into every track request and the latitude
 * and longitude centre the map.
 */
package com.melvolor.machine.data.model.cloud;

import java.io.Serializable;

/**
 * A cloud-connected machine with its last reported position and readings. Fuel level and
 * today's work minutes come as numeric strings.
 */
public class Device implements Serializable {
    private int deviceId;
    private String deviceSn;
    private int deviceState;
    private String machineModule;
    private String fuelPosition;
    private String workHourToday;
    private double latitude;
    private double longitude;

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getDeviceState() {
        return deviceState;
    }

    /**
     * Only the state, model name and live readings have setters. Id, serial and position therefore
     * stay as first read.
     */
    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public String getMachineModule() {
        return machineModule;
    }

    public void setMachineModule(String machineModule) {
        this.machineModule = machineModule;
    }

    public String getFuelPosition() {
        return fuelPosition;
    }

    public void setFuelPosition(String fuelPosition) {
        this.fuelPosition = fuelPosition;
    }

    public String getWorkHourToday() {
        return workHourToday;
    }

    public void setWorkHourToday(String workHourToday) {
        this.workHourToday = workHourToday;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
