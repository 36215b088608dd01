/*
 * Holds a lease record read from a response: id, lessor name and phone, a booking marker, sold and
 * state codes, the Charge person and the owning Account.
 */
package com.melvolor.machine.data.model.lease;

import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.data.model.Charge;

import java.io.Serializable;

/**
 * The lease record of a LeaseInfo: the lessor, its state and who is in charge.
 */
public class Lease implements Serializable {
    private long id;
    private String lessor;
    private String tel;
    /**
     * Non-empty while the lease is being booked.
     */
    private String ment;
    /**
     * sold and state are plain ints here, unlike device.Seller's nullable sold. A missing value
     * therefore reads as 0 and cannot be told apart from an explicit 0.
     */
    private int sold;
    private int state;
    private Charge charge;
    private Account account;

    public long getId() {
        return id;
    }

    public String getLessor() {
        return lessor;
    }

    public String getTel() {
        return tel;
    }

    public String getMent() {
        return ment;
    }

    public int getSold() {
        return sold;
    }

    public int getState() {
        return state;
    }

    public Charge getCharge() {
        return charge;
    }

    public Account getAccount() {
        return account;
    }
}
