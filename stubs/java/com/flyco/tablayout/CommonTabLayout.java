// Stand-in for FlycoTabLayout 2.1 (not served by any registry): the members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of equal-width tabs, each an icon over a title plus a hidden message badge. A tap selects
 * the tab and then calls the listener; setCurrentTab only selects. The selected tab gets an
 * indicator: a line at the bottom (style 0) or a rounded block behind it (style 2).
 */
public class CommonTabLayout extends FrameLayout {

    private static final int STYLE_BLOCK = 2;

    private final LinearLayout mTabsContainer;
    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    private boolean mIconVisible = true;
    /** sp */
    private float mTextsize = 13;
    private int mTextSelectColor = Color.BLACK;
    private int mTextUnselectColor = Color.GRAY;
    private int mIndicatorStyle;
    private float mIndicatorHeight = dp(2);
    /** 0: as wide as the tab. */
    private float mIndicatorWidth;
    private float mIndicatorCornerRadius;
    private float mIndicatorMarginLeft, mIndicatorMarginTop, mIndicatorMarginRight, mIndicatorMarginBottom;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(mTextSelectColor);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Rebuilds one tab view per entry. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        // An empty list just leaves the row without tabs here. FlycoTabLayout's setTabData instead
        // throws IllegalStateException for a null or empty list.
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        mTabsContainer.removeAllViews();
        Context context = getContext();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            FrameLayout tabView = new FrameLayout(context);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            TextView title = new TextView(context);
            title.setText(mTabEntitys.get(i).getTabTitle());
            column.addView(icon);
            column.addView(title);
            tabView.addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView msg = new TextView(context);
            msg.setVisibility(GONE);
            tabView.addView(msg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            LinearLayout column = (LinearLayout) ((FrameLayout) mTabsContainer.getChildAt(i)).getChildAt(0);
            ImageView icon = (ImageView) column.getChildAt(0);
            TextView title = (TextView) column.getChildAt(1);
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            int res = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            icon.setImageResource(res);
            icon.setVisibility(mIconVisible && res != 0 ? VISIBLE : GONE);
            title.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextsize);
        }
        invalidate();
    }

    /** Selects a tab without calling the listener. */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** The message badge of a tab; its parent is the tab view. */
    public TextView getMsgView(int position) {
        // A position past the last tab fails here, while FlycoTabLayout clamps it to the last tab.
        // The badge is also a plain TextView rather than the library's MsgView.
        return (TextView) ((FrameLayout) mTabsContainer.getChildAt(position)).getChildAt(1);
    }

    /** No underline is drawn (its height stays 0, as no caller sets one), so its side changes nothing. */
    public void setUnderlineGravity(int underlineGravity) {
    }

    public void setIconVisible(boolean iconVisible) {
        mIconVisible = iconVisible;
        updateTabStyles();
    }

    /** Text size in sp. */
    public void setTextsize(float textsize) {
        mTextsize = textsize;
        updateTabStyles();
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    /** 0: a line at the bottom, 2: a block behind the tab. */
    public void setIndicatorStyle(int indicatorStyle) {
        // Only style 2 is drawn differently here. Any other value, including FlycoTabLayout's
        // triangle style 1, draws the bottom line.
        mIndicatorStyle = indicatorStyle;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    /** In dp, as are the other indicator sizes. */
    public void setIndicatorHeight(float indicatorHeight) {
        mIndicatorHeight = dp(indicatorHeight);
        invalidate();
    }

    public void setIndicatorWidth(float indicatorWidth) {
        mIndicatorWidth = dp(indicatorWidth);
        invalidate();
    }

    public void setIndicatorCornerRadius(float indicatorCornerRadius) {
        mIndicatorCornerRadius = dp(indicatorCornerRadius);
        invalidate();
    }

    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        mIndicatorMarginLeft = dp(left);
        mIndicatorMarginTop = dp(top);
        mIndicatorMarginRight = dp(right);
        mIndicatorMarginBottom = dp(bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null || mIndicatorHeight <= 0) return;
        float width = mIndicatorWidth > 0 ? mIndicatorWidth : tab.getWidth();
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float top = mIndicatorStyle == STYLE_BLOCK
                ? (getHeight() + mIndicatorMarginTop - mIndicatorMarginBottom - mIndicatorHeight) / 2
                : getHeight() - mIndicatorMarginBottom - mIndicatorHeight;
        mIndicatorRect.set(center - width / 2 + mIndicatorMarginLeft, top,
                center + width / 2 - mIndicatorMarginRight, top + mIndicatorHeight);
        canvas.drawRoundRect(mIndicatorRect, mIndicatorCornerRadius, mIndicatorCornerRadius, mIndicatorPaint);
    }
}
