/*
 * Holds one staff member's id, name, phone, time added, a sign code and group name, read-only. It
 * is Serializable, so it can be put into an Intent or Bundle.
 */
package com.melvolor.machine.data.model;

import java.io.Serializable;

/**
 * A member of a staff group; zu is the group it belongs to.
 */
public class Staff implements Serializable {
    private long id;
    private String name;
    private String phone;
    private String addTime;
    private int sign;
    private String zu;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getSign() {
        return sign;
    }

    public String getZu() {
        return zu;
    }
}
