/*
 * Holds one working-time record: an upload date or month label plus work, idle and load hour
 * counts stored as long values, read and written through plain accessors.
 */
package com.melvolor.machine.data.model.cloud;

/**
 * 工作小时
 */
public class ManHourBean {
    private String uploadDate;

    private String month;
    /**
     * The three counts are long, so they hold whole numbers only, and each reads as 0 when it was
     * never set.
     */
    private long workHourToday;


    private long idleHourToday;


    private long loadHour;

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

    public long getWorkHourToday() {
        return workHourToday;
    }

    public void setWorkHourToday(long workHourToday) {
        this.workHourToday = workHourToday;
    }

    public long getIdleHourToday() {
        return idleHourToday;
    }

    public void setIdleHourToday(long idleHourToday) {
        this.idleHourToday = idleHourToday;
    }

    public long getLoadHour() {
        return loadHour;
    }

    public void setLoadHour(long loadHour) {
        this.loadHour = loadHour;
    }
}
