/*
 * Mutable holder that the filter view fills through its setters; type and model are null until
 * set.
 */
package com.melvolor.machine.data.model;

/**
 * The type and model chosen in the filter view.
 */
public class Filter {
    private String type;
    private String model;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
