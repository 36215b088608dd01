/*
 * Describes one row of a list as plain settings: size, clickability, background, elevation,
 * divider placement and colour, margins, padding and an attached payload, plus the item type that
 * a multi-type adapter reads through getItemType. The self-referencing type parameter lets each
 * generic setter return the concrete subclass, so a chain such as
 * Line.toggle(name).setHeight(56).setDividerNone() keeps subclass methods available. Defaults come
 * from app resources in the instance initializer, before any constructor body runs. The clone
 * methods make shallow copies that each get a background of their own, and the static factories
 * create each row kind with its name already set.
 */
package com.ixvinia.android.ui.line;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;

public class Line<T extends Line> implements MultiItemEntity, Cloneable {
	
	/**
	 * Item type reported by getItemType; 0 here, and subclasses overwrite it in their own
	 * initializers, as ToggleLine does with 3.
	 */
	protected int mType = 0;
	
	/**
	 * ID
	 */
	private int mId = -1;
	
	/**
	 * 高度
	 */
	private int mHeight;
	
	/**
	 * 是否可点击
	 */
	private boolean mClickEnable;
	
	/**
	 * 背景图
	 */
	private Drawable mBackground;
	
	/**
	 * Stored after conversion through ResUtils.toPixel, so it holds the converted value rather
	 * than the number the caller passed.
	 */
	private float mElevation;
	
	/**
	 * 分割线类型
	 * 0：上下都有
	 * 1：分割线置顶
	 * 2：分割线置底（默认）
	 * 3：无分割线
	 */
	private int mDividerType;
	
	/**
	 * 分割线颜色值
	 */
	@ColorInt
	private int mDividerColor;
	
	/**
	 * 分割线高度
	 */
	private int mDividerHeight;

	/**
	 * 分割线左外边距
	 */
	private int mDividerMarginLeft;
	/**
	 * 分割线右外边距
	 */
	private int mDividerMarginRight;
	
	/**
	 * Left and right inner spacing in converted pixels; both start from the content dimension and
	 * change only together through setPadding.
	 */
	private int mPaddingLeft;
	private int mPaddingRight;
	/**
	 * 左外边距
	 */
	private int mMarginLeft;
	/**
	 * 上外边距
	 */
	private int mMarginTop;
	/**
	 * 右外边距
	 */
	private int mMarginRight;
	/**
	 * 下外边距
	 */
	private int mMarginBottom;
	
	
	/**
	 * 需要透穿数据
	 */
	private Object mData;
	
	{
		// Runs for every instance, subclasses included, before constructor bodies: height, divider
		// colour and thickness, content padding and a selector background come from resources, and
		// divider type 2 draws only the bottom line.
		mHeight = ResUtils.getPixel(R.dimen.line);
		mDividerColor = ResUtils.getColor(R.color.divider);
		mDividerHeight = ResUtils.getPixel(R.dimen.divider);
		mDividerType = 2;
		mPaddingLeft = ResUtils.getPixel(R.dimen.content);
		mPaddingRight = ResUtils.getPixel(R.dimen.content);
		mBackground = ResUtils.getDrawable(R.drawable.sel_android_line);
	}
	
	@SuppressWarnings("unchecked")
	public T setId(int id) {
		this.mId = id;
		return (T) this;
	}
	
	@SuppressWarnings("unchecked")
	public T setHeight(float height) {
		// The input passes through ResUtils.toPixel, so callers give the unit that method converts
		// from, not raw pixels; the same holds for every float size setter here.
		this.mHeight = ResUtils.toPixel(height);
		return (T) this;
	}

	/**
	 * 设置高度为wrap_content
	 */
	@SuppressWarnings("unchecked")
	public T setWrapHeight() {
		// Stores the WRAP_CONTENT layout constant (-2) instead of a pixel size, so readers of
		// getHeight must accept this negative value as a layout parameter.
		this.mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setElevation(float elevation) {
		this.mElevation = ResUtils.toPixel(elevation);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setDividerBoth(){
		// Each divider setter only picks one of the four codes listed at mDividerType; the last
		// call wins.
		this.mDividerType = 0;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setDividerTop(){
		this.mDividerType = 1;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setDividerBottom(){
		this.mDividerType = 2;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setDividerNone() {
		this.mDividerType = 3;
		return (T) this;
	}
	
	@SuppressWarnings("unchecked")
	public T setDividerColor(@ColorInt int color) {
		this.mDividerColor = color;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setDividerColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
		// value fails here rather than at drawing time.
		this.mDividerColor = Color.parseColor(color);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setDividerHeight(float height) {
		this.mDividerHeight = ResUtils.toPixel(height);
		return (T) this;
	}
	
	@SuppressWarnings("unchecked")
	public T setDividerMargin(float left, float right) {
		this.mDividerMarginLeft = ResUtils.toPixel(left);
		this.mDividerMarginRight = ResUtils.toPixel(right);
		return (T) this;
	}

	public T setMargin(float left, float top, float right, float bottom) {
		this.mMarginLeft = ResUtils.toPixel(left);
		this.mMarginTop = ResUtils.toPixel(top);
		this.mMarginRight = ResUtils.toPixel(right);
		this.mMarginBottom = ResUtils.toPixel(bottom);
		return (T) this;
	}


	@SuppressWarnings("unchecked")
	public T setMarginLeft(float left) {
		this.mMarginLeft = ResUtils.toPixel(left);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setMarginTop(float top) {
		this.mMarginTop = ResUtils.toPixel(top);
		return (T) this;
	}


	@SuppressWarnings("unchecked")
	public T setMarginRight(float right) {
		this.mMarginRight = ResUtils.toPixel(right);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setMarginBottom(float bottom) {
		this.mMarginBottom = ResUtils.toPixel(bottom);
		return (T) this;
	}


	/**
	 * 设置左右内边距
	 */
	@SuppressWarnings("unchecked")
	public T setPadding(float paddingLeft, int paddingRight) {
		// Both values go through ResUtils.toPixel, the right one after its int is widened to
		// float.
		this.mPaddingLeft = ResUtils.toPixel(paddingLeft);
		this.mPaddingRight = ResUtils.toPixel(paddingRight);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setClickEnable(boolean enable) {
		this.mClickEnable = enable;
		return (T) this;
	}
	
	@SuppressWarnings("unchecked")
	public T setBackground(Drawable background) {
		// Replaces the default selector; a null value is stored as given.
		this.mBackground = background;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setBackground(@DrawableRes int resId) {
		this.mBackground = ResUtils.getDrawable(resId);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setBackgroundColor(@ColorInt int color) {
		// Each call wraps the colour in a new ColorDrawable, so rows never share this background
		// object.
		this.mBackground = new ColorDrawable(color);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setBackgroundColor(String color) {
		this.mBackground = new ColorDrawable(Color.parseColor(color));
		return (T) this;
	}
	
	/**
	 * Returns the raw Line type instead of T, so a chain continuing after this call sees only
	 * Line's methods.
	 */
	public Line setData(Object data) {
		this.mData = data;
		return this;
	}
	
	@Override
	public int getItemType() {
		return mType;
	}

	public int getId() {
		return mId;
	}
	
	public int getHeight() {
		return mHeight;
	}

	public int getDividerType() {
		return mDividerType;
	}
	
	public int getDividerColor() {
		return mDividerColor;
	}
	
	public int getDividerHeight() {
		return mDividerHeight;
	}
	
	public int getDividerMarginLeft() {
		return mDividerMarginLeft;
	}
	
	public int getDividerMarginRight() {
		return mDividerMarginRight;
	}


	public int getMarginTop() {
		return mMarginTop;
	}

	public int getMarginLeft() {
		return mMarginLeft;
	}

	public int getMarginRight() {
		return mMarginRight;
	}

	public int getMarginBottom() {
		return mMarginBottom;
	}

	public int getPaddingLeft() {
		return mPaddingLeft;
	}

	public int getPaddingRight() {
		return mPaddingRight;
	}

	public float getElevation() {
		return mElevation;
	}

	public boolean isClickEnable() {
		return mClickEnable;
	}

	public Drawable getBackground() {
		return mBackground;
	}
	
	public Object getData() {
		return mData;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T clone() {
		try {
			// Object.clone copies every field by reference, mData included; only the background is
			// swapped for a freshly loaded selector so the copy's Drawable state stays apart from
			// the source's, which also drops any custom background.
			Line line = (Line) super.clone();
			line.setBackground(ResUtils.getDrawable(R.drawable.sel_android_line));
			return (T) line;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// Reached only if cloning is refused; the caller then gets this same instance, not a copy.
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T clone(Drawable background) {
		try {
			// Same shallow copy as clone(), but the given Drawable becomes the copy's background.
			Line line = (Line) super.clone();
			line.setBackground(background);
			return (T) line;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T clone(@ColorInt int color) {
		try {
			Line line = (Line) super.clone();
			line.setBackgroundColor(color);
			return (T) line;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return (T) this;
	}

	public T clone(String color) {
		// Parses the string into a new ColorDrawable and delegates to clone(Drawable); an
		// unparseable string throws before any copy is made.
		return clone(new ColorDrawable(Color.parseColor(color)));
	}

	public static CommonLine common(String name) {
		// Each factory builds a fresh subclass instance carrying the initializer defaults and sets
		// its name in the same step.
		return new CommonLine().setName(name);
	}
	
	public static HeadLine head(String name) {
		return new HeadLine().setName(name);
	}
	
	public static ButtonLine button(String name) {
		return new ButtonLine().setName(name);
	}

	public static ToggleLine toggle(String name) {
		return new ToggleLine().setName(name);
	}

	public static LabelLine label(String name) {
		return new LabelLine().setName(name);
	}
	
	public static EditLine edit(String name) {
		return new EditLine().setName(name);
	}
	
	public static CustomLine custom() {
		return new CustomLine();
	}
}
