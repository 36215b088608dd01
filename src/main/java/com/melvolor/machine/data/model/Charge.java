/*
 * Serializable so it can travel inside Serializable goods; name and tel come only from
 * deserialization.
 */
package com.melvolor.machine.data.model;

import java.io.Serializable;

/**
 * The person in charge of a goods (contact name and phone).
 */
public class Charge implements Serializable {
    private String name;
    private String tel;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
