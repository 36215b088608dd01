/*
 * Shows a vertical RecyclerView list whose adapter, item decoration and refresh callback must be
 * set through the setters before the view is created, because onViewCreated reads them only once.
 * A view passed to addContentView takes the list's place as content. onInit starts a refresh when
 * autoRefresh was requested.
 */
package com.ixvinia.android.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvinia.android.R;
import com.ixvinia.android.adpter.ViewHolder;

/**
 * 快速加载默认RecyclerView页面Fragment
 */
public class RecyclerFragment<T> extends BaseFragment {

	private RecyclerView.ItemDecoration mDecoration;
	private boolean mAutoRefresh;
	public BaseQuickAdapter<T, ? extends ViewHolder> mAdapter;
	private RefreshManager.OnRefreshCallback mCallback;
	private boolean mHideToolbar;
	private View layoutView;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		// The list fills its parent in both directions, and a replacement content view gets the
		// same size.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		RecyclerView recycler = new RecyclerView(getContext());
		recycler.setLayoutParams(params);
		recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
		recycler.setAdapter(mAdapter);
		recycler.setLayoutManager(new LinearLayoutManager(getContext()));
		if (mDecoration != null) {
			recycler.addItemDecoration(mDecoration);
		}
		// A view from addContentView replaces the list; the RecyclerView is still built in that
		// case but never attached.
		if (layoutView != null) {
			super.setContentView(layoutView, params);
		} else {
			super.setContentView(recycler);
		}
		// Pull-to-refresh stays on and load-more is off; refreshes go to the callback from
		// setOnRefreshDataCallback, which must already be set at this point.
		getRefreshManager().setPureScrollMode(false)
				.setEnableLoadMore(false)
				.setOnRefreshCallback(mCallback);

		// Hides the app bar in the fragment's layout when hideToolbar was called earlier.
		if (mHideToolbar) {
			View bar = findViewById(R.id.android_bar);
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
		}

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
		if (mAutoRefresh) {
			getRefreshManager().autoRefresh();
		}
	}

	public void hideToolbar() {
		mHideToolbar = true;
	}

	public void addContentView(View view) {
		this.layoutView = view;
	}

	public RecyclerFragment<T> setAdapter(BaseQuickAdapter<T, ? extends ViewHolder> adapter) {
		this.mAdapter = adapter;
		return this;
	}

	public RecyclerFragment<T> autoRefresh() {
		// If the refresh manager already exists, this refreshes at once; the flag also makes
		// onInit refresh, which covers calls made before the view exists.
		if (getRefreshManager() != null)
			getRefreshManager().autoRefresh();
		mAutoRefresh = true;
		return this;
	}

	public RecyclerFragment<T> setItemDecoration(RecyclerView.ItemDecoration decoration) {
		this.mDecoration = decoration;
		return this;
	}

	public void setOnRefreshDataCallback(RefreshManager.OnRefreshCallback callback) {
		this.mCallback = callback;
	}
}
