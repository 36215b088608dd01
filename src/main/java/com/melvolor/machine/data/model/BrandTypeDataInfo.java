/*
 * Gson fills model from the answer; it is null if the key is absent.
 */
package com.melvolor.machine.data.model;

import java.util.List;

/**
 * The models offered for a chosen brand and type.
 */
public class BrandTypeDataInfo {
    private List<String> model;

    public List<String> getModel() {
        return model;
    }
}
