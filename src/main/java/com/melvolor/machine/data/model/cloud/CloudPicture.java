/*
 * Holds a read-only pair of strings, time and path, filled from a response; neither value is
 * parsed here.
 */
package com.melvolor.machine.data.model.cloud;

/**
 * A work photo a machine's box took: when ("yyyy-MM-dd HH:mm:ss") and the image's address.
 */
public class CloudPicture {
    private String time;
    private String path;

    public String getTime() {
        return time;
    }

    public String getPath() {
        return path;
    }
}
