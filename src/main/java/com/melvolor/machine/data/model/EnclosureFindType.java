/*
 * Gson fills type from the answer; it is null when the key is absent.
 */
package com.melvolor.machine.data.model;

import java.util.List;

/**
 * The types offered for one attachment name.
 */
public class EnclosureFindType {
    private List<String> type;

    public List<String> getType() {
        return type;
    }
}
