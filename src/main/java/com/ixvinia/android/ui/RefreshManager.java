/*
 * Coordinates a SmartRefreshLayout with a LoadingLayout for paged list loading. The owner binds
 * both views and registers an OnRefreshCallback; the manager turns pull-to-refresh, load-more and
 * retry into page-numbered requests. The caller reports back through refreshSucceed or
 * refreshFailed, which finish the running gesture, fill the adapter and advance mCurrentPage.
 * bindRefresh must come before setOnRefreshCallback and before the setters that forward to the
 * refresh layout, since those use mRefresh directly.
 */
package com.ixvinia.android.ui;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixvinia.android.Android;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.strategry.LoadingStrategy;
import com.ixvinia.android.widget.LoadingLayout;
import com.ixvinia.java.util.Util;

import java.util.List;

public class RefreshManager {

    /**
     * Page number a pull refresh restarts from, and the value that marks the current request as a
     * first-page refresh rather than a load-more.
     */
    private int mDefaultPage = 1;
    /**
     * Page size: a returned list at least this long leaves load-more open.
     */
    private int mDefaultRows = 20;

    /**
     * Page the next request asks for. It is reset to mDefaultPage on each pull refresh and
     * incremented after each non-empty successful page; it stays 0 until the first refresh.
     */
    private int mCurrentPage;

    private LoadingLayout mLoading;
    private SmartRefreshLayout mRefresh;
    private OnRefreshCallback mCallback;
    private LoadingStrategy mStrategy = Android.getLoadingStrategy();
    /**
     * When false, the show methods that check it leave the loading layout as it is; showContent
     * still switches to content.
     */
    private boolean mUseLayout = true;

    public RefreshManager(){}

    public void setDefaultPage(int page) {
        mDefaultPage = page;
    }

    public void setDefaultRows(int row) {
        mDefaultRows = row;
    }

    /**
     * Copies each look setting from mStrategy onto the layout and starts it on its content view; a
     * null layout is stored and nothing more is done.
     */
    public RefreshManager bindLoading(LoadingLayout loading) {
        this.mLoading = loading;
        if (mLoading == null) return this;
        mLoading.setEmptyText(mStrategy.getEmptyText())
                .setEmptyIcon(mStrategy.getEmptyIcon())
                .setErrorText(mStrategy.getErrorText())
                .setErrorIcon(mStrategy.getErrorIcon())
                .setTextColor(mStrategy.getTextColor())
                .setTextSize(mStrategy.getTextSize())
                .setTextMargin(mStrategy.getTextMargin())
                .setLoadingText(mStrategy.getLoadingText())
                .setLoadingColor(mStrategy.getLoadingColor())
                .setRetryText(mStrategy.getRetryText())
                .setRetryTextColor(mStrategy.getRetryTextColor())
                .setRetryTextSize(mStrategy.getRetryTextSize())
                .setRetryWidth(mStrategy.getRetryWidth())
                .setRetryHeight(mStrategy.getRetryHeight())
                .setRetryMargin(mStrategy.getRetryMargin())
                .setRetryBackground(mStrategy.getRetryBackground())
                .setRetryCallback(new LoadingLayout.OnRetryCallback() {
                    @Override
                    public void onRetry() {
                        // Retry asks again for the page that last failed, since mCurrentPage only
                        // advances on a successful load.
                        if (mCallback != null) {
                            mCallback.onRefresh(RefreshManager.this, mCurrentPage);
                            mLoading.showLoading();
                        }
                    }
                })
                .showContent();
        return this;
    }

    public RefreshManager bindRefresh(SmartRefreshLayout refresh) {
        this.mRefresh = refresh;
        return this;
    }

    /**
     * Like the other forwarding setters below, this needs bindRefresh called first with a non-null
     * layout.
     */
    public RefreshManager setDragRate(float rate) {
        mRefresh.setDragRate(rate);
        return this;
    }

    public RefreshManager setUseLayout(boolean use) {
        mUseLayout = use;
        return this;
    }

    public RefreshManager setPureScrollMode(boolean isPure) {
        mRefresh.setEnablePureScrollMode(isPure);
        return this;
    }

    public RefreshManager setEnableLoadMore(boolean enabled) {
        mRefresh.setEnableLoadMore(enabled);
        return this;
    }

    public RefreshManager setEnableRefresh(boolean enabled) {
        mRefresh.setEnableRefresh(enabled);
        return this;
    }

    public RefreshManager setNoMoreData(boolean noMoreData) {
        mRefresh.setNoMoreData(noMoreData);
        return this;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefresh;
    }

    public LoadingLayout getLoadingLayout() {
        return mLoading;
    }

    public void autoRefresh() {
        if (mRefresh != null) {
            mRefresh.autoRefresh();
        }
    }

    public void showContent() {
        if (mLoading != null) {
            mLoading.showContent();
        }
    }

    public void showLoading() {
        if (mLoading != null && mUseLayout) {
            mLoading.showLoading();
        }
    }

    public void showLoading(CharSequence message) {
        if (mLoading != null && mUseLayout) {
            mLoading.showLoading(message);
        }
    }

    public void showEmpty() {
        if (mLoading != null && mUseLayout) {
            mLoading.showEmpty();
        }
    }

    public void showEmpty(CharSequence message) {
        if (mLoading != null && mUseLayout) {
            mLoading.showEmpty(message);
        }
    }

    public void showError() {
        if (mLoading != null && mUseLayout) {
            mLoading.showError();
        }
    }

    public void showError(CharSequence message) {
        if (mLoading != null && mUseLayout) {
            // An error view with a custom message is not shown
        }
    }

    public RefreshManager setOnRefreshCallback(OnRefreshCallback callback) {
        // A null layout or callback returns without changes, so any earlier callback stays in
        // place.
        if (mRefresh == null || callback == null) return this;
        this.mCallback = callback;
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                     @Override
                     public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                         mCallback.onRefresh(RefreshManager.this, mCurrentPage);
                     }

                     @Override
                     public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                         // A pull refresh restarts paging, while load-more sends the page already
                         // advanced by the last success.
                         mCurrentPage = mDefaultPage;
                         mCallback.onRefresh(RefreshManager.this, mCurrentPage);
                     }
                 });
        return this;
    }

    public <T> void refreshSucceed(final BaseQuickAdapter<T, ? extends ViewHolder> adapter, List<T> beans) {
        if (mRefresh == null) {
            return;
        }
        if (Util.isEmpty(beans)) {
            // Comparing with mDefaultPage tells a first-page refresh from a load-more. An empty
            // first page clears the list and disables load-more rather than showing the empty
            // view; an empty later page keeps the loaded rows and only marks no more data.
            if (mCurrentPage == mDefaultPage) {
                adapter.setNewData(null);
                mRefresh.setNoMoreData(true).setEnableLoadMore(false).finishRefresh();
                showContent();
            } else {
                mRefresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            // First page: load-more is reopened and old rows are cleared before appending, so the
            // refresh replaces the list.
            if (mCurrentPage == mDefaultPage) {
                mRefresh.setEnableLoadMore(true).finishRefresh();
                adapter.setNewData(null);
            } else {
                mRefresh.finishLoadMore();
            }
            // Example with default page 1 and 20 rows: a first refresh returning 20 rows keeps
            // load-more open and moves to page 2; a load-more returning 7 rows marks no more data
            // and moves to page 3. A row count of Integer.MAX_VALUE always marks no more data.
            if (mDefaultRows != Integer.MAX_VALUE &&
                    (beans.size() >= mDefaultRows)) {
                mRefresh.setNoMoreData(false);
            } else {
                mRefresh.setNoMoreData(true);
            }
            showContent();
            adapter.addData(beans);
            mCurrentPage++;
        }
    }

    /**
     * For callers that fill the adapter themselves: finishes whichever gesture is running but
     * leaves mCurrentPage unchanged.
     */
    public void refreshSucceed() {
        if (mRefresh == null) return;
        if (mCurrentPage == mDefaultPage) {
            mRefresh.finishRefresh();
        } else {
            mRefresh.finishLoadMore();
        }
        showContent();
    }

    public void refreshFailed() {
        refreshFailed(null);
    }

    /**
     * Ends the running gesture as unsuccessful; the page is not advanced, so a retry or the next
     * load-more asks for the same page.
     */
    public void refreshFailed(CharSequence message) {
        if (mRefresh == null) return;
        if (mCurrentPage == mDefaultPage) {
            mRefresh.finishRefresh(false);
        } else {
            mRefresh.finishLoadMore(false);
        }
        showError(message);
    }

    /**
     * Called with the page to fetch for pull refresh, load-more and retry alike.
     */
    public interface OnRefreshCallback {
        /**
         * 刷新
         * @param manager manager
         * @param currentPage 当前第几页
         */
        void onRefresh(RefreshManager manager, int currentPage);
    }
}
