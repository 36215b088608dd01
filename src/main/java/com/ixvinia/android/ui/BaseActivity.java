/*
 * Builds every page's view tree in onCreate. The tree comes either from a subclass's full layout
 * or from a shared frame with an app bar, a content container and a bottom container. The Activity
 * is registered with Action until onDestroy. Subclasses fill the frame through the onCreate*
 * hooks, which run inside super.onCreate, and later through setContentView, which routes into the
 * container and binds ButterKnife again. Toolbar and refresh managers are created here and handed
 * out by getters.
 */
package com.ixvinia.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixvinia.android.R;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.widget.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.ButterKnife;

/**
 * 页面基类。onCreateLayoutView 返回非空时它就是整个页面（没有基础框架、默认 Toolbar 和底部栏）；
 * 否则使用基础框架 activity_android_base：Toolbar、刷新/加载区域里的内容容器、底部容器。
 * onInit 在子类 onCreate 结束后（onPostCreate）调用。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Either the custom page or the inflated frame; setBackground and setBackgroundColor paint
     * this view.
     */
    private View mRoot;
    /**
     * Set only in the frame path; it stays null when onCreateLayoutView returned a view.
     */
    private FrameLayout mContainer;
    private ToolbarManager mToolbarManager;
    private RefreshManager mRefreshManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Action.addActivity(this);
        mToolbarManager = new ToolbarManager();
        LayoutInflater inflater = getLayoutInflater();
        // Passed as parent only so inflation can build LayoutParams; the view is attached later by
        // setContentView.
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        View page = onCreateLayoutView(inflater, parent);
        if (page != null) {
            mRoot = page;
            // super is called because this class's setContentView puts views into mContainer,
            // which does not exist in this path.
            super.setContentView(page);
            ButterKnife.bind(this);
        } else {
            mRoot = inflater.inflate(R.layout.activity_android_base, parent, false);
            super.setContentView(mRoot);
            mContainer = (FrameLayout) findViewById(R.id.android_container);
            AppBarLayout bar = (AppBarLayout) findViewById(R.id.android_bar);
            View toolbar = onCreateToolbarView(inflater, bar);
            // A custom toolbar takes the place of the default one, so the stub stays uninflated
            // and ToolbarManager stays unbound.
            if (toolbar != null) {
                bar.addView(toolbar);
            } else {
                ((ViewStub) findViewById(R.id.android_bar_stub)).inflate();
                // The stub is inflated first so the default toolbar is already inside the bar when
                // ToolbarManager binds to it.
                mToolbarManager.bind(bar);
            }
            FrameLayout bottom = (FrameLayout) findViewById(R.id.android_bottom);
            View bottomView = onCreateBottomView(inflater, bottom);
            if (bottomView != null) {
                bottom.addView(bottomView);
                // Always passes overlay false, so the content area is laid out above the bottom
                // bar.
                onInitBottom(bottom, bottomView, false);
            }
        }
        // In the custom-page path these ids are found only if the custom layout contains them.
        mRefreshManager = new RefreshManager()
                .bindRefresh((SmartRefreshLayout) findViewById(R.id.android_refresh))
                .bindLoading((LoadingLayout) findViewById(R.id.android_loading));
        if (page == null) {
            // 默认只有回弹，需要刷新的页面自己打开
            mRefreshManager.setPureScrollMode(true);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate, so content it set through setContentView is already
        // bound.
        onInit(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so removeAllActivities no longer sees this page.
        Action.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 整页布局；返回 null 使用基础框架
     */
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    /**
     * 自定义 Toolbar；返回 null 使用默认 Toolbar（@id/android_bar_stub）
     */
    protected View onCreateToolbarView(LayoutInflater inflater, AppBarLayout parent) {
        return null;
    }

    /**
     * 底部栏；非空时放进底部容器，然后调用 onInitBottom
     */
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return null;
    }

    /**
     * @param container 底部容器，父布局为 RelativeLayout
     * @param overlay true-底部栏浮在内容上（弹出层）；false-内容排在底部栏之上
     */
    protected void onInitBottom(FrameLayout container, View bottomView, boolean overlay) {
        if (!overlay) {
            ((RelativeLayout.LayoutParams) findViewById(R.id.android_main).getLayoutParams())
                    .addRule(RelativeLayout.ABOVE, R.id.android_bottom);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // mContainer as parent gives the inflated root its layout_ attributes without attaching
        // it.
        setContentView(getLayoutInflater().inflate(layoutResID, mContainer, false));
    }

    @Override
    public void setContentView(View view) {
        // Replaces any earlier content; ButterKnife binds after the add so fields in the new view
        // resolve.
        mContainer.removeAllViews();
        mContainer.addView(view);
        ButterKnife.bind(this);
    }

    public ToolbarManager getToolbarManager() {
        return mToolbarManager;
    }

    public RefreshManager getRefreshManager() {
        return mRefreshManager;
    }

    /**
     * @param res 颜色或 drawable 资源
     */
    public void setBackground(int res) {
        mRoot.setBackgroundResource(res);
    }

    public void setBackgroundColor(@ColorInt int color) {
        mRoot.setBackgroundColor(color);
    }

    public Activity getActivity() {
        return this;
    }
}
