/*
 * Styles an app bar layout. bind looks up the bar's child views by id and applies every value from
 * a ToolbarStrategy. Each later setter changes one view, records the new value in that strategy
 * and returns this so calls can be chained. bind must run first; until then every view field is
 * null and each setter leaves the views untouched. Several values depend on each other: the
 * title's left margin is recomputed from Material mode, back-icon visibility and left padding, and
 * the action margins are recomputed when a text's visibility changes. The back icon either
 * finishes the hosting Activity or runs a listener the caller supplies.
 */
package com.ixvinia.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinia.android.Android;
import com.ixvinia.android.R;
import com.ixvinia.android.strategry.ToolbarStrategy;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.util.ViewUtils;

/**
 * ToolbarManager 是ToolBar/ActionBar的外观管理类
 */
public class ToolbarManager {

    /**
     * Remembers the last flag passed to setBackIconEnable, so backIconListener can reapply it
     * after storing a new listener.
     */
    private boolean mBackEnable;
    private AppBarLayout mAppBar;
    private View mDivider;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mText1;
    private TextView mText2;
    private ImageView mAction1;
    private ImageView mAction2;
    private LinearLayout mContainer;

    /**
     * Listener the back icon gets while it is not enabled; it stays null until backIconListener is
     * called, and then the back icon gets a null listener.
     */
    private View.OnClickListener mBackListener;
    /**
     * Default back-icon action: finishes the Activity that owns the clicked view.
     */
    private View.OnClickListener mFinishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view's context can be a ContextWrapper around the Activity rather than the
            // Activity itself, so the direct check alone would miss it.
            Context context = v.getContext();
            if (context instanceof Activity) {
                ((Activity)v.getContext()).finish();
            } else {

                // 沿ContextWrapper链查找所属的Activity
                while (context instanceof ContextWrapper) {
                    // If the chain ends at a context that is not a ContextWrapper before any
                    // Activity is found, the loop exits and the click does nothing.
                    if (context instanceof Activity) {
                        ((Activity)context).finish();
                        // Stops at the first Activity found, so only one Activity is finished.
                        return;
                    }
                    // Steps one level inward along the wrapper chain.
                    context = ((ContextWrapper)context).getBaseContext();
                }

            }
        }
    };

    /**
     * Working copy of the settings, built from Android.getToolbarStrategy(); every setter writes
     * here, and derived values such as the title margin read back from it.
     */
    private ToolbarStrategy mStrategy = new ToolbarStrategy(Android.getToolbarStrategy());

    /**
     * 绑定ToolBar/ActionBar布局
     */
    public void bind(AppBarLayout appBar) {

        // The layout must contain the ids looked up below; findViewById returns null for a missing
        // id, and each setter then skips the settings that need that view.
        mAppBar = appBar;
        // The casts assume each id is on a view of that type; a different type throws
        // ClassCastException here.
        mBack = (ImageView) appBar.findViewById(R.id.android_bar_back);
        mTitle = (TextView) appBar.findViewById(R.id.android_bar_title);
        mText1 = (TextView) appBar.findViewById(R.id.android_bar_text1);
        mText2 = (TextView) appBar.findViewById(R.id.android_bar_text2);
        mAction1 = (ImageView) appBar.findViewById(R.id.android_bar_action1);
        mAction2 = (ImageView) appBar.findViewById(R.id.android_bar_action2);
        mDivider = appBar.findViewById(R.id.android_bar_divider);
        mContainer = (LinearLayout) appBar.findViewById(R.id.android_bar_container);

        // Default toolbar height in dip, read from the dimension resource; setHeight only runs
        // when the strategy asks for a different height, so a matching value keeps the layout's
        // own height.
        float toolbar = ResUtils.getDip(R.dimen.toolbar);

        // 初始化高度
        if (mStrategy.getHeight() != toolbar) {
            setHeight(mStrategy.getHeight());
        }
        // 阴影高度
        if (!(mStrategy.isMaterial() && mStrategy.getElevation() == 0))  {
            // The elevation is skipped only in Material mode with elevation 0, which leaves the
            // AppBarLayout's existing elevation. Non-Material mode with 0 does set 0.
            ViewUtils.setElevation(mAppBar, mStrategy.getElevation());
        }
        // Material风格
        setMaterial(mStrategy.isMaterial());
        // 回退图标
        setBackIcon(mStrategy.getBackIcon());
        // 是否启用
        setBackIconEnable(true);
        // 是否启用波纹动画
        setRipple(mStrategy.isRipple());
        // 标题颜色
        setTitleColor(mStrategy.getTitleColor());
        // 标题字号
        setTitleSize(mStrategy.getTitleSize());
        // 标题加粗
        setTitleBold(mStrategy.isTitleBold());
        // 文字1颜色
        setText1Color(mStrategy.getText1Color());
        // 文字1字号
        setText1Size(mStrategy.getText1Size());
        // 文字1加粗
        setText1Bold(mStrategy.isText1Bold());
        // 文字2颜色
        setText2Color(mStrategy.getText2Color());
        // 文字2字号
        setText2Size(mStrategy.getText2Size());
        // 文字2加粗
        setText2Bold(mStrategy.isText2Bold());

        // 标题左侧间距
        setTitleMargin(mStrategy.getTitleMargin());
        // Action图标左右间距
        setActionMargin(mStrategy.getActionMargin());
        // Bar的内补丁
        setPadding(mStrategy.getPaddingLeft(), mStrategy.getPaddingRight());

        // 分割线的高度
        setDividerHeight(mStrategy.getDividerHeight());
        // 分割线的可视性
        setDividerVisible(mStrategy.isDividerVisible());
        // 分割线的颜色
        setDividerBackground(mStrategy.getDividerBackground());
        // 分割线左右间距
        setDividerMargin(mStrategy.getDividerMarginLeft(), mStrategy.getDividerMarginRight());

    }

    /**
     * 设置Toolbar高度
     */
    public ToolbarManager setHeight(float height) {

        // Without a bound bar nothing is recorded either, so a height set before bind is lost.
        if (mAppBar != null) {

            mStrategy.setHeight(height);
            // The height goes on the inner toolbar view, not on the AppBarLayout, which can also
            // hold the divider.
            View toolbar = mAppBar.findViewById(R.id.android_toolbar);
            if (toolbar != null) {
                ViewUtils.setHeight(toolbar, height);
            }

        }
        return this;
    }

    /**
     * 设置阴影高度
     */
    public ToolbarManager setElevation(float elevation) {

        // Like setHeight, the value is stored only when a bar is bound.
        if (mAppBar != null) {

            mStrategy.setElevation(elevation);
            ViewUtils.setElevation(mAppBar, elevation);

        }
        return this;
    }

    /**
     * 设置导航是否为Material风格
     */
    public ToolbarManager setMaterial(boolean material) {

        // Material mode places the title between the back icon and the action container,
        // vertically centred. Otherwise the title spans the whole bar and is centred both ways.
        if (mTitle != null) {

            mStrategy.setMaterial(material);

            // Fresh layout params replace the old ones and drop any earlier left margin, which is
            // why setTitleMargin runs again below.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (material) {
                // These rules refer to sibling ids, so the title's parent must be a
                // RelativeLayout; setTitleMargin casts to the same params type.
                params.addRule(RelativeLayout.RIGHT_OF, R.id.android_bar_back);
                params.addRule(RelativeLayout.LEFT_OF, R.id.android_bar_container);
            }
            mTitle.setLayoutParams(params);
            mTitle.setGravity(material ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
            setTitleMargin(mStrategy.getTitleMargin());

        }
        return this;
    }

    /**
     * 设置波纹效果
     */
    public ToolbarManager setRipple(boolean ripple) {

        // All five views must be present; otherwise the flag is not even recorded.
        if (mAction1 != null && mAction2 != null
                && mText1 != null && mText2 != null && mBack != null) {

            mStrategy.setRipple(ripple);

            // Below Lollipop, ripple=true also takes the else branch and clears the backgrounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ripple) {

                // Icon views get the action-bar item background from the current theme, and the
                // two texts get the selectable-item background.
                ViewCompat.setBackground(mAction1, ResUtils.getDrawableByAttr(android.R.attr.actionBarItemBackground));
                ViewCompat.setBackground(mAction2, ResUtils.getDrawableByAttr(android.R.attr.actionBarItemBackground));
                ViewCompat.setBackground(mText1, ResUtils.getDrawableByAttr(android.R.attr.selectableItemBackground));
                ViewCompat.setBackground(mText2, ResUtils.getDrawableByAttr(android.R.attr.selectableItemBackground));
                ViewCompat.setBackground(mBack, ResUtils.getDrawableByAttr(android.R.attr.actionBarItemBackground));

            } else {

                ViewCompat.setBackground(mAction1, null);
                ViewCompat.setBackground(mAction2, null);
                ViewCompat.setBackground(mText1, null);
                ViewCompat.setBackground(mText2, null);
                ViewCompat.setBackground(mBack, null);

            }

        }

        return this;
    }

    /**
     * 设置Bar内补丁
     * @param paddingLeft dp像素
     *  <ul>
     *      <li>1. 当回退图标显示时：左右间距参照；</li>
     *      <li>2. 当回退图标隐藏时：左侧作为标题左补丁；</li>
     *  </ul>
     * @param paddingRight 右补丁，dp像素
     */
    public ToolbarManager setPadding(float paddingLeft, float paddingRight) {

        // Values are in dp and converted to pixels. Example: paddingLeft 16 with the back icon
        // shown pads the back icon by 16dp on both sides and clears the title padding; with the
        // icon GONE, the title is padded by 16dp on both sides instead.
        if (mBack != null && mTitle != null && mContainer != null) {

            int left = ResUtils.toPixel(paddingLeft);
            int right = ResUtils.toPixel(paddingRight);

            mStrategy.setPadding(paddingLeft, paddingRight);

            // Only GONE counts as hidden here, so an INVISIBLE back icon still takes the padding.
            if (mBack.getVisibility() == View.GONE) {
                mTitle.setPadding(left, 0, left, 0);
            } else {
                mBack.setPadding(left, 0, left, 0);
                mTitle.setPadding(0, 0, 0, 0);
            }

            // The right padding goes only on the action container.
            mContainer.setPadding(0, 0, right, 0);
            // The title margin subtracts paddingLeft, so it must be recomputed after the padding
            // changes.
            setTitleMargin(mStrategy.getTitleMargin());

        }

        return this;
    }

    /**
     * 设置ToolBar返回图标
     */
    public ToolbarManager setBackIcon(Drawable drawable) {
        // A null drawable clears the icon.
        if (mBack != null) {
            mBack.setImageDrawable(drawable);
        }
        return this;
    }

    /**
     * 设置ToolBar返回图标
     */
    public ToolbarManager setBackIcon(@DrawableRes int icon) {
        return setBackIcon(ResUtils.getDrawable(icon));
    }

    /**
     * 设置ToolBar是否显示返回图标
     */
    public ToolbarManager setBackIconVisible(boolean show) {
        // Applies the same padding split as setPadding, so the title takes over the left padding
        // when the icon is hidden and gives it back when the icon is shown.
        if (mBack != null && mTitle != null) {
            mBack.setVisibility(show ? View.VISIBLE: View.GONE);
            mTitle.setPadding(show ? 0 : ResUtils.toPixel(mStrategy.getPaddingLeft()),
                    0, show ? 0 : ResUtils.toPixel(mStrategy.getPaddingLeft()), 0);
            // The title margin also depends on back-icon visibility.
            setTitleMargin(mStrategy.getTitleMargin());
        }
        return this;
    }

    /**
     * 设置ToolBar返回图标是否激活
     */
    public ToolbarManager setBackIconEnable(boolean enable) {
        // Enabling replaces any caller listener with the finish listener; disabling restores the
        // caller listener, which is null if none was set.
        if (mBack != null) {
            mBackEnable = enable;
            mBack.setOnClickListener(enable ? mFinishListener : mBackListener);
        }
        return this;
    }

    /**
     * 设置ToolBar返回图标事件监听
     */
    public ToolbarManager backIconListener(View.OnClickListener listener) {
        // Reapplying the current flag makes a new listener take effect at once when the icon is
        // disabled. While the icon is enabled, the listener is only stored until
        // setBackIconEnable(false).
        mBackListener = listener;
        setBackIconEnable(mBackEnable);
        return this;
    }

    /**
     * 设置标题
     */
    public ToolbarManager setTitle(CharSequence title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
        return this;
    }

    /**
     * 设置标题
     */
    public ToolbarManager setTitle(@StringRes int title) {
        return setTitle(ResUtils.getString(title));
    }

    /**
     * 设置标题字体颜色
     */
    public ToolbarManager setTitleColor(@ColorInt int color) {
        if (mTitle != null) {
            mStrategy.setTitleColor(color);
            mTitle.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置标题字体大小
     */
    public ToolbarManager setTitleSize(float size) {
        if (mTitle != null) {
            mStrategy.setTitleSize(size);
            mTitle.setTextSize(size);
        }
        return this;
    }

    /**
     * 设置标题字体是否加粗
     */
    public ToolbarManager setTitleBold(boolean bold) {
        if (mTitle != null) {
            mStrategy.setTitleBold(bold);
            mTitle.setTypeface(bold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return this;
    }

    /**
     * 设置标题左侧间距
     */
    public ToolbarManager setTitleMargin(float dp) {
        // The margin is px(dp) minus px(paddingLeft), and it applies only in Material mode with
        // the back icon VISIBLE; otherwise it is 0. Example: dp 72 and paddingLeft 16 give a left
        // margin of 56dp in pixels.
        if (mBack != null && mTitle != null) {

            int px = ResUtils.toPixel(dp);

            mStrategy.setTitleMargin(dp);

            boolean visible = mBack.getVisibility() == View.VISIBLE;

            // The cast relies on the title's parent being a RelativeLayout, which setMaterial also
            // assumes.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            int size = px - ResUtils.toPixel(mStrategy.getPaddingLeft());
            // The params object is changed in place, so the new margin shows up the next time the
            // title is laid out.
            params.leftMargin = mStrategy.isMaterial() && visible ? size : 0;

        }
        return this;
    }

    /**
     * 设置Action图标/文字左右间距
     */
    public ToolbarManager setActionMargin(float dp) {
        // The values depend on current visibility, so call this again after changing action or
        // text visibility; setText1Visible and setText2Visible do this, but the action visibility
        // setters do not.
        if (mAction1 != null && mAction2 != null && mText1 != null && mText2 != null) {

            int px = ResUtils.toPixel(dp);

            mStrategy.setActionMargin(dp);

            boolean action2Visible = mAction2.getVisibility() == View.VISIBLE;
            // A text counts as shown if either text view is VISIBLE.
            boolean textVisible = mText1.getVisibility() == View.VISIBLE || mText2.getVisibility() == View.VISIBLE;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mAction1.getLayoutParams();
            params.leftMargin = px;
            // Example: action2 GONE and text1 VISIBLE give action1 a right margin of px. If
            // action2 is visible, action1's right margin stays 0 and action2 takes it. With no
            // text shown, both right margins are 0.
            params.rightMargin = !action2Visible && textVisible ? px : 0;

            params = (ViewGroup.MarginLayoutParams) mAction2.getLayoutParams();
            params.leftMargin = px;
            params.rightMargin = textVisible ? px : 0;

        }
        return this;
    }

    /**
     * 设置ToolBar图标1 Drawable
     */
    public ToolbarManager setAction1Icon(Drawable drawable) {
        if (mAction1 != null) {
            mAction1.setImageDrawable(drawable);
        }
        return this;
    }

    /**
     * 设置ToolBar图标2 Drawable
     */
    public ToolbarManager setAction2Icon(Drawable drawable) {
        if (mAction2 != null) {
            mAction2.setImageDrawable(drawable);
        }
        return this;
    }

    /**
     * 设置ToolBar图标1 图标
     */
    public ToolbarManager setAction1Icon(@DrawableRes int icon) {
        // The resource id is resolved through ResUtils, and a null result clears the icon.
        return setAction1Icon(ResUtils.getDrawable(icon));
    }

    /**
     * 设置ToolBar图标2 图标
     */
    public ToolbarManager setAction2Icon(@DrawableRes int icon) {
        return setAction2Icon(ResUtils.getDrawable(icon));
    }

    /**
     * 设置ToolBar图标1是否显示
     */
    public ToolbarManager setAction1Visible(boolean show) {
        if (mAction1 != null) {
            mAction1.setVisibility(show ? View.VISIBLE: View.GONE);
        }
        return this;
    }

    /**
     * 设置ToolBar图标2图标是否显示
     */
    public ToolbarManager setAction2Visible(boolean show) {
        if (mAction2 != null) {
            mAction2.setVisibility(show ? View.VISIBLE: View.GONE);
        }
        return this;
    }

    /**
     * 设置ToolBar文字1 文字内容
     */
    public ToolbarManager setText1(CharSequence text) {
        if (mText1 != null) {
            mText1.setText(text);
        }
        return this;
    }

    /**
     * 设置ToolBar文字1 文字内容
     */
    public ToolbarManager setText1(@StringRes int text) {
        return setText1(ResUtils.getString(text));
    }

    /**
     * 设置ToolBar文字2 文字内容
     */
    public ToolbarManager setText2(CharSequence text) {
        if (mText2 != null) {
            mText2.setText(text);
        }
        return this;
    }

    /**
     * 设置ToolBar文字2 文字内容
     */
    public ToolbarManager setText2(@StringRes int text) {
        return setText2(ResUtils.getString(text));
    }

    /**
     * 设置ToolBar文字1字体颜色
     */
    public ToolbarManager setText1Color(@ColorInt int color) {
        if (mText1 != null) {
            mStrategy.setText1Color(color);
            mText1.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置ToolBar文字2字体颜色
     */
    public ToolbarManager setText2Color(@ColorInt int color) {
        if (mText2 != null) {
            mStrategy.setText2Color(color);
            mText2.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置ToolBar文字1字体大小
     */
    public ToolbarManager setText1Size(float size) {
        if (mText1 != null) {
            mStrategy.setText1Size(size);
            mText1.setTextSize(size);
            // Side padding is a quarter of the text size, converted as dp. Example: size 16 gives
            // 4dp on each side, so larger text gets a wider touch area.
            mText1.setPadding(ResUtils.toPixel(size / 4), 0, ResUtils.toPixel(size / 4), 0);
        }
        return this;
    }

    /**
     * 设置ToolBar文字2字体大小
     */
    public ToolbarManager setText2Size(float size) {
        if (mText2 != null) {
            mStrategy.setText2Size(size);
            mText2.setTextSize(size);
            // Same quarter-size padding rule as text1.
            mText2.setPadding(ResUtils.toPixel(size / 4), 0, ResUtils.toPixel(size / 4), 0);
        }
        return this;
    }

    /**
     * 设置ToolBar文字1字体是否加粗
     */
    public ToolbarManager setText1Bold(boolean bold) {
        if (mText1 != null) {
            mStrategy.setText1Bold(bold);
            mText1.setTypeface(bold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return this;
    }

    /**
     * 设置ToolBar文字2字体是否加粗
     */
    public ToolbarManager setText2Bold(boolean bold) {
        if (mText2 != null) {
            mStrategy.setText2Bold(bold);
            mText2.setTypeface(bold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return this;
    }

    /**
     * 设置ToolBar文字1是否显示
     */
    public ToolbarManager setText1Visible(boolean show) {
        if (mText1 != null) {
            mText1.setVisibility(show ? View.VISIBLE: View.GONE);
            // Text visibility decides the action right margins, so they are recomputed with the
            // stored margin.
            setActionMargin(mStrategy.getActionMargin());
        }
        return this;
    }

    /**
     * 设置ToolBar文字2是否显示
     */
    public ToolbarManager setText2Visible(boolean show) {
        if (mText2 != null) {
            mText2.setVisibility(show ? View.VISIBLE: View.GONE);
            // Recomputes the action margins, as setText1Visible does.
            setActionMargin(mStrategy.getActionMargin());
        }
        return this;
    }

    /**
     * 设置ToolBar图标1事件监听
     */
    public ToolbarManager setAction1Listener(View.OnClickListener listener) {
        if (mAction1 != null) {
            // A null listener removes any existing click listener from the icon.
            mAction1.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置ToolBar图标2事件监听
     */
    public ToolbarManager setAction2Listener(View.OnClickListener listener) {
        if (mAction2 != null) {
            mAction2.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置ToolBar文字1事件监听
     */
    public ToolbarManager setText1Listener(View.OnClickListener listener) {
        if (mText1 != null) {
            mText1.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置ToolBar文字2事件监听
     */
    public ToolbarManager setText2Listener(View.OnClickListener listener) {
        if (mText2 != null) {
            mText2.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置ToolBar背景
     */
    public ToolbarManager setBackground(Drawable drawable) {
        if (mAppBar != null) {
            // Replaces the whole AppBarLayout background, not only the toolbar row.
            ViewCompat.setBackground(mAppBar, drawable);
        }
        return this;
    }

    /**
     * 设置ToolBar背景
     */
    public ToolbarManager setBackground(@DrawableRes int background) {
        return setBackground(ResUtils.getDrawable(background));
    }

    /**
     * 设置ToolBar背景颜色
     */
    public ToolbarManager setBackgroundColor(String backgroundColor) {
        // Color.parseColor runs before the bound check and throws IllegalArgumentException for a
        // string it cannot parse, even when no bar is bound.
        return setBackground(new ColorDrawable(Color.parseColor(backgroundColor)));
    }

    /**
     * 设置ToolBar背景颜色
     */
    public ToolbarManager setBackgroundColor(@ColorInt int backgroundColor) {
        // Creates a new ColorDrawable on every call.
        return setBackground(new ColorDrawable(backgroundColor));
    }

    /**
     * 设置分割线显隐
     */
    public ToolbarManager setDividerVisible(boolean show) {
        if (mDivider != null) {
            // Hiding uses INVISIBLE, so the divider keeps its space and the bar height does not
            // change.
            mDivider.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    /**
     * 设置分割线颜色
     */
    public ToolbarManager setDividerColor(@ColorInt int dividerColor) {
        if (mDivider != null) {
            mDivider.setBackgroundColor(dividerColor);
        }
        return this;
    }

    /**
     * 设置分割线颜色
     */
    public ToolbarManager setDividerColor(String dividerColor) {
        if (mDivider != null) {
            // Color.parseColor throws IllegalArgumentException for an unparseable string; this
            // happens only when a divider is bound.
            mDivider.setBackgroundColor(Color.parseColor(dividerColor));
        }
        return this;
    }

    /**
     * 设置分割线背景
     */
    public ToolbarManager setDividerBackground(@DrawableRes int dividerBackground) {
        if (mDivider != null) {
            // bind passes the strategy's divider background through this resource overload.
            mDivider.setBackgroundResource(dividerBackground);
        }
        return this;
    }

    /**
     * 设置分割线背景
     */
    public ToolbarManager setDividerBackground(Drawable dividerBackground) {
        if (mDivider != null) {
            // A null drawable removes the divider's background.
            ViewCompat.setBackground(mDivider, dividerBackground);
        }
        return this;
    }

    /**
     * 设置分割线高度
     */
    public ToolbarManager setDividerHeight(float dp) {
        if (mDivider != null) {
            // Unlike the text and action setters, divider settings are not recorded in the
            // strategy.
            ViewUtils.setHeight(mDivider, dp);
        }
        return this;
    }

    /**
     * 设置分割线两边间距
     */
    public ToolbarManager setDividerMargin(float left, float right) {
        if (mDivider != null) {
            // Only the horizontal margins are set; top and bottom are passed as 0.
            ViewUtils.setMargins(mDivider, left, 0, right, 0);
        }
        return this;
    }

}
