/*
 * Implements every Application.ActivityLifecycleCallbacks method except onActivityDestroyed as a
 * no-op, so a subclass, such as the per-Activity cleanup in Screen, writes only the destroy
 * handler. The class stays abstract because that one method is left to subclasses.
 */
package com.ixvinia.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 只关心 Activity 销毁的生命周期回调，其余回调为空
 */
public abstract class ActivityDestroyedCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
