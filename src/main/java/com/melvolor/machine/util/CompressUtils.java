/*
 * Shrinks images in two passes. A bounds-only decode reads the size, a power-of-two sample factor
 * is picked so the long side fits MAX_SIDE, and the sampled bitmap is written as a quality-80 JPEG
 * into the cache dir. compressImagePath maps each picked media path through this in order.
 */
package com.melvolor.machine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downscales picked photos into JPEG files in the cache dir before upload.
 */
public class CompressUtils {

    /** 长边最大像素 */
    private static final int MAX_SIDE = 1280;

    /**
     * Path of the compressed copy; the source path itself when it cannot be decoded or written.
     */
    public static String compressImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles until the long side fits. For a 4000-pixel side: 4000/1=4000, 4000/2=2000,
        // 4000/4=1000, so inSampleSize is 4 and the result is about 1000 pixels. An undecodable
        // file leaves outWidth and outHeight at -1, so the loop does not run.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The time stamp and name hash keep copies of different sources, and of repeated runs,
        // from overwriting each other.
        File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + new File(path).getName().hashCode() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            // Recycled on every path once writing has been tried, since only the file is returned.
            bitmap.recycle();
        }
        return file.getPath();
    }

    /**
     * The compressed files, in the order picked (the publish screens cast the entries to File).
     */
    public static List<File> compressImagePath(Context context, List<LocalMedia> list) {
        List<File> files = new ArrayList<>();
        for (LocalMedia media : list) {
            // A failed compression still adds the original path, so the result always has as many
            // entries as the input.
            files.add(new File(compressImage(context, media.getPath())));
        }
        return files;
    }
}
