// Stand-in for PictureSelector 2.x (not served by any registry): the members this app calls.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

/**
 * The chained picker options. The pick itself goes to the system picker, so only the selection
 * mode and the maximum count take effect; preview, camera, gif, crop and compress are accepted
 * and have no effect here.
 */
public class PictureSelectionModel {

    private final PictureSelector mSelector;
    private int mSelectionMode = PictureConfig.MULTIPLE;
    private int mMaxSelectNum = 9;

    PictureSelectionModel(PictureSelector selector) {
        mSelector = selector;
    }

    public PictureSelectionModel selectionMode(int mode) {
        mSelectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int num) {
        mMaxSelectNum = num;
        return this;
    }

    public PictureSelectionModel minSelectNum(int num) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    /** Opens the system image picker; the answer comes to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        int max = mSelectionMode == PictureConfig.SINGLE ? 1 : mMaxSelectNum;
        PictureSelector.sMaxSelectNum = max;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker does not stop the user at the maximum: EXTRA_ALLOW_MULTIPLE only
        // allows several picks. The limit is kept in sMaxSelectNum and applied afterwards by
        // obtainMultipleResult, whereas PictureSelector's own gallery stops selection at the
        // maximum.
        if (max > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        mSelector.getActivity().startActivityForResult(intent, requestCode);
    }
}
