// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Pure scroll mode turns off both refresh and load-more. */
    RefreshLayout setEnablePureScrollMode(boolean enabled);

    /** While refreshing, touches do not reach the content. */
    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    /** Content offset per finger distance when pulling down; 0 turns pulling off. */
    RefreshLayout setDragRate(float rate);

    RefreshLayout setRefreshHeader(@NonNull RefreshHeader header);

    @Nullable
    RefreshHeader getRefreshHeader();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** true blocks onLoadMore until set back to false. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();
}
