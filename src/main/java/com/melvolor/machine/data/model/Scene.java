/*
 * Holds a site manager's name, phone and join time together with the base type, brand and model of
 * the bound device. It has no setters, so every field keeps the value the object was built with.
 */
package com.melvolor.machine.data.model;

/**
 * A site manager bound to a device.
 */
public class Scene {
    private String name;
    private String tel;
    private String joinTime;
    private String basetype;
    private String brand;
    private String model;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getBasetype() {
        return basetype;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }
}
