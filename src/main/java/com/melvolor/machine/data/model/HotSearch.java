/*
 * Holds one hot search term, read into name from an answer.
 */
package com.melvolor.machine.data.model;

public class HotSearch {
    private String name;

    public String getName() {
        return name;
    }
}
