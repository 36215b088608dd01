/*
 * Four readings kept as strings (engine rpm, water temperature, oil temperature and fuel
 * position), each null until set, with no units or numeric parsing.
 */
package com.melvolor.machine.data.model;

public class DeviceBaseBean {
    /**
     * Strings, so values pass through unparsed, and a caller must convert them before doing
     * arithmetic.
     */
    private String engineRpm;
    private String waterTemperature;
    private String oilTemperature;
    private String fuelPosition;

    public String getEngineRpm() {
        return engineRpm;
    }

    public void setEngineRpm(String engineRpm) {
        this.engineRpm = engineRpm;
    }

    public String getWaterTemperature() {
        return waterTemperature;
    }

    public void setWaterTemperature(String waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    public String getOilTemperature() {
        return oilTemperature;
    }

    public void setOilTemperature(String oilTemperature) {
        this.oilTemperature = oilTemperature;
    }

    public String getFuelPosition() {
        return fuelPosition;
    }

    public void setFuelPosition(String fuelPosition) {
        this.fuelPosition = fuelPosition;
    }
}
