/*
 * Wraps the infoList array of lease goods; it is null when the key is absent.
 */
package com.melvolor.machine.data.remote;

import com.melvolor.machine.data.model.lease.LeaseInfo;

import java.util.List;

public class LeaseInfoBean {
    private List<LeaseInfo> infoList;

    public List<LeaseInfo> getInfoList() {
        return infoList;
    }
}
