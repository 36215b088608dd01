/*
 * Stores the settings for a general row: a name on the left with an optional icon before it, and a
 * hint string on the right with a trailing icon after it. The constructor seeds colors, text sizes
 * and margins from ResUtils, uses WRAP_CONTENT for both icon widths, and makes the trailing icon
 * the def_line_next drawable, visible. Each fluent setter overwrites one field; setters whose
 * javadoc says dp pass the value through ResUtils.toPixel before storing it, so the matching
 * getters return pixel ints. The getters return fields exactly as stored.
 */
package com.ixvinia.android.ui.line;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.view.ViewGroup;

import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;

/**
 * @describe 简单类型，拓展Line用
 */
public class CommonLine extends Line<CommonLine> {

    // 名称
    private CharSequence mName;
    // 名称字体颜色
    private int mNameColor;
    // 名称字体大小
    private float mNameSize;
    // 名称字体样式 - 是否加粗
    private boolean mNameBold;
    // 名称与边框左边距离
    private int mNameMargin;
    // 名称前的图标
    private Object mNameImg;
    // 名称图标可设置的宽度
    private int mNameImgWidth;
    // 名称显示的图标是否为圆形
    private boolean mNameCircular;

    // 提示字符串
    private String mHint;
    // 提示字符串颜色
    private int mHintColor;
    // 提示字符串大小
    private float mHintSize;
    // 提示字符串样式 - 是否加粗
    private boolean mHintBold;
    // 提示字符串与边框右边距离
    private int mHintMargin;
    // 提示字符串后的图标
    private Object mHintImg;
    // 提示字符串后的图标可设置的宽度
    private int mHintImgWidth;
    // 提示字符串后的图标是否可见(默认可见)
    private boolean mHintImgVisible;

    public CommonLine() {
        super();
        // Each Line subclass here writes its own mType in the constructor; this one uses 0.
        mType = 0;
        mNameBold = false;
        mNameColor = ResUtils.getColor(R.color.text);
        // Text sizes are read as floats through getDip, while margins below are read as int pixels
        // through getPixel; the setters keep the same split, storing sizes as given and margins
        // only after toPixel.
        mNameSize = ResUtils.getDip(R.dimen.h3);
        mNameMargin = ResUtils.getPixel(R.dimen.small);
        // WRAP_CONTENT is the layout constant -2, not a pixel count; it stays in place until
        // setNameImgWidth stores a converted width instead.
        mNameImgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        mHintBold = false;
        mHintColor = ResUtils.getColor(R.color.hint);
        mHintSize = ResUtils.getDip(R.dimen.h3);
        mHintMargin = ResUtils.getPixel(R.dimen.small);
        // The default trailing icon is a drawable resource id boxed into the Object field, the
        // same kind of value setHintImg accepts.
        mHintImg = R.drawable.def_line_next;
        mHintImgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHintImgVisible = true;
        // Clicking is on by default; mName, mNameImg and mHint stay null and mNameCircular stays
        // false until their setters run.
        setClickEnable(true);
    }

    /**
     * 设置名称
     */
    public CommonLine setName(CharSequence name) {
        this.mName = name;
        return this;
    }

    /**
     * 设置名称字体颜色
     */
    public CommonLine setNameColor(@ColorInt int nameColor) {
        this.mNameColor = nameColor;
        return this;
    }

    /**
     * 设置名称字体颜色
     */
    public CommonLine setNameColor(String nameColor) {
        // Color.parseColor throws IllegalArgumentException on an unreadable string before the
        // assignment runs, so the previous color survives a failed call.
        this.mNameColor = Color.parseColor(nameColor);
        return this;
    }

    /**
     * 设置名称字体大小(sp)
     *
     * @param nameSize 大小
     */
    public CommonLine setNameSize(float nameSize) {
        this.mNameSize = nameSize;
        return this;
    }

    /**
     * 设置名称字体样式 - 是否加粗
     *
     * @param nameBold bool
     */
    public CommonLine setNameBold(boolean nameBold) {
        this.mNameBold = nameBold;
        return this;
    }

    /**
     * 设置名称与边框左边距离(dp)
     *
     * @param margin 间距
     */
    public CommonLine setNameMargin(float margin) {
        // The argument is a dp value; ResUtils.toPixel turns it into an int pixel count, so
        // getNameMargin returns the converted number rather than the float passed here.
        this.mNameMargin = ResUtils.toPixel(margin);
        return this;
    }

    /**
     * 设置名称前的图标
     * <p><b>支持类型</b></p>
     * <li>字符串</li>
     * <li>drawable资源id（SVG）</li>
     * <li>BitmapDrawable</li>
     *
     * @param nameImg 图标
     */
    public CommonLine setNameImg(Object nameImg) {
        // Any Object is stored without a type check; the javadoc lists strings, drawable resource
        // ids and BitmapDrawable, and passing null puts the field back to its state at
        // construction.
        this.mNameImg = nameImg;
        return this;
    }

    /**
     * 设置名称图标可设置的宽度(dp)
     *
     * @param width 宽度
     */
    public CommonLine setNameImgWidth(float width) {
        // Stores a pixel width converted from dp, replacing the -2 WRAP_CONTENT sentinel; this
        // class has no setter that puts the sentinel back.
        this.mNameImgWidth = ResUtils.toPixel(width);
        return this;
    }

    /**
     * 设置名称显示的图标是否为圆形
     */
    public CommonLine setNameCircular(boolean circular) {
        this.mNameCircular = circular;
        return this;
    }

    /**
     * 设置提示字符串
     */
    public CommonLine setHint(String hint) {
        // Unlike setName, the hint parameter is a String, so styled CharSequence text cannot be
        // passed here.
        this.mHint = hint;
        return this;
    }

    /**
     * 设置提示字符串颜色
     */
    public CommonLine setHintColor(@ColorInt int hintColor) {
        this.mHintColor = hintColor;
        return this;
    }

    /**
     * 设置提示字符串颜色
     */
    public CommonLine setHintColor(String hintColor) {
        this.mHintColor = Color.parseColor(hintColor);
        return this;
    }

    /**
     * 设置提示字符串大小(sp)
     *
     * @param hintSize sp
     */
    public CommonLine setHintSize(float hintSize) {
        // Stored as given with no unit conversion, unlike the margin and width setters in this
        // class.
        this.mHintSize = hintSize;
        return this;
    }

    /**
     * 设置提示字符串样式 - 是否加粗
     *
     * @param hintBold bool
     */
    public CommonLine setHintBold(boolean hintBold) {
        this.mHintBold = hintBold;
        return this;
    }

    /**
     * 设置提示字符串与边框右边距离(dp)
     *
     * @param hintMargin 间距
     */
    public CommonLine setHintMargin(float hintMargin) {
        // Converted from dp to int pixels in the same way as setNameMargin.
        this.mHintMargin = ResUtils.toPixel(hintMargin);
        return this;
    }

    /**
     * 设置提示字符串后的图标
     * <p><b>支持类型</b></p>
     * <li>字符串</li>
     * <li>drawable资源id（SVG）</li>
     * <li>BitmapDrawable</li>
     *
     * @param hintImg 提示图标，默认为右箭头
     */
    public CommonLine setHintImg(Object hintImg) {
        // Replacing the icon does not touch mHintImgVisible, so hiding the arrow still needs
        // setHintImgVisible(false).
        this.mHintImg = hintImg;
        return this;
    }

    /**
     * 设置提示字符串后的图标可设置的宽度(dp)
     *
     * @param width 宽度
     */
    public CommonLine setHintImgWidth(float width) {
        this.mHintImgWidth = ResUtils.toPixel(width);
        return this;
    }

    /**
     * 设置提示字符串后的图标是否可见(默认可见)
     */
    public CommonLine setHintImgVisible(boolean visible) {
        // Visibility is kept apart from the icon itself, so the icon chosen earlier is still held
        // while hidden.
        this.mHintImgVisible = visible;
        return this;
    }

    /**
     * @return 名称
     */
    public CharSequence getName() {
        return mName;
    }

    /**
     * @return 名称字体颜色
     */
    public int getNameColor() {
        return mNameColor;
    }

    /**
     * @return 名称字体大小
     */
    public float getNameSize() {
        return mNameSize;
    }

    /**
     * @return 名称字体样式 - 是否加粗
     */
    public boolean isNameBold() {
        return mNameBold;
    }

    /**
     * @return 名称与边框左边距离
     */
    public int getNameMargin() {
        return mNameMargin;
    }

    /**
     * @return 名称前的图标
     */
    public Object getNameImg() {
        return mNameImg;
    }

    /**
     * @return 名称图标可设置的宽度
     */
    public int getNameImgWidth() {
        return mNameImgWidth;
    }

    /**
     * @return 名称显示的图标是否为圆形
     */
    public boolean isNameCircular() {
        return mNameCircular;
    }

    /**
     * @return 提示字符串
     */
    public String getHint() {
        return mHint;
    }

    /**
     * @return 提示字符串颜色
     */
    public int getHintColor() {
        return mHintColor;
    }

    /**
     * @return 提示字符串大小
     */
    public float getHintSize() {
        return mHintSize;
    }

    /**
     * @return 提示字符串样式 - 是否加粗
     */
    public boolean isHintBold() {
        return mHintBold;
    }

    /**
     * @return 提示字符串与边框右边距离
     */
    public int getHintMargin() {
        // The value is already in pixels, converted when it was set or read from R.dimen.small at
        // construction.
        return mHintMargin;
    }

    /**
     * @return 提示字符串后的图标
     */
    public Object getHintImg() {
        return mHintImg;
    }

    /**
     * @return 提示字符串后的图标可设置的宽度
     */
    public int getHintImgWidth() {
        return mHintImgWidth;
    }

    /**
     * @return 提示字符串后的图标是否可见
     */
    public boolean isHintImgVisible() {
        return mHintImgVisible;
    }
}
