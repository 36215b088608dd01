/*
 * Wraps the list of news categories. It and Classify are Serializable, so the whole list can be
 * put into an Intent or Bundle as one extra. Each Classify pairs a numeric id with its display
 * name.
 */
package com.melvolor.machine.data.remote;

import java.io.Serializable;
import java.util.List;

/**
 * The news categories, fetched once and handed on to the news list.
 */
public class NewsBean implements Serializable {
    private List<Classify> list;

    public List<Classify> getList() {
        return list;
    }

    /**
     * One news category.
     */
    public static class Classify implements Serializable {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
