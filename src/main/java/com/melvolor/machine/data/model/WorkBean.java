/*
 * Holds a work period's start and end as plain strings with setters, so a screen can fill or edit
 * them. The times are kept exactly as given, with no parsing or ordering check.
 */
package com.melvolor.machine.data.model;

/**
 * A work period as "HH:mm" start and end times.
 */
public class WorkBean {
    private String minTime;
    private String maxTime;

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }
}
