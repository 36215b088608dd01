/*
 * Holds a named staff group with its id, a member count and its members. Count is its own field,
 * so it need not equal staffs.size(), and setStaffs can replace the member list after the group is
 * read.
 */
package com.melvolor.machine.data.model;

import java.io.Serializable;
import java.util.List;

public class StaffGroup implements Serializable {
    private long id;
    private String name;
    private int count;
    private List<Staff> staffs;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public List<Staff> getStaffs() {
        return staffs;
    }

    public void setStaffs(List<Staff> staffs) {
        this.staffs = staffs;
    }
}
