/*
 * Sets size, margins, elevation, text weight and images on views. Each float overload converts dp
 * to px with ResUtils.toPixel and calls the int version. The type of the argument therefore picks
 * the unit: setHeight(v, 16) means 16px and setHeight(v, 16f) means 16dp.
 */
package com.ixvinia.android.util;

import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * View 尺寸工具：int 参数为 px（可传 WRAP_CONTENT 等负值），float 参数为 dp
 */
public class ViewUtils {

    public static void setHeight(View view, int px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet in a layout has no params; fresh ones default the other side to
        // WRAP_CONTENT.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, px);
        }
        params.height = px;
        // setLayoutParams is called even when existing params were edited, so the view lays out
        // again.
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, float dp) {
        setHeight(view, ResUtils.toPixel(dp));
    }

    public static void setWidth(View view, int px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(px, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = px;
        view.setLayoutParams(params);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only margin-capable params are changed; otherwise the call does nothing.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static void setMargins(View view, float left, float top, float right, float bottom) {
        setMargins(view, ResUtils.toPixel(left), ResUtils.toPixel(top),
                ResUtils.toPixel(right), ResUtils.toPixel(bottom));
    }

    public static void setElevation(View view, float dp) {
        // Elevation takes pixels, so dp is converted first.
        ViewCompat.setElevation(view, ResUtils.toPixel(dp));
    }

    public static void setTextBold(TextView view, boolean bold) {
        view.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * img: null、drawable 资源 id（Integer）或 Glide 能加载的 url/File 等
     */
    public static void setSimpleImg(ImageView view, Object img) {
        if (img instanceof Integer) {
            // Cancels any earlier Glide load on this view so it cannot later overwrite the
            // resource image.
            Glide.with(view).clear(view);
            view.setImageResource((Integer) img);
        } else {
            Glide.with(view).load(img).into(view);
        }
    }
}
