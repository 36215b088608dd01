/*
 * Loads images into ImageViews through Glide with one shared grey placeholder and error drawable,
 * accepting Image models or list positions as well as plain sources. pick turns a list and index
 * into a path, giving null for anything out of range so Glide shows the placeholder. The class
 * also downloads a bitmap over HTTP on the caller's thread and writes bitmaps as PNG into the
 * cache dir.
 */
package com.melvolor.machine.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvolor.machine.data.model.Image;
import com.ixvinia.android.Android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Glide loading helpers.
 */
public class ImageUtils {

    /**
     * Shared by the loads here so placeholder and error look the same; getDefault builds a
     * separate set with a given drawable.
     */
    private static final RequestOptions OPTIONS = new RequestOptions()
            .placeholder(new ColorDrawable(Color.LTGRAY))
            .error(new ColorDrawable(Color.LTGRAY));

    /**
     * Loads a url, file, drawable id or Image. A null source shows the grey placeholder.
     */
    public static void setImage(ImageView view, Object src) {
        if (src instanceof Image) {
            // An Image is unwrapped to its path, so Glide receives a string it can load.
            src = ((Image) src).getPath();
        }
        Glide.with(view).load(src).apply(OPTIONS).into(view);
    }

    /**
     * Loads images[index]; a missing list or index shows the placeholder.
     */
    public static void setImage(ImageView view, List<Image> images, int index) {
        setImage(view, pick(images, index));
    }

    public static void setImageFitCenter(ImageView view, List<Image> images, int index) {
        // fitCenter is applied after OPTIONS, so the whole image fits inside the view without
        // cropping.
        Glide.with(view).load(pick(images, index)).apply(OPTIONS).apply(RequestOptions.fitCenterTransform()).into(view);
    }

    public static void setImageBitmap(ImageView view, String url) {
        // asBitmap makes Glide decode to a still Bitmap, so an animated source shows only one
        // frame.
        Glide.with(view).asBitmap().load(url).apply(OPTIONS).into(view);
    }

    public static RequestOptions getDefault(@DrawableRes int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    /**
     * Downloads an image on the calling thread (not the main one). Null when it fails.
     */
    public static Bitmap returnBitMap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 10 seconds rather than waiting on an
            // unresponsive host.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            // A response that is not an image decodes to null, which is returned the same way as a
            // failure.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Writes the bitmap as PNG into the cache dir under fileName.
     */
    public static File saveFile(Bitmap bitmap, String fileName) throws IOException {
        File file = new File(Android.getContext().getCacheDir(), fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // The stream is closed even when compress throws, and the exception still reaches the
            // caller.
            out.close();
        }
        return file;
    }

    private static String pick(List<Image> images, int index) {
        // Covers a null list, a negative or too-large index, and a null entry.
        if (images == null || index < 0 || index >= images.size() || images.get(index) == null) {
            return null;
        }
        return images.get(index).getPath();
    }
}
