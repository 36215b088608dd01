// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): the members this app calls.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
