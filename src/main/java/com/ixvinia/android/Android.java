/*
 * Keeps one process-wide instance that holds the Application and the current toolbar and loading
 * strategy objects, reached only through static methods. init must run before any other static
 * method, since each of them dereferences the instance. Calls after the first are ignored, so the
 * first Application passed wins. The constructor installs default strategies, which the setters
 * may replace at any time.
 */
package com.ixvinia.android;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.ixvinia.android.strategry.LoadingStrategy;
import com.ixvinia.android.strategry.ToolbarStrategy;

public class Android {

    /**
     * Set once by init and never cleared, so the Application stays reachable for the life of the
     * process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Android instance;

    private Application app;

    private ToolbarStrategy mToolbarStrategy;

    private LoadingStrategy mLoadingStrategy;

    public static void init(Application app) {
        if (instance == null) {
            instance = new Android(app);
        }
    }

    public static Resources.Theme getTheme() {
        return instance.app.getTheme();
    }

    public static Context getContext() {
        return instance.app.getApplicationContext();
    }

    public static Resources getResources() {
        return instance.app.getResources();
    }

    public static Application getApplication() {
        return instance.app;
    }

    private Android(Application app) {
        this.app = app;
        mToolbarStrategy = new ToolbarStrategy();
        mLoadingStrategy = new LoadingStrategy();
    }

    public static void setToolbarStrategy(ToolbarStrategy toolbarStrategy) {
        instance.mToolbarStrategy = toolbarStrategy;
    }

    public static void setLoadingStrategy(LoadingStrategy loadingStrategy) {
        instance.mLoadingStrategy = loadingStrategy;
    }

    public static ToolbarStrategy getToolbarStrategy() {
        return instance.mToolbarStrategy;
    }

    public static LoadingStrategy getLoadingStrategy() {
        return instance.mLoadingStrategy;
    }
}
