/*
 * Holds the sale record nested in a device: seller name and phone, a nullable sold code, a state
 * code, the Charge person and the Account.
 */
package com.melvolor.machine.data.model.device;

import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.data.model.Charge;

import java.io.Serializable;

/**
 * The sale record of a device: who sells it, its state and who is in charge.
 */
public class Seller implements Serializable {
    private String name;
    private String tel;
    /**
     * Null when the response leaves it out; 1 and -1 are read as sale states.
     */
    private Integer sold;
    /**
     * state is a plain int, so a missing key reads as 0. sold, by contrast, stays null.
     */
    private int state;
    private Charge charge;
    private Account account;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public Integer getSold() {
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
