/*
 * Mutable description of one line: name, unit, hint, text, length limit, checked and enabled
 * flags, divider visibility, height, input type and an optional attachment list. Each setter
 * returns this, so a line can be set up in one chained expression, and the getters hand the values
 * back unchanged.
 */
package com.melvolor.machine.data.local;

import com.melvolor.machine.data.model.device.Attachment;

import java.util.List;

public class PublishLine
{
    private String mName;
    private String mUnit;
    private String mHint;
    private String mText;
    /**
     * No constructor sets this, so it stays 0 until setMaxLength is called.
     */
    private int maxLength;
    private boolean mChecked;
    private boolean mDividerVisible;
    /**
     * Also left at 0f unless setHeight is called.
     */
    private float mHeight;
    private int mInputType;
    private boolean mEnable;
    private List<Attachment> mAttachments;

    /**
     * Both constructors give the same defaults: divider shown, enabled, and input type 1. This one
     * leaves the attachment list null.
     */
    public PublishLine(String name) {
        mName = name;
        mDividerVisible = true;
        mEnable = true;
        mInputType = 1;
    }

    /**
     * Here the name stays null until setName is called, and the list is stored as given rather
     * than copied.
     */
    public PublishLine(List<Attachment> attachments) {
        mAttachments = attachments;
        mDividerVisible = true;
        mEnable = true;
        mInputType = 1;
    }

    public PublishLine setName(String name) {
        mName = name;
        return this;
    }
    public PublishLine setUnit(String unit) {
        mUnit = unit;
        return this;
    }
    public PublishLine setHint(String hint) {
        mHint = hint;
        return this;
    }
    public PublishLine setText(String text) {
        mText = text;
        return this;
    }
    public PublishLine setMaxLength(int length) {
        maxLength = length;
        return this;
    }
    public PublishLine setChecked(boolean checked) {
        mChecked = checked;
        return this;
    }
    public PublishLine setDividerVisible(boolean visible) {
        mDividerVisible = visible;
        return this;
    }
    public PublishLine setHeight(float height) {
        mHeight = height;
        return this;
    }
    public PublishLine setInputType(int inputType) {
        mInputType = inputType;
        return this;
    }
    public PublishLine setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this line.
     */
    public List<Attachment> getmAttachments() {
        return mAttachments;
    }

    public PublishLine setmAttachments(List<Attachment> attachments) {
        mAttachments = attachments;
        return this;
    }

    public String getName() {
        return mName;
    }

    public String getUnit() {
        return mUnit;
    }

    public String getHint() {
        return mHint;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public String getText() {
        return mText;
    }

    public boolean isDividerVisible() {
        return mDividerVisible;
    }

    public float getHeight() {
        return mHeight;
    }

    public int getInputType() {
        return mInputType;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
