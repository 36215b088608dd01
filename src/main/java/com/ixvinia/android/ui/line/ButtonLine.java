/*
 * Holds the display settings for a row that shows only a name: its text, color, size and bold
 * flag. The constructor fills defaults from ResUtils resources, and each setter overwrites one
 * field and returns this so calls can be chained. The getters hand the stored values back
 * unchanged, and no setter checks its argument.
 */
package com.ixvinia.android.ui.line;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;

/**
 * @describe 按钮类型，拓展Line用
 */
public class ButtonLine extends Line<ButtonLine> {
    
    // 名称
    private CharSequence mName;
    // 名称字体颜色
    private int mNameColor;
    // 名称字体大小
    private float mNameSize;
    // 名称字体样式 - 是否加粗
    private boolean mNameBold;

    public ButtonLine() {
        super();
        // The type code 4 is also the value LabelLine assigns, so mType alone does not tell these
        // two kinds apart.
        mType = 4;
        mNameBold = false;
        mNameSize = ResUtils.getDip(R.dimen.h3);
        mNameColor = ResUtils.getColor(R.color.text);
        // Clicking is turned on at construction through Line's setter, so a new button starts
        // clickable unless a caller changes it afterwards.
        setClickEnable(true);
    }

    /**
     * 设置名称
     */
    public ButtonLine setName(CharSequence name) {
        mName = name;
        return this;
    }

    /**
     * 设置名称字体颜色
     */
    public ButtonLine setNameColor(@ColorInt int nameColor) {
        this.mNameColor = nameColor;
        return this;
    }

    /**
     * 设置名称字体颜色
     */
    public ButtonLine setNameColor(String nameColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and the
        // field is then left unchanged; "#FF0000" becomes 0xFFFF0000 because the six-digit form is
        // given full alpha.
        this.mNameColor = Color.parseColor(nameColor);
        return this;
    }

    /**
     * 设置名称字体大小(sp)
     *
     * @param nameSize 大小
     */
    public ButtonLine setNameSize(float nameSize) {
        this.mNameSize = nameSize;
        return this;
    }

    /**
     * 设置名称字体样式 - 是否加粗
     *
     * @param nameBold bool
     */
    public ButtonLine setNameBold(boolean nameBold) {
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
