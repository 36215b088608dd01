/*
 * Inflates a top bar with a back icon, a title, two extra text labels and two action icons, and
 * applies styled attributes to them when it is built from XML. Without attributes, the views keep
 * whatever the inflated layout defines. The setters update the labels directly and return this for
 * chaining. setActionMargin recomputes the action icons' margins from which other views are
 * currently visible, so visibility must be set before calling it.
 */
package com.ixvinia.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.util.ViewUtils;

/**
 * 顶部栏控件
 */
public class Toolbar extends RelativeLayout {

    /** 标题 */
    private TextView mTitle;
    /**
     * Secondary labels, each set and styled separately from the title.
     */
    private TextView mText1;
    private TextView mText2;
    /** 返回按钮 */
    private ImageView mBack;
    /**
     * Action icons, hidden unless their visibility attribute is true.
     */
    private ImageView mAction1;
    private ImageView mAction2;

    public Toolbar(Context context) {
        super(context);
        init(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void init(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.widget_android_toolbar, this, true);

        mTitle = findViewById(R.id.android_bar_title);
        mText1 = findViewById(R.id.android_bar_text1);
        mText2 = findViewById(R.id.android_bar_text2);
        mBack = findViewById(R.id.android_bar_back);
        mAction1 = findViewById(R.id.android_bar_action1);
        mAction2 = findViewById(R.id.android_bar_action2);

        // Without attributes, nothing below runs and no action margin is set.
        if (null != attrs) {

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AToolbar);

            Drawable back = ta.getDrawable(R.styleable.AToolbar_back);
            // The back icon is visible by default.
            boolean backEnable = ta.getBoolean(R.styleable.AToolbar_backEnable, true);
            boolean backVisible = ta.getBoolean(R.styleable.AToolbar_backVisible, true);
            String title = ta.getString(R.styleable.AToolbar_title);
            String text1 = ta.getString(R.styleable.AToolbar_text1);
            String text2 = ta.getString(R.styleable.AToolbar_text2);
            // All three colours default to the shared text colour resource.
            int titleColor = ta.getColor(R.styleable.AToolbar_titleColor, ResUtils.getColor(R.color.text));
            int text1Color = ta.getColor(R.styleable.AToolbar_text1Color, ResUtils.getColor(R.color.text));
            int text2Color = ta.getColor(R.styleable.AToolbar_text2Color, ResUtils.getColor(R.color.text));
            boolean titleBold = ta.getBoolean(R.styleable.AToolbar_titleBold, false);
            boolean text1Bold = ta.getBoolean(R.styleable.AToolbar_text1Bold, false);
            boolean text2Bold = ta.getBoolean(R.styleable.AToolbar_text2Bold, false);
            // Sizes are read in pixels and converted by ResUtils.toDip before being passed to
            // setTextSize, which reads them as sp.
            float titleSize = ResUtils.toDip(ta.getDimensionPixelSize(R.styleable.AToolbar_titleSize, ResUtils.getPixel(R.dimen.h1)));
            float text1Size = ResUtils.toDip(ta.getDimensionPixelSize(R.styleable.AToolbar_titleSize, ResUtils.getPixel(R.dimen.h2)));
            float text2Size = ResUtils.toDip(ta.getDimensionPixelSize(R.styleable.AToolbar_titleSize, ResUtils.getPixel(R.dimen.h2)));
            Drawable action1 = ta.getDrawable(R.styleable.AToolbar_action1);
            Drawable action2 = ta.getDrawable(R.styleable.AToolbar_action2);
            // The action icons default to hidden.
            boolean action1Visible = ta.getBoolean(R.styleable.AToolbar_action1Visible, false);
            boolean action2Visible = ta.getBoolean(R.styleable.AToolbar_action2Visible, false);
            // The margin is kept in the unit ResUtils.toDip returns, because setActionMargin
            // converts it back with ResUtils.toPixel.
            float actionMargin = ResUtils.toDip(ta.getDimensionPixelSize(R.styleable.AToolbar_actionMargin, ResUtils.getPixel(R.dimen.smaller)));
            ta.recycle();

            mBack.setImageDrawable(back);
            mBack.setVisibility(backVisible ? VISIBLE : GONE);
            mTitle.setText(title);
            mText1.setText(text1);
            mText2.setText(text2);

            mTitle.setTextColor(titleColor);
            mText1.setTextColor(text1Color);
            mText2.setTextColor(text2Color);

            mTitle.setTextSize(titleSize);
            mText1.setTextSize(text1Size);
            mText2.setTextSize(text2Size);

            ViewUtils.setTextBold(mTitle, titleBold);
            ViewUtils.setTextBold(mText1, text1Bold);
            ViewUtils.setTextBold(mText2, text2Bold);

            mAction1.setImageDrawable(action1);
            mAction2.setImageDrawable(action2);

            mAction1.setVisibility(action1Visible? VISIBLE : GONE);
            mAction2.setVisibility(action2Visible? VISIBLE : GONE);

            // This must come after the visibility calls above, because setActionMargin reads those
            // visibilities.
            setActionMargin(actionMargin);
        }
    }

    public Toolbar setTitle(CharSequence title){
        mTitle.setText(title);
        return this;
    }

    /**
     * Overloads that take a string resource ID resolve it through TextView.setText.
     */
    public Toolbar setTitle(@StringRes int title){
        mTitle.setText(title);
        return this;
    }
    
    public Toolbar setText1(CharSequence text){
        mText1.setText(text);
        return this;
    }

    public Toolbar setText1(@StringRes int text){
        mText1.setText(text);
        return this;
    }

    public Toolbar setText2(CharSequence text){
        mText2.setText(text);
        return this;
    }

    public Toolbar setText2(@StringRes int text){
        mText2.setText(text);
        return this;
    }

    /**
     * Both icons get the unconverted margin as the first argument. Action2 gets the converted
     * value as the third argument when either text label is visible, otherwise 0. Action1 gets 0
     * there whenever action2 is visible, otherwise the same value as action2. For example, with
     * action2 hidden and text1 visible, both icons get the converted value.
     */
    public Toolbar setActionMargin(float margin){
        int height = ResUtils.toPixel(margin);
        boolean isAction2Visible = mAction2.getVisibility()==VISIBLE;
        boolean isTextVisible = (mText1.getVisibility()==VISIBLE || mText2.getVisibility()==VISIBLE);
        boolean isTopMargin = isAction2Visible;
        boolean isRightMargin = isTextVisible;
        ViewUtils.setMargins(mAction1, margin, 0, isTopMargin ? 0 : isRightMargin ? height : 0 , 0);
        ViewUtils.setMargins(mAction2, margin, 0, isRightMargin ? height : 0, 0);
        return this;
    }
}
