/*
 * Holds one repair record as read from a response: an int id plus title, name, creation time and
 * description strings, exposed through getters only, with no setters.
 */
package com.melvolor.machine.data.model;

/**
 * One repair record of a device or lease.
 */
public class RepairRecordBean {
    private int id;
    private String title;
    private String name;
    private String createtime;
    private String descrip;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDescrip() {
        return descrip;
    }
}
