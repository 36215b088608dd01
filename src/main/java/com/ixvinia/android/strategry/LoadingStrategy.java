/*
 * Holds the shared look of a loading, empty and error layout: colors, sizes, margins, icons and
 * texts. Setters return this, so calls can be chained, and the copy constructor lets one instance
 * seed another. Icons and the retry background are loaded lazily. When none was set, each getter
 * loads a bundled drawable through ResUtils on its first call and caches it in the field, so later
 * calls return that same object.
 */
package com.ixvinia.android.strategry;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;

/**
 * LoadingLayout的全局设置
 */
public class LoadingStrategy {

    /**
     * Color for both the empty and error texts. Colors here are packed ARGB ints, as produced by
     * Color.parseColor or the Color constants.
     */
    private int mTextColor;
    /**
     * Defaults to Color.TRANSPARENT, whose alpha is zero.
     */
    private int mLoadingColor;
    private int mRetryTextColor;
    /**
     * The default constructor never sets this, so it stays 0 until setIconSize is called.
     */
    private float mIconSize;
    private float mTextSize;
    private float mTextMargin;
    /**
     * Backing field for setRetryTextSize and getRetryTextSize, despite its shorter name.
     */
    private float mRetrySize;
    private float mRetryWidth;
    private float mRetryHeight;
    private float mRetryMargin;
    /**
     * Null means not set yet. The matching getter fills it on first read and keeps the result.
     */
    private Drawable mErrorIcon;
    private Drawable mEmptyIcon;
    private Drawable mRetryBackground;
    private CharSequence mEmptyText;
    private CharSequence mErrorText;
    private CharSequence mRetryText;
    private CharSequence mLoadingText;
    
    /**
     * Fills every field except the icon size and the three drawables, which stay at 0 and null.
     * The drawables are filled later by their own getters.
     */
    public LoadingStrategy() {
        mTextColor = Color.parseColor("#999999");
        mRetryTextColor = Color.parseColor("#999999");
        mLoadingColor = Color.TRANSPARENT;
        mTextSize = 14;
        mTextMargin = 10;
        mRetrySize = 14;
        mRetryWidth = 100;
        mRetryHeight = 32;
        mRetryMargin = 16;
        mEmptyText = "暂无数据";
        mErrorText = "请求失败";
        mRetryText = "点击重试";
        mLoadingText = "加载中...";
    }
    
    /**
     * Copies field by field. Drawables and texts are copied as references, so both strategies
     * share the same Drawable objects. A drawable the source has not loaded yet is still null in
     * the copy, and the copy's own getter loads it separately.
     */
    public LoadingStrategy(LoadingStrategy strategy) {
        mTextColor = strategy.mTextColor;
        mLoadingColor = strategy.mLoadingColor;
        mRetryTextColor = strategy.mRetryTextColor;
        mIconSize = strategy.mIconSize;
        mTextSize = strategy.mTextSize;
        mTextMargin = strategy.mTextMargin;
        mRetrySize = strategy.mRetrySize;
        mRetryWidth = strategy.mRetryWidth;
        mRetryHeight = strategy.mRetryHeight;
        mRetryMargin = strategy.mRetryMargin;
        mErrorIcon = strategy.mErrorIcon;
        mEmptyIcon = strategy.mEmptyIcon;
        mRetryBackground = strategy.mRetryBackground;
        mEmptyText = strategy.mEmptyText;
        mErrorText = strategy.mErrorText;
        mRetryText = strategy.mRetryText;
        mLoadingText = strategy.mLoadingText;
    }
    
    /**
     * 设置空布局文字、错误布局文字的颜色
     */
    public LoadingStrategy setTextColor(int textColor) {
        this.mTextColor = textColor;
        return this;
    }

    /**
     * 设置空布局文字、错误布局文字的颜色
     */
    public LoadingStrategy setTextColor(String textColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // field then keeps its old value. For example, "#FF0000" gives 0xFFFF0000, while "red1"
        // throws.
        this.mTextColor = Color.parseColor(textColor);
        return this;
    }

    /**
     * 设置Loading颜色
     */
    public LoadingStrategy setLoadingColor(int loadingColor) {
        this.mLoadingColor = loadingColor;
        return this;
    }
    
    /**
     * 设置Loading颜色
     */
    public LoadingStrategy setLoadingColor(String loadingColor) {
        // Parses the same way as setTextColor(String), with the same exception on a bad string.
        this.mLoadingColor = Color.parseColor(loadingColor);
        return this;
    }

    /**
     * 设置布局图标的宽高
     */
    public LoadingStrategy setIconSize(float iconSize) {
        // Has no default, so without this call getIconSize returns 0.
        this.mIconSize = iconSize;
        return this;
    }
    
    /**
     * 设置空布局文字、错误布局文字的大小
     */
    public LoadingStrategy setTextSize(float textSize) {
        this.mTextSize = textSize;
        return this;
    }
    
    /**
     * 设置空布局文字、错误布局文字和图标的间距
     */
    public LoadingStrategy setTextMargin(float textMargin) {
        this.mTextMargin = textMargin;
        return this;
    }

    /**
     * 设置重试按钮文字颜色
     */
    public LoadingStrategy setRetryTextColor(@ColorInt int retryTextColor) {
        this.mRetryTextColor = retryTextColor;
        return this;
    }
    
    /**
     * 设置重试按钮文字颜色
     */
    public LoadingStrategy setRetryTextColor(String retryTextColor) {
        this.mRetryTextColor = Color.parseColor(retryTextColor);
        return this;
    }

    /**
     * 设置重试按钮字体大小
     */
    public LoadingStrategy setRetryTextSize(float retryTextSize) {
        // Stored in mRetrySize and read back with getRetryTextSize.
        this.mRetrySize = retryTextSize;
        return this;
    }
    
    /**
     * 设置重试按钮宽度
     */
    public LoadingStrategy setRetryWidth(float retryWidth) {
        this.mRetryWidth = retryWidth;
        return this;
    }

    /**
     * 设置重试按钮高度
     */
    public LoadingStrategy setRetryHeight(float retryHeight) {
        this.mRetryHeight = retryHeight;
        return this;
    }

    /**
     * 设置重试按钮跟错误布局文字的间距
     */
    public LoadingStrategy setRetryMargin(float retryMargin) {
        this.mRetryMargin = retryMargin;
        return this;
    }
    
    /**
     * 设置错误布局图标
     */
    public LoadingStrategy setErrorIcon(Drawable errorIcon) {
        // Passing null clears the icon, so the next getErrorIcon call falls back to the bundled
        // default.
        this.mErrorIcon = errorIcon;
        return this;
    }

    /**
     * 设置空布局图标
     */
    public LoadingStrategy setEmptyIcon(Drawable emptyIcon) {
        this.mEmptyIcon = emptyIcon;
        return this;
    }
    
    /**
     * 设置重试按钮背景
     */
    public LoadingStrategy setRetryBackground(Drawable retryBackground) {
        // Null also restores the bundled default on the next getRetryBackground call.
        this.mRetryBackground = retryBackground;
        return this;
    }

    /**
     * 设置空布局文字，默认：暂无数据
     */
    public LoadingStrategy setEmptyText(CharSequence emptyText) {
        this.mEmptyText = emptyText;
        return this;
    }

    /**
     * 设置错误布局文字，默认：请求失败
     */
    public LoadingStrategy setErrorText(CharSequence errorText) {
        this.mErrorText = errorText;
        return this;
    }

    /**
     * 设置重试按钮文字，默认：点击重试
     */
    public LoadingStrategy setRetryText(CharSequence retryText) {
        this.mRetryText = retryText;
        return this;
    }

    /**
     * 设置loading布局文字，默认：加载中...
     */
    public LoadingStrategy setLoadingText(CharSequence loadingText) {
        this.mLoadingText = loadingText;
        return this;
    }
    
    public int getTextColor() {
        return mTextColor;
    }

    public int getLoadingColor() {
        return mLoadingColor;
    }

    public int getRetryTextColor() {
        return mRetryTextColor;
    }

    public float getIconSize() {
        return mIconSize;
    }

    public float getTextSize() {
        return mTextSize;
    }
    
    public float getTextMargin() {
        return mTextMargin;
    }

    public float getRetryTextSize() {
        return mRetrySize;
    }

    public float getRetryWidth() {
        return mRetryWidth;
    }

    public float getRetryHeight() {
        return mRetryHeight;
    }

    public float getRetryMargin() {
        return mRetryMargin;
    }

    public Drawable getErrorIcon() {
        // The default is loaded once, on the first read while the field is null, and then cached,
        // so later reads return the same instance.
        if (mErrorIcon == null)
            mErrorIcon = ResUtils.getDrawable(R.drawable.def_loading_error);
        return mErrorIcon;
    }

    public Drawable getEmptyIcon() {
        if (mEmptyIcon == null)
            mEmptyIcon = ResUtils.getDrawable(R.drawable.def_loading_empty);
        return mEmptyIcon;
    }
    
    public Drawable getRetryBackground() {
        // Uses the same lazy load as the icons, here for the retry button background.
        if (mRetryBackground == null)
            mRetryBackground = ResUtils.getDrawable(R.drawable.sel_loading_btn);
        return mRetryBackground;
    }
    
    public CharSequence getEmptyText() {
        return mEmptyText;
    }

    public CharSequence getErrorText() {
        return mErrorText;
    }

    public CharSequence getRetryText() {
        return mRetryText;
    }

    public CharSequence getLoadingText() {
        return mLoadingText;
    }
}
