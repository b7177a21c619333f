// Stand-in for SmartRefreshLayout v1's RefreshLayout interface, written for this project: the
// calls a refresh/load-more callback can make on the layout that fired it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Stops the load-more spinner and allows no further load-more until the next refresh. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Starts a refresh as if the user had pulled down; false when one is already running. */
    boolean autoRefresh();

    /** Starts a load-more as if the user had reached the bottom; false when it is not allowed now. */
    boolean autoLoadMore();
}
