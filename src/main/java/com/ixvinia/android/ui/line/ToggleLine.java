/*
 * Holds the settings for a list row that shows a name, an optional name image, an on/off switch
 * and an optional hint image, reported as item type 3. Callers build it with chained setters and
 * read the values back through the getters; the class itself draws nothing. Colours may be given
 * as ints or as strings parsed by Color.parseColor, and every size except the name text size
 * passes through ResUtils.toPixel. A listener set here receives the SwitchButton together with
 * this line when its callback is invoked.
 */
package com.ixvinia.android.ui.line;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.view.ViewGroup;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;

public class ToggleLine extends Line<ToggleLine> {

	/**
	 * 名称文字
	 */
	private CharSequence mName;

	/**
	 * 名称文字是否加粗
	 */
	private boolean mNameBold;

	/**
	 * 名称文字颜色值
	 */
	private int mNameColor;

	/**
	 * 名称文字大小
	 */
	private float mNameSize;

	/**
	 * 名称间距
	 */
	private int mNameMargin;

	/**
	 * 名称图标
	 */
	private Object mNameImg;

	/**
	 * Starts as WRAP_CONTENT (-2), so until setNameImgWidth is called the value is a layout
	 * constant, not pixels; the hint image width follows the same rule.
	 */
	private int mNameImgWidth;

	/**
	 * 名称图标是否是圆形的
	 */
	private boolean mNameCircular;

	/**
	 * Initial checked state of the switch; false unless setBtnChecked is called.
	 */
	private boolean mBtnChecked;

	private boolean mBtnMaterial;

	/**
	 * 按钮宽度
	 */
	private int mBtnWidth;
	/**
	 * 按钮高度
	 */
	private int mBtnHeight;

	/**
	 * One of the four switch colours, thumb and track for the on and off states, all given
	 * defaults in the initializer.
	 */
	private int mBtnThumbOnColor;

	private int mBtnThumbOffColor;

	private int mBtnBackOnColor;

	private int mBtnBackOffColor;
	/**
	 * 按钮边距
	 */
	private int mBtnMargin;

	/**
	 * 提示图标
	 */
	private Object mHintImg;

	/**
	 * 提示图标宽度
	 */
	private int mHintImgWidth;

	/**
	 * 提示图标是否可见
	 */
	private boolean mHintImgVisible;

	/**
	 * Kept by reference, so a copy made with Line's clone methods shares the same listener as its
	 * source.
	 */
	private OnCheckedChangeListener listener;

	{
		// Overwrites Line's type 0 so a multi-type adapter can tell toggle rows apart; this
		// initializer runs after Line's, so its values win.
		mType = 3;
		mNameBold = false;
		mNameColor = ResUtils.getColor(R.color.text);
		// Unlike the other sizes the name size is kept as a dip value from getDip, and setNameSize
		// stores its argument unconverted.
		mNameSize = ResUtils.getDip(R.dimen.h3);
		mNameMargin = ResUtils.getPixel(R.dimen.small);

		mNameImgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Switch defaults: a 48 by 32 box and an 8 margin, each converted with ResUtils.toPixel.
		mBtnWidth = ResUtils.toPixel(48.0F);
		mBtnHeight = ResUtils.toPixel(32.0F);
		mBtnBackOnColor = Color.parseColor("#0188FB");
		mBtnBackOffColor = ResUtils.getColor(R.color.divider);;
		mBtnThumbOnColor = ResUtils.getColor(R.color.foreground);;
		mBtnThumbOffColor = ResUtils.getColor(R.color.foreground);;
		mBtnMargin = ResUtils.toPixel(8.0F);
		mBtnMaterial = false;

		mHintImgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Toggle rows start clickable, whereas a plain Line leaves mClickEnable false.
		setClickEnable(true);
	}

	public ToggleLine setName(CharSequence name) {
		this.mName = name;
		return this;
	}

	public ToggleLine setNameColor(@ColorInt int color) {
		this.mNameColor = color;
		return this;
	}

	public ToggleLine setNameColor(String color) {
		this.mNameColor = Color.parseColor(color);
		return this;
	}

	public ToggleLine setNameSize(float nameSize) {
		this.mNameSize = nameSize;
		return this;
	}

	public ToggleLine setNameBold(boolean nameBold) {
		this.mNameBold = nameBold;
		return this;
	}

	public ToggleLine setNameMargin(float nameMargin) {
		this.mNameMargin = ResUtils.toPixel(nameMargin);
		return this;
	}

	public ToggleLine setNameImg(Object img) {
		this.mNameImg = img;
		return this;
	}

	public ToggleLine setNameImgWidth(float nameImgSize) {
		this.mNameImgWidth = ResUtils.toPixel(nameImgSize);
		return this;
	}

	public ToggleLine setNameCircular(boolean nameCircular) {
		this.mNameCircular = nameCircular;
		return this;
	}

	public ToggleLine setBtnChecked(boolean checked) {
		this.mBtnChecked = checked;
		return this;
	}

	public ToggleLine setBtnMaterial(boolean material) {
		this.mBtnMaterial = material;
		return this;
	}

	public ToggleLine setBtnWidth(float width) {
		this.mBtnWidth = ResUtils.toPixel(width);
		return this;
	}

	public ToggleLine setBtnHeight(float height) {
		this.mBtnHeight = ResUtils.toPixel(height);
		return this;
	}

	public ToggleLine setBtnThumbOnColor(int thumbOnColor) {
		this.mBtnThumbOnColor = thumbOnColor;
		return this;
	}

	public ToggleLine setBtnThumbOnColor(String thumbOnColor) {
		this.mBtnThumbOnColor = Color.parseColor(thumbOnColor);
		return this;
	}

	public ToggleLine setBtnThumbOffColor(@ColorInt int thumbOffColor) {
		this.mBtnThumbOffColor = thumbOffColor;
		return this;
	}

	public ToggleLine setBtnThumbOffColor(String thumbOffColor) {
		this.mBtnThumbOffColor = Color.parseColor(thumbOffColor);
		return this;
	}

	public ToggleLine setBtnBackOnColor(@ColorInt int checkedColor) {
		this.mBtnBackOnColor = checkedColor;
		return this;
	}

	public ToggleLine setBtnBackOnColor(String checkedColor) {
		this.mBtnBackOnColor = Color.parseColor(checkedColor);
		return this;
	}

	public ToggleLine setBtnBackOffColor(@ColorInt int uncheckedColor) {
		this.mBtnBackOffColor = uncheckedColor;
		return this;
	}

	public ToggleLine setBtnBackOffColor(String uncheckedColor) {
		this.mBtnBackOffColor = Color.parseColor(uncheckedColor);
		return this;
	}

	public ToggleLine setBtnMargin(float buttonMargin) {
		this.mBtnMargin = ResUtils.toPixel(buttonMargin);
		return this;
	}

	public ToggleLine setHintImg(Object img) {
		this.mHintImg = img;
		// Setting an image also shows it and passing null hides it; call setHintImgVisible
		// afterwards to override that choice.
		this.mHintImgVisible = img != null;
		return this;
	}

	public ToggleLine setHintImgWidth(float size) {
		this.mHintImgWidth = ResUtils.toPixel(size);
		return this;
	}

	public ToggleLine setHintImgVisible(boolean visible) {
		this.mHintImgVisible = visible;
		return this;
	}

	public ToggleLine setCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
		return this;
	}

	public CharSequence getName() {
		return mName;
	}

	public boolean isNameBold() {
		return mNameBold;
	}

	public int getNameColor() {
		return mNameColor;
	}

	public float getNameSize() {
		return mNameSize;
	}

	public int getNameMargin() {
		return mNameMargin;
	}

	public Object getNameImg() {
		return mNameImg;
	}

	public int getNameImgWidth() {
		return mNameImgWidth;
	}

	public boolean isNameCircular() {
		return mNameCircular;
	}

	public boolean isBtnChecked() {
		return mBtnChecked;
	}

	public boolean isBtnMaterial() {
		return mBtnMaterial;
	}

	public int getBtnWidth() {
		return mBtnWidth;
	}

	public int getBtnHeight() {
		return mBtnHeight;
	}

	public int getBtnThumbOnColor() {
		return mBtnThumbOnColor;
	}

	public int getBtnThumbOffColor() {
		return mBtnThumbOffColor;
	}

	public int getBtnBackOnColor() {
		return mBtnBackOnColor;
	}

	public int getBtnBackOffColor() {
		return mBtnBackOffColor;
	}

	public int getBtnMargin() {
		return mBtnMargin;
	}

	public Object getHintImg() {
		return mHintImg;
	}

	public int getHintImgWidth() {
		return mHintImgWidth;
	}

	public boolean isHintImgVisible() {
		return mHintImgVisible;
	}

	public OnCheckedChangeListener getCheckedChangeListener() {
		return listener;
	}

	public interface OnCheckedChangeListener {
		/**
		 * Receives the switch together with the row model it belongs to, so one listener can serve
		 * several rows and tell them apart.
		 */
		void onCheckedChange(SwitchButton switchButton, ToggleLine line);
	}
}
