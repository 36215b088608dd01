/*
 * Holds the shared look of a toolbar and its divider: height, elevation, padding, margins, the
 * title and two text styles, the back icon and the backgrounds. Setters return this for chaining,
 * and the copy constructor copies every field into a new instance. The background, back icon and
 * divider background can each be given as a Drawable or as a drawable resource id. The getter
 * prefers a Drawable it already holds and otherwise loads the id through ResUtils, caching the
 * result. For the background and divider, an id of -1 means no resource, so those getters can
 * return null.
 */
package com.ixvinia.android.strategry;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;

/**
 * Toolbar的整体配置
 */
public class ToolbarStrategy implements Cloneable {

    /**
     * 布局
     */
    private float mHeight;
    /**
     * Stays 0 unless setElevation is called, because the default constructor does not set it.
     */
    private float mElevation;
    /**
     * Once non-null, this takes precedence over mBackgroundId. It is also where a loaded resource
     * gets cached.
     */
    private Drawable mBackground;
    private Drawable mBackIcon;
    /**
     * -1 marks no background resource and is the default, so getBackground returns null until a
     * Drawable, a color or an id is set.
     */
    @DrawableRes
    private int mBackgroundId;
    /**
     * The default constructor gives this a value, and getBackIcon loads it without checking for
     * -1.
     */
    @DrawableRes
    private int mBackIconId;
    @DrawableRes
    private int mDividerBackgroundId;
    private boolean mMaterial;
    /**
     * Defaults to true, while mMaterial defaults to false.
     */
    private boolean mRipple;
    private float mPaddingLeft;
    private float mPaddingRight;
    private float mTitleMargin;
    private float mActionMargin;
    @ColorInt
    private int mTitleColor;
    /**
     * Both text colors and the title color default to Color.BLACK, and all three bold flags
     * default to false.
     */
    @ColorInt
    private int mText1Color;
    @ColorInt
    private int mText2Color;
    private float mTitleSize;
    private float mText1Size;
    private float mText2Size;
    private boolean mTitleBold;
    private boolean mText1Bold;
    private boolean mText2Bold;

    /**
     * 分割线
     */
    private boolean mDividerVisible;
    /**
     * Defaults to 0.5. The two divider margins below default to 0 because the constructor leaves
     * them unset.
     */
    private float mDividerHeight;
    /**
     * Same precedence as mBackground. Once it holds a Drawable, mDividerBackgroundId is no longer
     * read.
     */
    private Drawable mDividerBackground;
    private float mDividerMarginLeft;
    private float mDividerMarginRight;

    /**
     * Sets defaults for every setting except elevation, the three Drawables and the divider
     * margins, which keep 0 or null.
     */
    public ToolbarStrategy() {
        mHeight = 50;
        mDividerHeight = 0.5f;

        mPaddingLeft = 16;
        mPaddingRight = 16;
        mTitleMargin = 10;
        mActionMargin = 4;
        mTitleSize = 20;
        mText1Size = 16;
        mText2Size = 16;
        mTitleBold = false;
        mText1Bold = false;
        mText2Bold = false;
        mTitleColor = Color.BLACK;
        mText1Color = Color.BLACK;
        mText2Color = Color.BLACK;
        mMaterial = false;
        mRipple = true;

        mDividerVisible = false;

        mBackgroundId = -1;
        mBackIconId = R.drawable.def_back_common_dark;
        mDividerBackgroundId = R.color.divider;
    }
    
    /**
     * Copies every field. Drawables are copied by reference, so the two strategies share Drawable
     * objects. An id the source has not resolved yet is resolved independently by the copy's
     * getter.
     */
    public ToolbarStrategy(ToolbarStrategy strategy) {
        mHeight = strategy.mHeight;
        mElevation = strategy.mElevation;
        mDividerHeight = strategy.mDividerHeight;

        mBackground = strategy.mBackground;
        mBackIcon = strategy.mBackIcon;

        mBackgroundId = strategy.mBackgroundId;
        mBackIconId = strategy.mBackIconId;
        mDividerBackground = strategy.mDividerBackground;
        mDividerBackgroundId = strategy.mDividerBackgroundId;

        mDividerMarginLeft = strategy.mDividerMarginLeft;
        mDividerMarginRight = strategy.mDividerMarginRight;

        mPaddingLeft = strategy.mPaddingLeft;
        mPaddingRight = strategy.mPaddingRight;
        mTitleMargin = strategy.mTitleMargin;
        mActionMargin = strategy.mActionMargin;
        mTitleColor = strategy.mTitleColor;
        mText1Color = strategy.mText1Color;
        mText2Color = strategy.mText2Color;
        mTitleSize = strategy.mTitleSize;
        mText1Size = strategy.mText1Size;
        mText2Size = strategy.mText2Size;
        mTitleBold = strategy.mTitleBold;
        mText1Bold = strategy.mText1Bold;
        mText2Bold = strategy.mText2Bold;
        mMaterial = strategy.mMaterial;
        mRipple = strategy.mRipple;

        mDividerVisible = strategy.mDividerVisible;
    }
    
    /**
     * 设置工具栏高度
     */
    public ToolbarStrategy setHeight(float height) {
        this.mHeight = height;
        return this;
    }

    /**
     * 设置投影高度
     */
    public ToolbarStrategy setElevation(float elevation) {
        this.mElevation = elevation;
        return this;
    }

    /**
     * 设置工具栏背景
     */
    public ToolbarStrategy setBackground(Drawable background) {
        // A Drawable set here wins over any id from setBackground(int), because getBackground
        // checks this field first.
        this.mBackground = background;
        return this;
    }

    /**
     * 设置工具栏背景
     */
    public ToolbarStrategy setBackground(@DrawableRes int background) {
        // Has no effect once mBackground is non-null, whether a setter filled it or an earlier
        // getBackground call cached the resource. Passing -1 turns off the resource fallback.
        this.mBackgroundId = background;
        return this;
    }

    /**
     * 设置工具栏背景颜色
     */
    public ToolbarStrategy setBackgroundColor(@ColorInt int backgroundColor) {
        // Wraps the color in a new ColorDrawable stored as mBackground, so it overrides any
        // background id just as a Drawable does.
        this.mBackground = new ColorDrawable(backgroundColor);
        return this;
    }

    /**
     * 设置工具栏背景颜色
     */
    public ToolbarStrategy setBackgroundColor(String backgroundColor) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, before any
        // field changes.
        return setBackgroundColor(Color.parseColor(backgroundColor));
    }

    /**
     * 设置返回按钮
     */
    public ToolbarStrategy setBackIcon(Drawable backIcon) {
        this.mBackIcon = backIcon;
        return this;
    }

    /**
     * 设置返回按钮
     */
    public ToolbarStrategy setBakcIcon(@DrawableRes int backIcon) {
        // Follows the same rule as setBackground(int): getBackIcon ignores this id once mBackIcon
        // holds a Drawable.
        this.mBackIconId = backIcon;
        return this;
    }

    /**
     * 设置按钮和控件是否使用material风格, 默认false
     */
    public ToolbarStrategy setMaterial(boolean material) {
        this.mMaterial = material;
        return this;
    }

    /**
     * 设置按钮是否需要水波纹效果，默认true
     */
    public ToolbarStrategy setRipple(boolean ripple) {
        this.mRipple = ripple;
        return this;
    }

    /**
     * 设置内边距
     */
    public ToolbarStrategy setPadding(float paddingLeft, float paddingRight) {
        // Sets both sides together. To keep one side unchanged, pass its current getter value.
        this.mPaddingLeft = paddingLeft;
        this.mPaddingRight = paddingRight;
        return this;
    }

    /**
     * 设置标题跟按钮之间的间距
     */
    public ToolbarStrategy setTitleMargin(float titleMargin) {
        this.mTitleMargin = titleMargin;
        return this;
    }

    /**
     * 设置按钮之间的间距
     */
    public ToolbarStrategy setActionMargin(float actionMargin) {
        this.mActionMargin = actionMargin;
        return this;
    }

    /**
     * 设置主标题颜色
     */
    public ToolbarStrategy setTitleColor(@ColorInt int titleColor) {
        this.mTitleColor = titleColor;
        return this;
    }

    /**
     * 设置副标题1颜色
     */
    public ToolbarStrategy setText1Color(@ColorInt int text1Color) {
        this.mText1Color = text1Color;
        return this;
    }

    /**
     * 设置副标题2颜色
     */
    public ToolbarStrategy setText2Color(@ColorInt int text2Color) {
        this.mText2Color = text2Color;
        return this;
    }

    /**
     * 设置主标题大小
     */
    public ToolbarStrategy setTitleSize(float titleSize) {
        this.mTitleSize = titleSize;
        return this;
    }

    /**
     * 设置副标题1大小
     */
    public ToolbarStrategy setText1Size(float text1Size) {
        this.mText1Size = text1Size;
        return this;
    }

    /**
     * 设置副标题2大小
     */
    public ToolbarStrategy setText2Size(float text2Size) {
        this.mText2Size = text2Size;
        return this;
    }

    /**
     * 设置主标题字体是否加粗
     */
    public ToolbarStrategy setTitleBold(boolean titleBold) {
        this.mTitleBold = titleBold;
        return this;
    }

    /**
     * 设置副标题1字体是否加粗
     */
    public ToolbarStrategy setText1Bold(boolean text1Bold) {
        this.mText1Bold = text1Bold;
        return this;
    }

    /**
     * 设置副标题2字体是否加粗
     */
    public ToolbarStrategy setText2Bold(boolean text2Bold) {
        this.mText2Bold = text2Bold;
        return this;
    }

    /**
     * 设置分割线是否显示
     */
    public ToolbarStrategy setDividerVisible(boolean dividerVisible) {
        // Off by default.
        this.mDividerVisible = dividerVisible;
        return this;
    }

    /**
     * 设置分割线高度
     */
    public ToolbarStrategy setDividerHeight(float dividerHeight) {
        this.mDividerHeight = dividerHeight;
        return this;
    }

    /**
     * 设置分割线颜色
     */
    public ToolbarStrategy setDividerColor(@ColorInt int dividerColor) {
        // Replaces mDividerBackground, so any divider resource id is no longer read.
        this.mDividerBackground = new ColorDrawable(dividerColor);
        return this;
    }

    /**
     * 设置分割线颜色
     */
    public ToolbarStrategy setDividerColor(String dividerColor) {
        // Parses like setBackgroundColor(String), with the same exception on a bad string.
        return setDividerColor(Color.parseColor(dividerColor));
    }

    /**
     * 设置分割线背景
     */
    public ToolbarStrategy setDividerBackground(Drawable dividerBackground) {
        this.mDividerBackground = dividerBackground;
        return this;
    }

    /**
     * 设置分割线背景
     */
    public ToolbarStrategy setDividerBackground(@DrawableRes int dividerBackground) {
        // Read only while mDividerBackground is null. Passing -1 makes getDividerBackground return
        // null.
        this.mDividerBackgroundId = dividerBackground;
        return this;
    }

    /**
     * 设置分割线边距
     */
    public ToolbarStrategy setDividerMargin(float marginLeft, float marginRight) {
        // Both margins default to 0 and are set together.
        this.mDividerMarginLeft = marginLeft;
        this.mDividerMarginRight = marginRight;
        return this;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getElevation() {
        return mElevation;
    }

    public Drawable getBackground() {
        // Loads the resource only when no Drawable is held and the id is not -1. With the defaults
        // (id -1, no Drawable), this returns null on every call.
        if (mBackground == null && mBackgroundId != -1)
            mBackground = ResUtils.getDrawable(mBackgroundId);
        return mBackground;
    }

    public Drawable getBackIcon() {
        // Unlike the other two drawable getters, this has no -1 check, so whenever mBackIcon is
        // null the id is passed to ResUtils.
        if (mBackIcon == null)
            mBackIcon = ResUtils.getDrawable(mBackIconId);
        return mBackIcon;
    }

    public boolean isMaterial() {
        return mMaterial;
    }

    public boolean isRipple() {
        return mRipple;
    }

    public float getPaddingLeft() {
        return mPaddingLeft;
    }

    public float getPaddingRight() {
        return mPaddingRight;
    }

    public float getTitleMargin() {
        return mTitleMargin;
    }

    public float getActionMargin() {
        return mActionMargin;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public int getText1Color() {
        return mText1Color;
    }

    public int getText2Color() {
        return mText2Color;
    }

    public float getTitleSize() {
        return mTitleSize;
    }

    public float getText1Size() {
        return mText1Size;
    }

    public float getText2Size() {
        return mText2Size;
    }

    public boolean isTitleBold() {
        return mTitleBold;
    }

    public boolean isText1Bold() {
        return mText1Bold;
    }

    public boolean isText2Bold() {
        return mText2Bold;
    }

    public float getDividerHeight() {
        return mDividerHeight;
    }

    public Drawable getDividerBackground() {
        // Follows the same lazy rule as getBackground. With the defaults, the divider resource id
        // is set, so it is loaded on the first call and cached.
        if (mDividerBackground == null && mDividerBackgroundId != -1)
            mDividerBackground = ResUtils.getDrawable(mDividerBackgroundId);
        return mDividerBackground;
    }

    public boolean isDividerVisible() {
        return mDividerVisible;
    }

    public float getDividerMarginLeft() {
        return mDividerMarginLeft;
    }

    public float getDividerMarginRight() {
        return mDividerMarginRight;
    }
}
