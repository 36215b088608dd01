/*
 * Gathers every list the home page shows into one object parsed from a single response:
 * recommended goods, devices, leases, resumes, recruitments and a nested MultiBean. Each list is
 * null when both its key and its alternate are absent, so readers must check before use.
 */
package com.melvolor.machine.data.remote;

import com.google.gson.annotations.SerializedName;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.MultiBean;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.data.model.lease.LeaseInfo;

import java.util.List;

/**
 * The home page response. The lists also accept the keys MultiBean reads them by; like holds the
 * guess-you-like lists. adList is the recommended goods (devices and leases, told apart by flag)
 * that HomeAdapter's recommend section shows.
 */
public class HomeBean {
    private List<BaseGoods> adList;
    /**
     * Each list accepts its own key or MultiBean's key. If both appear in one object, the one read
     * last fills the field.
     */
    @SerializedName(value = "goodsList", alternate = "device")
    private List<DeviceGoods> goodsList;
    @SerializedName(value = "leaseList", alternate = "leaseDevice")
    private List<LeaseInfo> leaseList;
    @SerializedName(value = "jobList", alternate = "resume")
    private List<Job> jobList;
    @SerializedName(value = "recruitList", alternate = "recruitment")
    private List<Recruit> recruitList;
    private MultiBean like;

    public List<BaseGoods> getAdList() {
        return adList;
    }

    public List<DeviceGoods> getGoodsList() {
        return goodsList;
    }

    public List<LeaseInfo> getLeaseList() {
        return leaseList;
    }

    public List<Job> getJobList() {
        return jobList;
    }

    public List<Recruit> getRecruitList() {
        return recruitList;
    }

    public MultiBean getLike() {
        return like;
    }
}
