/*
 * Lease listing record that extends BaseGoods, adding day counters, time strings kept as raw text,
 * a nested Lease and a list of Account entries. Gson maps the JSON key "leaseInfor" onto the lease
 * field, and every instance marks itself with flag 2 when constructed.
 */
package com.melvolor.machine.data.model.lease;

import com.google.gson.annotations.SerializedName;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.data.model.BaseGoods;

import java.io.Serializable;
import java.util.List;

public class LeaseInfo extends BaseGoods implements Serializable {

    /**
     * The int counters read as 0 when never set; the time fields that follow are unparsed strings.
     */
    private int member;
    private int day;
    private int uday;
    private String ment;
    private String joinTime;
    private String beginTime;
    private String endTime;
    private String changeDate;
    private String num;

    /**
     * Gson reads and writes this field under the key "leaseInfor", so renaming the field keeps the
     * wire format, while changing the annotation does not.
     */
    @SerializedName("leaseInfor")
    private Lease lease;
    /**
     * Null when never set; the getter returns the stored list itself.
     */
    private List<Account> account;

    /**
     * Sets flag 2 through the inherited BaseGoods setter; Gson uses a no-argument constructor when
     * one exists, so parsed instances start with flag 2 as well.
     */
    public LeaseInfo() {
        setFlag(2);
    }

    public int getUday() {
        return uday;
    }

    public void setUday(int uday) {
        this.uday = uday;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public Lease getLease() {
        return lease;
    }

    public void setLease(Lease lease) {
        this.lease = lease;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getMent() {
        return ment;
    }

    public void setMent(String ment) {
        this.ment = ment;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public List<Account> getAccount() {
        return account;
    }

    public void setAccount(List<Account> account) {
        this.account = account;
    }
}
