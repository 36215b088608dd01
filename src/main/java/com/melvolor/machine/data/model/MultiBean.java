/*
 * Gson container for up to four result lists. Each field accepts its primary JSON key or one or
 * more alternates, so responses that name a list differently still fill the same field. A list
 * whose keys are all absent stays null, so readers should check for null before iterating.
 */
package com.melvolor.machine.data.model;

import com.google.gson.annotations.SerializedName;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.data.model.lease.LeaseInfo;

import java.util.List;

public class MultiBean {
    @SerializedName(value = "resume", alternate = "resumeLike")
    private List<Job> jobList;
    @SerializedName(value = "recruitment",alternate = "recruitmentLike")
    private List<Recruit> recruitList;
    /**
     * Three alternates map here; if a JSON object holds more than one matching key, Gson keeps
     * whichever it reads last.
     */
    @SerializedName(value = "device",alternate = {"deviceLike","rows"})
    private List<DeviceGoods> deviceList;
    @SerializedName(value = "leaseDevice",alternate = "leaseLike")
    private List<LeaseInfo> leaseList;


    public List<Job> getJobList() {
        return jobList;
    }

    public void setJobList(List<Job> jobList) {
        this.jobList = jobList;
    }

    public List<Recruit> getRecruitList() {
        return recruitList;
    }

    public void setRecruitList(List<Recruit> recruitList) {
        this.recruitList = recruitList;
    }

    public List<DeviceGoods> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceGoods> deviceList) {
        this.deviceList = deviceList;
    }

    public List<LeaseInfo> getLeaseList() {
        return leaseList;
    }

    public void setLeaseList(List<LeaseInfo> leaseList) {
        this.leaseList = leaseList;
    }
}
