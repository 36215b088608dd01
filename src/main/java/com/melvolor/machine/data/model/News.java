/*
 * Holds one news item's title, content and time, all as the text that was sent.
 */
package com.melvolor.machine.data.model;

/**
 * An industry news item of a category (/news/all).
 */
public class News {
    private String title;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
