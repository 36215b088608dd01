/*
 * Shows a single-column RecyclerView backed by the adapter a subclass returns from bindAdapter,
 * placed in the base frame's content container. It then turns on pull-to-refresh and load-more,
 * overriding the pure-scroll default that BaseActivity set earlier in the same onCreate chain.
 */
package com.ixvinia.android.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvinia.android.adpter.ViewHolder;

/**
 * 列表页：内容是一个 RecyclerView，适配器来自 bindAdapter()；默认可下拉刷新和加载更多
 */
public abstract class BaseRefreshActivity<T> extends BaseActivity {

    protected BaseQuickAdapter<T, ? extends ViewHolder> mAdapter;
    protected RecyclerView mAndroidRecycler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside the subclass's super.onCreate call, so fields the subclass assigns after
        // that call are not yet set here.
        mAdapter = bindAdapter();
        mAndroidRecycler = new RecyclerView(this);
        mAndroidRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAndroidRecycler.setAdapter(mAdapter);
        // 经 setContentView 放入内容容器并绑定 ButterKnife（底部栏里的 View 也在此时绑定）
        setContentView(mAndroidRecycler);
        // Must follow super.onCreate, which switched framed pages to pure-scroll mode.
        getRefreshManager().setPureScrollMode(false).setEnableLoadMore(true);
    }

    public abstract BaseQuickAdapter<T, ? extends ViewHolder> bindAdapter();

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        mAndroidRecycler.addItemDecoration(decoration);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void addData(T item) {
        mAdapter.addData(item);
    }

    public void addData(int position, T item) {
        mAdapter.addData(position, item);
    }
}
