/*
 * Plain pair set once in the constructor; img is a drawable resource id, not an image address.
 */
package com.melvolor.machine.data.model;

/**
 * A fixed grid entry built in code: a label and a drawable resource.
 */
public class Category {
    private String name;
    private int img;

    public Category(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
