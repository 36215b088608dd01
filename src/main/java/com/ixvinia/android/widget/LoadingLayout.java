/*
 * Wraps the layout's own child views and switches between them and an inflated status panel that
 * shows a loading spinner, an empty state or an error state with a retry button. Construction
 * inflates the panel, reads styled attributes over density-scaled defaults, then applies the text,
 * retry and spinner settings in that order. Text and icon setters only store values that the next
 * showView call reads, while the style setters change the child views at once. Every show method
 * goes through showView, which hides the content children while the panel is visible and restores
 * them for the content state; retry clicks are forwarded to the callback given to
 * setRetryCallback.
 */
package com.ixvinia.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinia.android.R;

public class LoadingLayout extends RelativeLayout {

    /**
     * Default grey for both the message and the retry text until attributes or setters change
     * them.
     */
    private final static int DEFAULT_TEXT_COLOR = Color.parseColor("#999999");
    /**
     * Dimension defaults are in dp, and init multiplies each by the display density to get pixels;
     * for example, 14 dp at density 3 gives 42 px.
     */
    private final static float DEFAULT_TEXT_MARGIN_DP = 10;
    private final static float DEFAULT_TEXT_SIZE_DP = 14;
    private final static float DEFAULT_RETRY_MARGIN_DP = 16;
    private final static float DEFAULT_RETRY_WIDTH_DP = 100;
    private final static float DEFAULT_RETRY_HEIGHT_DP = 32;
    private final static float DEFAULT_ICON_SIZE_DP = 50;

    /**
     * Fallback messages applied by initText, initRetry and initLoading when the matching attribute
     * is missing or empty.
     */
    private final static String DEFAULT_EMPTY = "暂无数据";
    private final static String DEFAULT_ERROR = "网络连接失败";
    private final static String DEFAULT_RETRY = "点击重试";
    private final static String DEFAULT_LOADING = "加载中...";

    /**
     * State codes passed to showView; TYPE_CONTENT hides the status panel and shows every other
     * child.
     */
    private final static int TYPE_CONTENT = 0;
    private final static int TYPE_LOADING = 1;
    private final static int TYPE_EMPTY = 2;
    private final static int TYPE_ERROR = 3;

    /**
     * Display density, used to turn dp arguments of the setters into pixels and stored pixel text
     * sizes back into text-size units.
     */
    private float mDensity;

    /**
     * 0 means no tint: both initLoading and setLoadingColor skip tinting for 0.
     */
    private int mLoadingColor;

    /**
     * Messages used by showView when no text is passed; after init they hold the defaults if
     * nothing else was given.
     */
    private CharSequence mEmptyText;
    private CharSequence mErrorText;
    private CharSequence mRetryText;
    private CharSequence mLoadingText;

    /**
     * These may stay null when no attribute or setter provides them, and showView then sets a null
     * drawable on the image.
     */
    private Drawable mEmptyIcon;
    private Drawable mErrorIcon;

    /**
     * Size in pixels, applied to the icon's height and to both the spinner's width and height.
     */
    private float mIconSize;

    private int mTextColor;
    private float mTextSize;
    /**
     * Pixel value used as the top padding of the message text.
     */
    private float mTextMargin;

    private int mRetryTextColor;
    private float mRetrySize;
    private float mRetryWidth;
    private float mRetryHeight;
    private float mRetryMargin;

    private ImageView mImage;
    private TextView mText;
    private TextView mRetry;
    private ProgressBar mLoading;

    /**
     * Parent of the icon, cast to LinearLayout; showView skips it when toggling the content
     * children.
     */
    private LinearLayout mContainer;

    /**
     * Null until setRetryCallback is called, and clicks do nothing while it is null.
     */
    private OnRetryCallback mCallback;

    public LoadingLayout(@NonNull Context context) {
        super(context);
        init(null);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflating with attachToRoot true makes the panel a child of this layout; children
        // declared in XML are added after the constructor runs, so they become siblings that
        // showView toggles.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_loading_layout, this, true);

        mImage = findViewById(R.id.loading_icon);
        mRetry = findViewById(R.id.loading_retry);
        mText = findViewById(R.id.loading_text);
        mLoading = findViewById(R.id.loading_progress);
        // The cast throws ClassCastException if the icon's parent in the inflated layout is not a
        // LinearLayout.
        mContainer = (LinearLayout) mImage.getParent();

        mTextColor = DEFAULT_TEXT_COLOR;
        mLoadingColor = 0;
        mRetryTextColor = DEFAULT_TEXT_COLOR;

        mDensity = getResources().getDisplayMetrics().density;

        // From here on, all sizes are held in pixels.
        mTextSize = DEFAULT_TEXT_SIZE_DP * mDensity;
        mIconSize = DEFAULT_ICON_SIZE_DP * mDensity;
        mTextMargin = DEFAULT_TEXT_MARGIN_DP * mDensity;
        mRetrySize = DEFAULT_TEXT_SIZE_DP * mDensity;
        mRetryWidth = DEFAULT_RETRY_WIDTH_DP * mDensity;
        mRetryHeight = DEFAULT_RETRY_HEIGHT_DP * mDensity;
        mRetryMargin = DEFAULT_RETRY_MARGIN_DP * mDensity;

        // Without attributes, the text fields stay null until the init helpers fill in defaults,
        // and both icons stay null.
        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
            mEmptyText = ta.getText(R.styleable.LoadingLayout_emptyText);
            mErrorText = ta.getText(R.styleable.LoadingLayout_errorText);
            mRetryText = ta.getText(R.styleable.LoadingLayout_retryText);
            mLoadingText = ta.getText(R.styleable.LoadingLayout_loadingText);
            mEmptyIcon = ta.getDrawable(R.styleable.LoadingLayout_emptyIcon);
            mErrorIcon = ta.getDrawable(R.styleable.LoadingLayout_errorIcon);
            // getDimension returns pixels and falls back to the density-scaled default when the
            // attribute is absent.
            mIconSize = ta.getDimension(R.styleable.LoadingLayout_iconSize, mIconSize);
            mTextColor = ta.getColor(R.styleable.LoadingLayout_textColor, mTextColor);
            mTextSize = ta.getDimension(R.styleable.LoadingLayout_textSize, mTextSize);
            mTextMargin = ta.getDimension(R.styleable.LoadingLayout_textMargin, mTextMargin);
            mLoadingColor = ta.getColor(R.styleable.LoadingLayout_loadingColor, mLoadingColor);
            mRetryTextColor = ta.getColor(R.styleable.LoadingLayout_retryTextColor, mRetryTextColor);
            mRetrySize = ta.getDimension(R.styleable.LoadingLayout_retryTextSize, mRetrySize);
            mRetryWidth = ta.getDimension(R.styleable.LoadingLayout_retryWidth, mRetryWidth);
            mRetryHeight = ta.getDimension(R.styleable.LoadingLayout_retryHeight, mRetryHeight);
            mRetryMargin = ta.getDimension(R.styleable.LoadingLayout_retryMargin, mRetryMargin);
            // Recycling must come after every read from the TypedArray.
            ta.recycle();
        }

        // Only the icon's height is set here; its width comes from the inflated layout.
        ViewGroup.LayoutParams imageParams = mImage.getLayoutParams();
        imageParams.height = (int) mIconSize;

        // These helpers read the fields just set, so they must run after the attribute block.
        initText();
        initRetry();
        initLoading();
    }

    /**
     * The size is in dp: 40 at density 2 gives an icon height of 80 px and a text top padding of
     * 16 px, replacing any earlier text margin. The spinner size and mIconSize are left as they
     * were.
     */
    public LoadingLayout setIconSize(float size) {
        int i = (int) (size * mDensity);
        mImage.getLayoutParams().height = i;
        mText.setPadding(0, i / 5, 0, 0);
        return this;
    }

    /**
     * The icon is only stored and appears the next time showEmpty is called.
     */
    public LoadingLayout setEmptyIcon(Drawable mEmptyIcon) {
        this.mEmptyIcon = mEmptyIcon;
        return this;
    }

    public LoadingLayout setEmptyIcon(@DrawableRes int resId) {
        mEmptyIcon = ContextCompat.getDrawable(getContext(), resId);
        return this;
    }

    /**
     * No default is applied here, so null or empty text leaves the message blank on the next
     * showEmpty called without text.
     */
    public LoadingLayout setEmptyText(CharSequence mEmptyText) {
        this.mEmptyText = mEmptyText;
        return this;
    }

    public LoadingLayout setErrorIcon(Drawable mErrorIcon) {
        this.mErrorIcon = mErrorIcon;
        return this;
    }

    public LoadingLayout setErrorIcon(@DrawableRes int resId) {
        mErrorIcon = ContextCompat.getDrawable(getContext(), resId);
        return this;
    }

    public LoadingLayout setErrorText(CharSequence mErrorText) {
        this.mErrorText = mErrorText;
        return this;
    }

    public LoadingLayout setRetryText(CharSequence mRetryText) {
        this.mRetryText = mRetryText;
        return this;
    }

    public LoadingLayout setLoadingText(CharSequence mLoadingText) {
        this.mLoadingText = mLoadingText;
        return this;
    }

    /**
     * The colour is applied to the view directly, and mTextColor is not updated.
     */
    public LoadingLayout setTextColor(@ColorInt int color) {
        this.mText.setTextColor(color);
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public LoadingLayout setTextColor(String color) {
        this.mText.setTextColor(Color.parseColor(color));
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value in sp.
     */
    public LoadingLayout setTextSize(float size) {
        this.mText.setTextSize(size);
        return this;
    }

    /**
     * The margin is in dp and becomes the text's top padding; this overwrites the padding set by
     * setIconSize, and the reverse is also true.
     */
    public LoadingLayout setTextMargin(float margin) {
        this.mText.setPadding(0, (int) (margin * mDensity),0, 0);
        return this;
    }

    /**
     * Tinting needs API 21 or later, so older devices are left unchanged; colour 0 is also treated
     * as no change.
     */
    public LoadingLayout setLoadingColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= 21 && color != 0) {
            this.mLoading.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
        return this;
    }

    /**
     * The string is parsed twice, and each parse throws on invalid input.
     */
    public LoadingLayout setLoadingColor(String color) {
        if (Build.VERSION.SDK_INT >= 21 && Color.parseColor(color) != 0) {
            this.mLoading.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(color)));
        }
        return this;
    }

    public LoadingLayout setRetryTextColor(@ColorInt int color) {
        this.mRetry.setTextColor(color);
        return this;
    }

    public LoadingLayout setRetryTextColor(String color) {
        this.mRetry.setTextColor(Color.parseColor(color));
        return this;
    }

    public LoadingLayout setRetryTextSize(float size) {
        this.mRetry.setTextSize(size);
        return this;
    }

    /**
     * Width and height are in dp and written to the layout params without a new layout request, so
     * they show on the next layout pass.
     */
    public LoadingLayout setRetryWidth(float width) {
        this.mRetry.getLayoutParams().width = (int) (width * mDensity);
        return this;
    }

    public LoadingLayout setRetryHeight(float height) {
        this.mRetry.getLayoutParams().height = (int) (height * mDensity);
        return this;
    }

    /**
     * The cast assumes margin layout params, which initRetry also relies on.
     */
    public LoadingLayout setRetryMargin(float margin) {
        MarginLayoutParams params = (MarginLayoutParams) this.mRetry.getLayoutParams();
        params.topMargin = (int) (margin * mDensity);
        return this;
    }

    public LoadingLayout setRetryBackground(Drawable background) {
        ViewCompat.setBackground(mRetry, background);
        return this;
    }

    public LoadingLayout setRetryBackground(@DrawableRes int resId) {
        mRetry.setBackgroundResource(resId);
        return this;
    }

    public LoadingLayout setRetryBackgroundColor(@ColorInt int color) {
        mRetry.setBackgroundColor(color);
        return this;
    }

    public LoadingLayout setRetryBackgroundColor(String color) {
        mRetry.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * The click listener reads this field at click time, so a callback set after construction
     * still takes effect.
     */
    public LoadingLayout setRetryCallback(OnRetryCallback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * Variants without arguments show the stored message; the text variants override it only when
     * the text is non-empty.
     */
    public void showLoading(){
        showView(TYPE_LOADING, null);
    }

    public void showLoading(CharSequence txt){
        showView(TYPE_LOADING, txt);
    }

    public void showError(){
        showView(TYPE_ERROR, null);
    }

    public void showError(CharSequence txt){
        showView(TYPE_ERROR, txt);
    }

    public void showEmpty(){
        showView(TYPE_EMPTY, null);
    }

    public void showEmpty(CharSequence txt){
        showView(TYPE_EMPTY, txt);
    }

    public void showContent(){
        showView(TYPE_CONTENT, null);
    }

    /**
     * Only the empty and error defaults are set here, and the loading default is set in
     * initLoading. The pixel size is divided by density because setTextSize expects sp: 42 px at
     * density 3 becomes 14.
     */
    private void initText() {
        if(TextUtils.isEmpty(mEmptyText)){
            mEmptyText = DEFAULT_EMPTY;
        }
        if(TextUtils.isEmpty(mErrorText)){
            mErrorText = DEFAULT_ERROR;
        }
        mText.setTextColor(mTextColor);
        mText.setTextSize(mTextSize / mDensity);
        mText.setPadding(0, (int) mTextMargin, 0, 0);
    }

    /**
     * Unlike the message text, the retry label is set once here, and setRetryText later only
     * updates the field.
     */
    private void initRetry() {
        if(TextUtils.isEmpty(mRetryText)){
            mRetryText = DEFAULT_RETRY;
        }
        mRetry.setText(mRetryText);
        mRetry.setTextColor(mRetryTextColor);
        mRetry.setTextSize(mRetrySize / mDensity);

        MarginLayoutParams retryParams = (MarginLayoutParams) mRetry.getLayoutParams();
        retryParams.topMargin = (int) mRetryMargin;
        retryParams.width = (int) mRetryWidth;
        retryParams.height = (int) mRetryHeight;

        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=mCallback){
                    mCallback.onRetry();
                }
            }
        });
    }

    /**
     * The spinner is sized from mIconSize, and it is tinted only when a non-zero colour came from
     * the attributes.
     */
    private void initLoading() {
        if(TextUtils.isEmpty(mLoadingText)){
            mLoadingText = DEFAULT_LOADING;
        }
        if(0 != mLoadingColor){
            setLoadingColor(mLoadingColor);
        }

        mLoading.getLayoutParams().width = (int) mIconSize;
        mLoading.getLayoutParams().height = (int) mIconSize;

        mLoading.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Loading shows the spinner and text, empty and error show the icon, text and retry button,
     * and content hides the whole panel.
     */
    private void showView(int type, CharSequence text) {

        mImage.setVisibility((type == TYPE_ERROR || type == TYPE_EMPTY) ? VISIBLE : GONE);
        mRetry.setVisibility((type == TYPE_ERROR || type == TYPE_EMPTY) ? VISIBLE : GONE);
        mText.setVisibility(type == TYPE_CONTENT ? GONE : VISIBLE);
        mLoading.setVisibility(type == TYPE_LOADING ? VISIBLE : GONE);

        mContainer.setVisibility(type == TYPE_CONTENT ? GONE : VISIBLE);

        // Every child other than the panel is content, visible only in the content state and
        // hidden in every other state.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if(mContainer != child){
                child.setVisibility(type == TYPE_CONTENT ? VISIBLE : GONE);
            }
        }

        // The content state has no case, so the message text is left as it was.
        switch (type){
            case TYPE_LOADING:
                mText.setText(TextUtils.isEmpty(text) ? mLoadingText : text);
                break;
            case TYPE_EMPTY:
                mImage.setImageDrawable(mEmptyIcon);
                mText.setText(TextUtils.isEmpty(text) ? mEmptyText : text);
                break;
            case TYPE_ERROR:
                mImage.setImageDrawable(mErrorIcon);
                mText.setText(TextUtils.isEmpty(text) ? mErrorText : text);
                break;
        }
    }

    /**
     * Implemented by callers and invoked on each retry button click.
     */
    public interface OnRetryCallback{
        void onRetry();
    }
}
