/*
 * Holds the settings for a row that shows a name with an optional leading icon, an avatar image on
 * the right and a trailing arrow that starts hidden. The avatar can be any Object, with a separate
 * default image held in mHeadDefImg, and its pixel size, margin and circular flag are stored next
 * to it. The constructor fills name defaults from ResUtils, setters overwrite one field each and
 * return this, and an OnHeadClickListener is stored and handed back by getHeadClickListener.
 */
package com.ixvinia.android.ui.line;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;

/**
 * @describe 头像类型，拓展Line用
 */
public class HeadLine extends Line<HeadLine> {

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

    // 提示字符串后的图标
    private Object mHintImg;
    // 提示字符串后的图标可设置的宽度
    private int mHintImgWidth;
    // 提示字符串后的图标是否可见(默认隐藏)
    private boolean mHintImgVisible;

    // 头像图标
    private Object mHeadImg;
    // 头像图标默认drawableId
    private Object mHeadDefImg;
    // 头像图标的尺寸
    private int mHeadImgSize;
    // 头像与右箭头的间距
    private int mHeadMargin;
    // 头像是否为圆形
    private boolean mHeadCircular;

    // 点击监听
    private OnHeadClickListener listener;

    public HeadLine() {
        super();
        // This class writes mType 1 at construction.
        mType = 1;
        mNameBold = false;
        mNameColor = ResUtils.getColor(R.color.text);
        mNameSize = ResUtils.getDip(R.dimen.h3);
        mNameMargin = ResUtils.getPixel(R.dimen.small);
        mNameImgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHintImg = R.drawable.def_line_next;
        mHintImgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Unlike CommonLine and EditLine, the trailing arrow starts hidden; its icon is still set,
        // so setHintImgVisible(true) alone shows the default arrow.
        mHintImgVisible = false;

        // 头像部分
        mHeadMargin = ResUtils.getPixel(R.dimen.small);
        // The avatar starts circular; mHeadImgSize keeps Java's default 0 until setHeadImgSize
        // runs, and mHeadImg and mHeadDefImg stay null.
        mHeadCircular = true;
        // Clicking is enabled by default, as in the other line types that call this setter.
        setClickEnable(true);
    }

    /**
     * 设置名称
     */
    public HeadLine setName(CharSequence name) {
        mName = name;
        return this;
    }

    /**
     * 设置名称字体颜色
     */
    public HeadLine setNameColor(@ColorInt int nameColor) {
        mNameColor = nameColor;
        return this;
    }

    /**
     * 设置名称字体颜色
     */
    public HeadLine setNameColor(String nameColor) {
        // Color.parseColor throws IllegalArgumentException on an unreadable string, before the
        // field is written.
        mNameColor = Color.parseColor(nameColor);
        return this;
    }

    /**
     * 设置名称字体大小(sp)
     *
     * @param nameSize 大小
     */
    public HeadLine setNameSize(float nameSize) {
        mNameSize = nameSize;
        return this;
    }

    /**
     * 设置名称字体样式 - 是否加粗
     *
     * @param nameBold bool
     */
    public HeadLine setNameBold(boolean nameBold) {
        mNameBold = nameBold;
        return this;
    }

    /**
     * 设置名称与边框左边距离(dp)
     *
     * @param margin 间距
     */
    public HeadLine setNameMargin(float margin) {
        // Converted from dp to int pixels, so getNameMargin returns pixels.
        mNameMargin = ResUtils.toPixel(margin);
        return this;
    }

    /**
     * 设置名称前的图标
     * <p><b>支持类型</b></p>
     * <li>字符串</li>
     * <li>drawable资源id（SVG）</li>
     * <li>BitmapDrawable</li>
     *
     * @param imgRes 图标
     */
    public HeadLine setNameImg(Object imgRes) {
        // Any Object is stored unchecked; the javadoc lists strings, drawable resource ids and
        // BitmapDrawable.
        mNameImg = imgRes;
        return this;
    }

    /**
     * 设置名称图标可设置的宽度
     *
     * @param width 宽度
     */
    public HeadLine setNameImgWidth(float width) {
        // The value still goes through toPixel, so it is read as dp even though the javadoc gives
        // no unit.
        mNameImgWidth = ResUtils.toPixel(width);
        return this;
    }

    /**
     * 设置名称显示的图标是否为圆形
     */
    public HeadLine setNameCircular(boolean isCircular) {
        mNameCircular = isCircular;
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
    public HeadLine setHintImg(Object hintImg) {
        // Replacing the icon does not make it visible; the arrow stays hidden until
        // setHintImgVisible(true).
        mHintImg = hintImg;
        return this;
    }

    /**
     * 设置提示字符串后的图标可设置的宽度
     *
     * @param width 宽度
     */
    public HeadLine setHintImgWidth(float width) {
        mHintImgWidth = ResUtils.toPixel(width);
        return this;
    }

    /**
     * 设置提示字符串后的图标是否可见(默认隐藏)
     */
    public HeadLine setHintImgVisible(boolean visible) {
        // Visibility is kept apart from the icon, so hiding keeps the chosen icon for later.
        mHintImgVisible = visible;
        return this;
    }

    /**
     * 头像图标
     * <p><b>支持类型</b></p>
     * <li>字符串</li>
     * <li>drawable资源id（SVG）</li>
     * <li>BitmapDrawable</li>
     *
     * @param headImg Object
     */
    public HeadLine setHeadImg(Object headImg) {
        // Any Object is stored; the avatar and its default are separate fields, so setting one
        // never clears the other.
        mHeadImg = headImg;
        return this;
    }

    /**
     * 头像图标默认drawableId
     */
    public HeadLine setHeadDefImg(@DrawableRes int headDefImg) {
        // An int argument selects this overload and is boxed to an Integer in the Object field.
        mHeadDefImg = headDefImg;
        return this;
    }

    /**
     * 头像默认图标
     */
    public HeadLine setHeadDefImg(Drawable headDefImg) {
        // A Drawable argument selects this overload; it writes the same field as the int version.
        mHeadDefImg = headDefImg;
        return this;
    }

    /**
     * 头像图标尺寸
     *
     * @param size 尺寸
     */
    public HeadLine setHeadImgSize(float size) {
        // A single value converted from dp to pixels; until this is called the size is 0.
        mHeadImgSize = ResUtils.toPixel(size);
        return this;
    }

    /**
     * 设置头像与右箭头的间距
     *
     * @param margin 间距
     */
    public HeadLine setHeadMargin(float margin) {
        // Converted from dp to pixels, replacing the R.dimen.small default.
        mHeadMargin = ResUtils.toPixel(margin);
        return this;
    }

    /**
     * 设置头像是否为圆形
     *
     * @param circular 是否为圆形
     */
    public HeadLine setHeadCircular(boolean circular) {
        // The default is true, set in the constructor.
        mHeadCircular = circular;
        return this;
    }

    /**
     * 头像点击监听
     */
    public HeadLine setHeadClickListener(OnHeadClickListener listener) {
        // Only one listener is kept; a later call or null replaces it.
        this.listener = listener;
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

    /**
     * @return 头像图标
     */
    public Object getHeadImg() {
        return mHeadImg;
    }

    /**
     * @return 获取头像图标默认drawableId
     */
    public Object getHeadDefImg() {
        // The result may be an Integer, a Drawable or whatever Object was passed, so callers must
        // check its type with instanceof.
        return mHeadDefImg;
    }

    public HeadLine setHeadDefImg(Object headDefImg) {
        // All three setHeadDefImg overloads write the same field, so which one runs depends only
        // on the argument's static type: an Integer or Drawable typed as Object lands here.
        mHeadDefImg = headDefImg;
        return this;
    }

    /**
     * @return 获取头像图标的尺寸
     */
    public int getHeadImgSize() {
        // Returns 0 until setHeadImgSize has been called.
        return mHeadImgSize;
    }

    /**
     * @return 获取头像与右箭头的间距
     */
    public int getHeadMargin() {
        return mHeadMargin;
    }

    /**
     * @return 获取头像是否为圆形
     */
    public boolean isHeadCircular() {
        return mHeadCircular;
    }

    /**
     * @return 头像点击监听
     */
    public OnHeadClickListener getHeadClickListener() {
        return listener;
    }
    
    /**
     * Declares the callback held by setHeadClickListener; the HeadLine argument lets one listener
     * serve several lines.
     */
    public interface OnHeadClickListener {

        /**
         * Receives the ImageView for the avatar together with the HeadLine that holds its
         * settings.
         */
        void onHeadClick(ImageView headIv, HeadLine headLine);
        
    }
    
}
