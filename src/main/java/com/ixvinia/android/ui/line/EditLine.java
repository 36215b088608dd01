/*
 * Collects the settings for an input row made of three parts: a name with an optional leading
 * icon, an editable field, and a hint string with a trailing icon. The constructor seeds colors,
 * sizes, margins, a 150 dp field width, a text input type, the Done IME action and a
 * support-library background; setters then overwrite single fields and return this for chaining.
 * Setters documented in dp convert through ResUtils.toPixel, so the getters return pixels, while
 * text sizes are kept as given. The OnEditorActionListener field and interface let a caller
 * receive an EditText together with its EditLine.
 */
package com.ixvinia.android.ui.line;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;

/**
 * @describe 编辑类型，拓展Line用
 */
public class EditLine extends Line<EditLine> {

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

    // 编辑框宽度
    private int mEditWidth;
    // 编辑框高度
    private int mEditHeight;
    // 编辑字符串
    private CharSequence mEditText;
    // 编辑提示字符串
    private CharSequence mEditHint;
    // 编辑框字体颜色
    private int mEditColor;
    // 编辑框提示字体颜色
    private int mEditHintColor;
    // 编辑框字体大小
    private float mEditSize;
    // 编辑框字体样式 - 是否加粗
    private boolean mEditBold;
    // 编辑框与边框左边距离
    private int mEditMargin;
    // 编辑框内边距
    private int mEditPadding;
    // 编辑字数长度限制
    private int mEditLength;
    // 输入类型
    private int mEditType;
    // 输入法选项
    private int mEditIme;
    // 编辑框背景
    private Drawable mEditBackground;

    // 提示字符串
    private CharSequence mHint;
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
    // 提示字符串后的图标是否可见
    private boolean mHintImgVisible;

    // 输入法选项点击监听
    private OnEditorActionListener listener;

    /**
     * The lint suppression covers the use of abc_edit_text_material below, a drawable that belongs
     * to the support library rather than to this app.
     */
    @SuppressLint("PrivateResource")
    public EditLine() {
        super();
        // This class writes mType 5 at construction.
        mType = 5;

        mNameBold = false;
        mNameColor = ResUtils.getColor(R.color.text);
        mNameSize = ResUtils.getDip(R.dimen.h3);
        mNameMargin = ResUtils.getPixel(R.dimen.small);
        // -2 is the WRAP_CONTENT layout constant, used as a sentinel until setNameImgWidth stores
        // real pixels.
        mNameImgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        mEditBold = false;
        // The default width is 150 dp turned into pixels by toPixel, while the height is read
        // directly in pixels from R.dimen.line.
        mEditWidth = ResUtils.toPixel(150.0F);
        mEditHeight = ResUtils.getPixel(R.dimen.line);
        mEditMargin = ResUtils.getPixel(R.dimen.small);
        mEditColor = ResUtils.getColor(R.color.text);
        mEditHintColor = ResUtils.getColor(R.color.hint);
        mEditSize = ResUtils.getDip(R.dimen.h3);
        mEditMargin = ResUtils.getPixel(R.dimen.small);
        mEditPadding = ResUtils.getPixel(R.dimen.small);
        // TYPE_CLASS_TEXT is 1 with no variation bits, which is the same value setEditNormal
        // writes.
        mEditType = EditorInfo.TYPE_CLASS_TEXT;
        // IME_ACTION_DONE is the action stored until setEditIme replaces it.
        mEditIme = EditorInfo.IME_ACTION_DONE;
        // The Drawable is fetched once here, so every call to getEditBackground returns this same
        // instance until a setter replaces it.
        mEditBackground = ResUtils.getDrawable(R.drawable.abc_edit_text_material);

        mHintBold = false;
        // The hint text uses colorAccent, not the hint color used by the other lines; mHintMargin
        // is never set here, so it keeps Java's default 0 until setHintMargin runs, and
        // mEditLength likewise stays 0.
        mHintColor = ResUtils.getColor(R.color.colorAccent);
        mHintSize = ResUtils.getDip(R.dimen.h3);
        mHintImg = R.drawable.def_line_next;
        mHintImgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHintImgVisible = true;
        // Clicking is enabled by default; mName, mNameImg, mEditText, mEditHint and mHint stay
        // null until set.
        setClickEnable(true);
    }

    /**
     * 设置名称
     */
    public EditLine setName(CharSequence name) {
        this.mName = name;
        return this;
    }

    /**
     * 设置名称字体颜色
     */
    public EditLine setNameColor(String nameColor) {
        // Color.parseColor throws IllegalArgumentException on an unreadable string before the
        // field is written, so the old color stays.
        mNameColor = Color.parseColor(nameColor);
        return this;
    }

    /**
     * 设置名称字体颜色
     */
    public EditLine setNameColor(@ColorInt int nameColor) {
        mNameColor = nameColor;
        return this;
    }

    /**
     * 设置名称字体大小(sp)
     *
     * @param nameSize 大小
     */
    public EditLine setNameSize(float nameSize) {
        mNameSize = nameSize;
        return this;
    }

    /**
     * 设置名称字体样式 - 是否加粗
     *
     * @param nameBold bool
     */
    public EditLine setNameBold(boolean nameBold) {
        mNameBold = nameBold;
        return this;
    }

    /**
     * 设置名称与边框左边距离(dp)
     *
     * @param margin 间距
     */
    public EditLine setNameMargin(float margin) {
        // Converted from dp to int pixels; getNameMargin returns the converted value.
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
    public EditLine setNameImg(Object nameImg) {
        // Any Object is accepted without checking; the javadoc lists strings, drawable resource
        // ids and BitmapDrawable.
        this.mNameImg = nameImg;
        return this;
    }

    /**
     * 设置名称图标可设置的宽度(dp)
     *
     * @param width 宽度
     */
    public EditLine setNameImgWidth(float width) {
        mNameImgWidth = ResUtils.toPixel(width);
        return this;
    }

    /**
     * 设置名称显示的图标是否为圆形
     */
    public EditLine setNameCircular(boolean isCircular) {
        mNameCircular = isCircular;
        return this;
    }

    /**
     * 设置编辑框宽度
     * @param width 宽度
     */
    public EditLine setEditWidth(float width) {
        // Width and height both go through toPixel, so callers pass dp here even though the
        // javadoc gives no unit.
        mEditWidth = ResUtils.toPixel(width);
        return this;
    }

    /**
     * 设置编辑框高度
     * @param height 高度
     */
    public EditLine setEditHeight(float height) {
        mEditHeight = ResUtils.toPixel(height);
        return this;
    }

    /**
     * 设置编辑框字符串
     * @param text 字符串
     */
    public EditLine setEditText(CharSequence text) {
        // Stores the initial text only; getEditText returns whatever was last passed here, and
        // this class never updates it from the field.
        mEditText = text;
        return this;
    }
    
    /**
     * 设置编辑框提示字符串
     * @param hint 字符串
     */
    public EditLine setEditHint(CharSequence hint) {
        mEditHint = hint;
        return this;
    }

    /**
     * 设置编辑框字体颜色
     */
    public EditLine setEditColor(@ColorInt int editColor) {
        mEditColor = editColor;
        return this;
    }

    /**
     * 设置编辑框字体颜色
     */
    public EditLine setEditColor(String editColor) {
        // A string the parser rejects throws before assignment, leaving the earlier edit color in
        // place.
        mEditColor = Color.parseColor(editColor);
        return this;
    }

    /**
     * 设置编辑框提示字体颜色
     */
    public EditLine setEditHintColor(@ColorInt int editHintColor) {
        mEditHintColor = editHintColor;
        return this;
    }

    /**
     * 设置编辑框提示字体颜色
     */
    public EditLine setEditHintColor(String editHintColor) {
        mEditHintColor = Color.parseColor(editHintColor);
        return this;
    }

    /**
     * 设置编辑框字体大小(sp)
     *
     * @param editSize 大小
     */
    public EditLine setEditSize(float editSize) {
        // Kept as given, with no conversion, like the other text sizes.
        mEditSize = editSize;
        return this;
    }

    /**
     * 设置编辑框字体样式 - 是否加粗
     *
     * @param editBold bool
     */
    public EditLine setEditBold(boolean editBold) {
        mEditBold = editBold;
        return this;
    }

    /**
     * 设置编辑框与边框左边距离(dp)
     *
     * @param margin 间距
     */
    public EditLine setEditMargin(float margin) {
        // Converted from dp to pixels like the other margin setters.
        mEditMargin = ResUtils.toPixel(margin);
        return this;
    }

    /**
     * 设置编辑框内边距(dp)
     * @param padding 内边距
     */
    public EditLine setEditPadding(float padding) {
        mEditPadding = ResUtils.toPixel(padding);
        return this;
    }

    /**
     * 设置编辑字符串允许的长度
     * @param length 字符长度
     */
    public EditLine setEditLength(int length) {
        // Stored with no range check, so zero and negative values are kept as passed; the field is
        // 0 when never set.
        mEditLength = length;
        return this;
    }

    /**
     * 设置输入类型
     * @param editType 类型
     */
    public EditLine setEditType(int editType) {
        // Replaces the whole input type, so class and variation flags must be combined by the
        // caller, for example TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_CAP_WORDS.
        mEditType = editType;
        return this;
    }

    /**
     * 设置输入类型为普通文本 TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_NORMAL
     */
    public EditLine setEditNormal() {
        // TYPE_TEXT_VARIATION_NORMAL is 0, so TYPE_CLASS_TEXT on its own equals the combination
        // named in the javadoc.
        mEditType = EditorInfo.TYPE_CLASS_TEXT;
        return this;
    }

    /**
     * 设置输入类型为数值文本 TYPE_CLASS_NUMBER
     */
    public EditLine setEditNumber() {
        mEditType = EditorInfo.TYPE_CLASS_NUMBER;
        return this;
    }

    /**
     * 设置输入类型为密码文本 TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD
     */
    public EditLine setEditPwd() {
        // The OR combines class and variation bits: 0x1 | 0x80 gives 0x81.
        mEditType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        return this;
    }

    /**
     * 设置输入类型为数值密码文本 TYPE_CLASS_NUMBER or TYPE_NUMBER_VARIATION_PASSWORD
     */
    public EditLine setEditNumberPwd() {
        // The OR combines class and variation bits: 0x2 | 0x10 gives 0x12.
        mEditType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        return this;
    }

    /**
     * 设置输入法选项
     * default value is IME_ACTION_DONE
     * @param ime 输入法选项
     */
    public EditLine setEditIme(int ime) {
        // Expects an EditorInfo IME_ACTION_* value and stores it unchecked.
        mEditIme = ime;
        return this;
    }

    /**
     * 设置编辑框背景
     * default value is {@link R.drawable#abc_edit_text_material}
     * @param resId drawable id
     */
    public EditLine setEditBackground(@DrawableRes int resId) {
        // The resource is resolved right away through ResUtils, so the Drawable is fetched when
        // this setter runs, not when the row is built.
        mEditBackground = ResUtils.getDrawable(resId);
        return this;
    }     
    
    /**
     * 设置编辑框背景
     * default value is {@link R.drawable#abc_edit_text_material}
     * @param drawable background
     */
    public EditLine setEditBackground(Drawable drawable) {
        // The given Drawable replaces the default one as it is, and null is stored as well.
        mEditBackground = drawable;
        return this;
    }

    /**
     * 设置编辑框背景颜色
     * @param color 背景颜色
     */
    public EditLine setEditBackgroundColor(@ColorInt int color) {
        // A new ColorDrawable is built on every call and replaces any earlier background; the int
        // is ARGB, so 0x00FFFFFF gives a fully transparent background.
        mEditBackground = new ColorDrawable(color);
        return this;
    }

    /**
     * 设置编辑框背景颜色
     * @param color 背景颜色字符串
     */
    public EditLine setEditBackgroundColor(String color) {
        // If parseColor throws, the exception escapes before the assignment, so the previous
        // background stays.
        mEditBackground = new ColorDrawable(Color.parseColor(color));
        return this;
    }

    /**
     * 设置提示字符串
     */
    public EditLine setHint(CharSequence hint) {
        mHint = hint;
        return this;
    }

    /**
     * 设置提示字符串颜色
     */
    public EditLine setHintColor(@ColorInt int hintColor) {
        // The int is stored as ARGB; it replaces the colorAccent default.
        mHintColor = hintColor;
        return this;
    }

    /**
     * 设置提示字符串颜色
     */
    public EditLine setHintColor(String hintColor) {
        mHintColor = Color.parseColor(hintColor);
        return this;
    }

    /**
     * 设置提示字符串大小(sp)
     *
     * @param hintSize 大小
     */
    public EditLine setHintSize(float hintSize) {
        mHintSize = hintSize;
        return this;
    }

    /**
     * 设置提示字符串样式 - 是否加粗
     *
     * @param hintBold bool
     */
    public EditLine setHintBold(boolean hintBold) {
        mHintBold = hintBold;
        return this;
    }

    /**
     * 设置提示字符串与边框右边距离(dp)
     *
     * @param hintMargin 间距
     */
    public EditLine setHintMargin(float hintMargin) {
        // Converted from dp to pixels; without this call the hint margin stays 0 in this class.
        mHintMargin = ResUtils.toPixel(hintMargin);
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
    public EditLine setHintImg(Object hintImg) {
        // Replacing the icon leaves mHintImgVisible as it was.
        this.mHintImg = hintImg;
        return this;
    }

    /**
     * 设置提示字符串后的图标可设置的宽度(dp)
     *
     * @param width 宽度
     */
    public EditLine setHintImgWidth(float width) {
        // Replaces the -2 WRAP_CONTENT sentinel with a pixel width converted from dp.
        this.mHintImgWidth = ResUtils.toPixel(width);
        return this;
    }

    /**
     * 设置提示字符串后的图标是否可见(默认可见)
     */
    public EditLine setHintImgVisible(boolean visible) {
        this.mHintImgVisible = visible;
        return this;
    }

    /**
     * 设置输入法选项监听器
     * @param listener 监听器
     */
    public EditLine setEditorActionListener(OnEditorActionListener listener) {
        // Only one listener is held: a second call replaces the first, and null removes it.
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
     * @return 名称字体样式 - 是否加粗
     */
    public boolean isNameBold() {
        return mNameBold;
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
     * @return 获取编辑框字符串
     */
    public CharSequence getEditText() {
        return mEditText;
    }

    /**
     * @return 获取编辑框提示
     */
    public CharSequence getEditHint() {
        return mEditHint;
    }

    /**
     * @return 编辑框字符串是否加粗
     */
    public boolean isEditBold() {
        return mEditBold;
    }

    /**
     * @return 编辑框宽度
     */
    public int getEditWidth() {
        return mEditWidth;
    }

    /**
     * @return 编辑框高度
     */
    public int getEditHeight() {
        return mEditHeight;
    }

    /**
     * @return 编辑框字符串颜色
     */
    public int getEditColor() {
        return mEditColor;
    }

    /**
     * @return 编辑框提示字符串颜色
     */
    public int getEditHintColor() {
        return mEditHintColor;
    }

    /**
     * @return 编辑框字符串大小
     */
    public float getEditSize() {
        return mEditSize;
    }

    /**
     * @return 编辑框与边框右边距离
     */
    public int getEditMargin() {
        return mEditMargin;
    }

    /**
     * @return 编辑框内边距
     */
    public int getEditPadding() {
        return mEditPadding;
    }

    /**
     * @return 编辑字符串允许的长度
     */
    public int getEditLength() {
        // Returns 0 when setEditLength was never called.
        return mEditLength;
    }

    /**
     * @return 编辑框允许的输入类型
     */
    public int getEditType() {
        // The value is a raw InputType bit set, for example 0x81 after setEditPwd.
        return mEditType;
    }

    /**
     * @return 编辑框的输入法选项
     */
    public int getEditIme() {
        return mEditIme;
    }

    /**
     * @return 编辑框背景
     */
    public Drawable getEditBackground() {
        // Returns the stored instance itself, so a caller that mutates it changes what later calls
        // return.
        return mEditBackground;
    }

    /**
     * @return 提示字符串
     */
    public CharSequence getHint() {
        return mHint;
    }

    /**
     * @return 提示字符串是否加粗
     */
    public boolean isHintBold() {
        return mHintBold;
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
     * @return 提示字符串同边框右边距离
     */
    public int getHintMargin() {
        return mHintMargin;
    }

    /**
     * @return 提示字符串后边的图标
     */
    public Object getHintImg() {
        return mHintImg;
    }

    /**
     * @return 提示字符串后边图标的宽度
     */
    public int getHintImgWidth() {
        return mHintImgWidth;
    }

    /**
     * @return 提示字符串后边的图标是否可见
     */
    public boolean isHintImgVisible() {
        return mHintImgVisible;
    }

    /**
     * @return 获取输入法选项点击监听
     */
    public OnEditorActionListener getEditorActionListener() {
        return listener;
    }

    /**
     * Declares the callback held by setEditorActionListener; passing the EditLine as well lets one
     * listener serve several lines and tell them apart.
     */
    public interface OnEditorActionListener {

        /**
         * Receives the EditText together with the EditLine whose settings describe it.
         */
        void onEditorAction(EditText editText, EditLine line);
        
    }
    
}
