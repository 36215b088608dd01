/*
 * Holds a name that getName may overwrite from one of four other string fields. Only the
 * constructor and setName assign name directly; the other four fields have no setters here.
 */
package com.melvolor.machine.data.model;

public class StringBean {

    private String name;
    private String baseType;
    private String brand;
    private String model;
    private String enclType;

    public StringBean(String name) {
        this.name = name;
    }

    /**
     * getName changes state: given name "X" and brand "B", it returns "B" and stores it, and after
     * setName("Y") it still returns "B".
     */
    public String getName() {
        // The first non-null of baseType, brand, enclType, model replaces name
        if (baseType != null) {
            name = baseType;
        } else if (brand != null) {
            name = brand;
        } else if (enclType != null) {
            name = enclType;
        } else if (model != null) {
            name = model;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
