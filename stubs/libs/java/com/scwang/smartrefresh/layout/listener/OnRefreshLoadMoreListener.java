// Stand-in for SmartRefreshLayout v1's OnRefreshLoadMoreListener, written for this project: one
// object for both callbacks.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
