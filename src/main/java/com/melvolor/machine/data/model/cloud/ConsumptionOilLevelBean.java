/*
 * Holds one fuel record: an upload date or month label plus four float fuel figures, all read and
 * written through plain getters and setters with no checks.
 */
package com.melvolor.machine.data.model.cloud;

/**
 * 消耗油量和耗油率
 */
public class ConsumptionOilLevelBean {
    private String uploadDate;

    private String month;
    private float loadFuel;
    private float workFuelHour;
    private float idleFuelToday;
    private float workFuelToday;



    /**
     * Dates and months are kept as raw text and never parsed here, so their format is whatever the
     * caller stores.
     */
    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public float getWorkFuelToday() {
        return workFuelToday;
    }

    /**
     * Takes an int although the field is a float, so only whole values can be stored through this
     * setter; the same holds for the other three fuel setters, while the getters return float.
     */
    public void setWorkFuelToday(int workFuelToday) {
        this.workFuelToday = workFuelToday;
    }

    public float getIdleFuelToday() {
        return idleFuelToday;
    }

    public void setIdleFuelToday(int idleFuelToday) {
        this.idleFuelToday = idleFuelToday;
    }

    public float getLoadFuel() {
        return loadFuel;
    }

    public void setLoadFuel(int loadFuel) {
        this.loadFuel = loadFuel;
    }

    public float getWorkFuelHour() {
        return workFuelHour;
    }

    public void setWorkFuelHour(int workFuelHour) {
        this.workFuelHour = workFuelHour;
    }
}
