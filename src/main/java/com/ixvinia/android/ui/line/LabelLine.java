/*
 * Holds the text settings of a label row, namely the name, its color, size and bold flag, set
 * through chained setters and read back by getters. The constructor differs from ButtonLine's: it
 * clears the background, sets a height of 30, removes the divider and does not call
 * setClickEnable.
 */
package com.ixvinia.android.ui.line;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;

/**
 * @describe 标签类型，拓展Line用
 */
public class LabelLine extends Line<LabelLine> {

    // 名称
    private CharSequence mName;
    // 名称字体颜色
    private int mNameColor;
    // 名称字体大小
    private float mNameSize;
    // 名称字体样式 - 是否加粗
    private boolean mNameBold;

    public LabelLine() {
        super();
        // Uses type 4, the same mType value ButtonLine sets.
        mType = 4;
        mNameBold = false;
        mNameSize = ResUtils.getDip(R.dimen.h3);
        mNameColor = ResUtils.getColor(R.color.text);
        // Background, height and divider are set through Line's setters inside the constructor, so
        // a caller can still override them after construction.
        setBackground(null);
        setHeight(30.0F);
        setDividerNone();
    }
    
    /**
     * 设置名称
     */
    public LabelLine setName(CharSequence name) {
        mName = name;
        return this;
    }

    /**
     * 设置名称字体颜色
     */
    public LabelLine setNameColor(@ColorInt int nameColor) {
        this.mNameColor = nameColor;
        return this;
    }

    /**
     * 设置名称字体颜色
     */
    public LabelLine setNameColor(String nameColor) {
        // Color.parseColor throws IllegalArgumentException on an unreadable string before
        // assignment; "#80000000" gives 0x80000000, half-transparent black.
        this.mNameColor = Color.parseColor(nameColor);
        return this;
    }

    /**
     * 设置名称字体大小(sp)
     *
     * @param nameSize 大小
     */
    public LabelLine setNameSize(float nameSize) {
        this.mNameSize = nameSize;
        return this;
    }

    /**
     * 设置名称字体样式 - 是否加粗
     *
     * @param nameBold bool
     */
    public LabelLine setNameBold(boolean nameBold) {
        this.mNameBold = nameBold;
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
    
}
