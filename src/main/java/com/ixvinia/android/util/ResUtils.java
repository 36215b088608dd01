/*
 * Reads resources and converts between dp and px through the application-wide context from
 * Android. It works without an Activity but ignores any Activity theme or configuration override.
 * Both unit conversions share density().
 */
package com.ixvinia.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvinia.android.Android;

/**
 * 资源工具：全部基于 Android.init 传入的 Application
 */
public class ResUtils {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Android.getContext(), id);
    }

    /**
     * 尺寸资源的 dp 值
     */
    public static float getDip(@DimenRes int id) {
        // getDimension returns pixels, so dividing by density gives dp: 48px at density 3.0 is
        // 16dp.
        return Android.getResources().getDimension(id) / density();
    }

    public static int getPixel(@DimenRes int id) {
        return Android.getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(Android.getContext(), id);
    }

    /**
     * 按应用主题解析 attr 指向的 Drawable
     */
    public static Drawable getDrawableByAttr(@AttrRes int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references to the final value; if that value has no resource
        // id, such as a missing attr or a literal color, null is returned.
        Android.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId == 0 ? null : getDrawable(value.resourceId);
    }

    public static String getString(@StringRes int id) {
        return Android.getResources().getString(id);
    }

    public static View inflate(Context context, @LayoutRes int layout) {
        // With a null root the inflated view gets no LayoutParams, so its layout_ attributes are
        // dropped.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * parent 只提供 LayoutParams，不会 add
     */
    public static View inflate(ViewGroup parent, @LayoutRes int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public static int toPixel(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 5dp at density 1.5 is 7.5, which gives
        // 8px.
        return (int) (dp * density() + 0.5f);
    }

    public static float toDip(int px) {
        return px / density();
    }

    private static float density() {
        return Android.getResources().getDisplayMetrics().density;
    }
}
