/*
 * Gives every fragment the same shell. onCreateView inflates a base layout and puts the subclass's
 * content view into its container. It wires a RefreshManager to the layout's refresh and loading
 * views in pure-scroll mode and binds ButterKnife against the root. Content can be swapped later
 * through setContentView, and findViewById searches the root, so both depend on onCreateView
 * having run.
 */
package com.ixvinia.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvinia.android.R;
import com.ixvinia.android.widget.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.ButterKnife;

/**
 * Fragment 基类：内容放在 fragment_android_base 的刷新/加载区域里，onInit 在 onViewCreated 中调用
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach; it is null before that.
     */
    protected Activity mActivity;

    private View mRoot;
    private FrameLayout mContainer;
    private RefreshManager mRefreshManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_android_base, container, false);
        mContainer = mRoot.findViewById(R.id.android_container);
        // A null content leaves the container empty for a later setContentView.
        View content = onCreateLayoutView(inflater, mContainer);
        if (content != null) {
            mContainer.addView(content);
        }
        mRefreshManager = new RefreshManager()
                .bindRefresh((SmartRefreshLayout) mRoot.findViewById(R.id.android_refresh))
                .bindLoading((LoadingLayout) mRoot.findViewById(R.id.android_loading))
                .setPureScrollMode(true);
        // Bound against mRoot so fields in both the frame and the content resolve.
        ButterKnife.bind(this, mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit(savedInstanceState);
    }

    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    /**
     * 所在 Tab 第一次被选中时调用（BaseTabActivity）：默认开始刷新（纯回弹模式下不刷新）
     */
    public void firstRefresh() {
        // Null before onCreateView, in which case the call does nothing.
        if (mRefreshManager != null) {
            mRefreshManager.autoRefresh();
        }
    }

    /**
     * onCreateView 之前为 null
     */
    public RefreshManager getRefreshManager() {
        return mRefreshManager;
    }

    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // mContainer is set in onCreateView, so calling this earlier fails on null.
        mContainer.removeAllViews();
        mContainer.addView(view, params);
    }

    public View findViewById(int id) {
        return mRoot == null ? null : mRoot.findViewById(id);
    }
}
