// Stand-in for PictureSelector 2.x (not served by any registry): the members this app calls.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked file, by its readable path. */
public class LocalMedia implements Serializable {

    private String mPath;

    public LocalMedia(String path) {
        mPath = path;
    }

    /**
     * There is no compressed or cropped path here, unlike PictureSelector's LocalMedia.
     */
    public String getPath() {
        return mPath;
    }
}
