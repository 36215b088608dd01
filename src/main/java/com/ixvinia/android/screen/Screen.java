/*
 * Keeps one status-bar controller per Activity and applies each setting to the window at once.
 * with() looks up or creates the instance in a weak map. It also registers a lifecycle callback
 * that drops the instance when that Activity is destroyed, so color, alpha and the set of padded
 * view ids carry over between calls on the same Activity. Color and alpha are stored apart and
 * merged in applyColor, so changing one keeps the other. System UI flags are set or cleared bit by
 * bit on the decor view, so unrelated flags stay as they were.
 */
package com.ixvinia.android.screen;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixvinia.android.util.ActivityDestroyedCallbacks;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 状态栏设置，每个方法立即生效；状态（颜色、透明度、已适配的 View）按 Activity 保存
 */
public class Screen {

    /**
     * Keyed weakly by Activity so the map alone does not keep a page alive.
     */
    private static final WeakHashMap<Activity, Screen> sScreens = new WeakHashMap<>();

    private Activity mActivity;
    /**
     * Status bar color without the alpha held in mAlpha; below API 21 it stays 0 because the
     * window color cannot be read.
     */
    private int mColor;
    private int mAlpha = 255;
    /**
     * Ids that already got the status-bar padding; a second fitStatusBar with the same id gets
     * false from add() and does nothing.
     */
    private Set<Integer> mFitted = new HashSet<>();

    private Screen(Activity activity) {
        mActivity = activity;
        if (Build.VERSION.SDK_INT >= 21) {
            // Starts from the window's current color, so a later statusBarAlpha alone changes only
            // the transparency.
            mColor = activity.getWindow().getStatusBarColor();
        }
    }

    public static Screen with(Activity activity) {
        Screen screen = sScreens.get(activity);
        if (screen == null) {
            screen = new Screen(activity);
            sScreens.put(activity, screen);
            // Application callbacks fire for every Activity, so the handler checks for the
            // captured one, then unregisters itself so callbacks don't pile up on the Application.
            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityDestroyedCallbacks() {
                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a == activity) {
                        sScreens.remove(a);
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
        return screen;
    }

    public Screen immerseStatusBar() {
        return immerseStatusBar(true);
    }

    /**
     * true：内容延伸到状态栏下面；false：内容在状态栏下方
     */
    public Screen immerseStatusBar(boolean immerse) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = mActivity.getWindow();
            // Translucent status must be off and system-bar backgrounds drawn, or the color set by
            // setStatusBarColor does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN puts content under the status bar and LAYOUT_STABLE keeps the
            // insets fixed as bars change; passing false clears both, which moves content back
            // below the bar.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            setUiFlags(flags, immerse);
        }
        return this;
    }

    /**
     * 给 View 加上状态栏高度的顶部内边距（同一 View 只加一次）
     */
    public Screen fitStatusBar(@IdRes int id) {
        View view = mActivity.findViewById(id);
        // A missing view is not recorded, so calling again once the view exists still fits it.
        if (view != null && mFitted.add(id)) {
            int height = statusBarHeight();
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                    view.getPaddingRight(), view.getPaddingBottom());
            // Only a fixed positive height grows, e.g. 56px becomes 56 plus the bar height, so the
            // content keeps its room under the extra padding; MATCH_PARENT and WRAP_CONTENT are
            // negative and left alone.
            if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
                view.getLayoutParams().height += height;
            }
        }
        return this;
    }

    public Screen statusBarAlpha(int alpha) {
        // Clamped to 0..255: 300 becomes 255 and -5 becomes 0.
        mAlpha = Math.max(0, Math.min(255, alpha));
        return applyColor();
    }

    public Screen statusBarDarkFont() {
        if (Build.VERSION.SDK_INT >= 23) {
            setUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, true);
        }
        return this;
    }

    public Screen statusBarLightFont() {
        if (Build.VERSION.SDK_INT >= 23) {
            setUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, false);
        }
        return this;
    }

    public Screen statusBarBackground(@ColorRes int color) {
        return statusBarColor(ContextCompat.getColor(mActivity, color));
    }

    public Screen statusBarColor(@ColorInt int color) {
        mColor = color;
        return applyColor();
    }

    private Screen applyColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            // setAlphaComponent replaces the alpha byte, e.g. mColor 0xFF3F51B5 with mAlpha 128
            // gives 0x803F51B5.
            mActivity.getWindow().setStatusBarColor(ColorUtils.setAlphaComponent(mColor, mAlpha));
        }
        return this;
    }

    private void setUiFlags(int flags, boolean on) {
        View decor = mActivity.getWindow().getDecorView();
        int old = decor.getSystemUiVisibility();
        // OR turns the given bits on and AND NOT turns only them off, so the other system UI flags
        // are kept.
        decor.setSystemUiVisibility(on ? old | flags : old & ~flags);
    }

    private int statusBarHeight() {
        int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Identifier 0 means the platform dimen was not found; the height is then 0 and
        // fitStatusBar adds no padding.
        return id == 0 ? 0 : mActivity.getResources().getDimensionPixelSize(id);
    }
}
