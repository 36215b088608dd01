/*
 * Serializable specification record keyed by a numeric id, with eleven descriptive fields that are
 * all held as strings. Values are stored exactly as given, so any units or number formatting stay
 * inside the text, and nothing here converts, validates or compares them. Each field has one
 * getter and one setter and there is no other logic.
 */
package com.melvolor.machine.data.model.device;

import java.io.Serializable;

public class Device implements Serializable {

    /**
     * A primitive long, so a record whose id was never set reads as 0 rather than null, unlike the
     * string fields below.
     */
    private long id;
    /**
     * Every string field starts as null, so code that displays or parses these values has to
     * handle null for any field that was never set.
     */
    private String casing;
    private String nocasing;
    private String depth;
    private String worksize;
    private String sportsize;
    private String weight;
    private String engine;
    private String power;
    private String pressure;
    private String torque;
    private String rev;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCasing() {
        return casing;
    }

    public void setCasing(String casing) {
        this.casing = casing;
    }

    public String getNocasing() {
        return nocasing;
    }

    public void setNocasing(String nocasing) {
        this.nocasing = nocasing;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getWorksize() {
        return worksize;
    }

    public void setWorksize(String worksize) {
        this.worksize = worksize;
    }

    public String getSportsize() {
        return sportsize;
    }

    public void setSportsize(String sportsize) {
        this.sportsize = sportsize;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getTorque() {
        return torque;
    }

    public void setTorque(String torque) {
        this.torque = torque;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }
}
