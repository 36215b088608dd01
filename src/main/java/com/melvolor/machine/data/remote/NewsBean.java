package com.melvolor.machine.data.remote;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The news categories (/informationClassify/all answers a list of them), fetched once and handed
 * on to the news list.
 */
public class NewsBean extends ArrayList<NewsBean.Category> implements Serializable {

    public static class Category implements Serializable {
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
