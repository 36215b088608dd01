/*
 * Builds and fires Intents through a chain: with() picks a context, putExtra calls fill one
 * Intent, and start() sets the target class and launches it. Separately, a static list tracks live
 * pages. BaseActivity adds itself in onCreate and removes itself in onDestroy, and
 * removeAllActivities finishes every listed page at once.
 */
package com.ixvinia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转：Action.with(x).putExtra(k, v).start(C.class)；并记录存活的 BaseActivity
 */
public class Action {

    /**
     * Kept in insertion order; adding the same Activity twice keeps two entries, and each remove()
     * drops one.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    private Context mContext;
    /**
     * One Intent per Action, so each with() chain starts with no extras.
     */
    private Intent mIntent = new Intent();

    private Action(Context context) {
        // View 的 Context 可能是包装过的，尽量取到 Activity
        while (!(context instanceof Activity) && context instanceof ContextWrapper
                && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        mContext = context;
    }

    public static Action with(Context context) {
        return new Action(context);
    }

    public static Action with(View view) {
        return new Action(view.getContext());
    }

    public static Action with(Fragment fragment) {
        // getActivity() is null when the fragment is not attached, and that null becomes mContext.
        return new Action(fragment.getActivity());
    }

    public Action putExtra(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Action putExtra(String key, int value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Action putExtra(String key, long value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Action putExtra(String key, boolean value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Action putExtra(String key, double value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Action putExtra(String key, Serializable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public void start(Class<?> activity) {
        mIntent.setClass(mContext, activity);
        // Without an Activity context there is no task to join, so Android requires NEW_TASK.
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * 结束所有记录中的 Activity（退出登录时）
     */
    public static void removeAllActivities() {
        // Iterates a copy so the list can change while pages finish; the list is then emptied, so
        // later removeActivity calls find nothing to remove.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
    }
}
