/*
 * Helpers that put a page of results into a BaseQuickAdapter and settle the pull-to-refresh and
 * load-more state of a SmartRefreshLayout or SwipeRefreshLayout. Callers pass the page they
 * requested, the rows that came back, the page size (maxCount) and the first page number
 * (startList). Each changeRefreshState variant decides whether to replace or append rows and
 * returns the page number to use next. A short page marks the end of the list, and getEmptyView
 * builds the placeholder for an empty result.
 */
package com.android.base_ls_library.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base_ls_library.R;
import com.android.base_ls_library.base.BaseApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class EmptyViewUtils {

    /**
     * Inflates view_image_empty without a parent and writes title into its tv_title text.
     */
    public static View getEmptyView(Context context, String title) {
        View    view        = View.inflate(context, R.layout.view_image_empty, null);
        TextView tv_title    = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        return view;
    }

    /**
     * A non-empty list replaces the adapter data; an empty list keeps the old rows and only sets
     * the fixed no-data empty view. datas must not be null, since size() is called on it.
     */
    public static void setData(List datas, BaseQuickAdapter adapter, Context context) {
        if (datas.size() > 0) {
            adapter.setNewData(datas);
        } else {
            adapter.setEmptyView(getEmptyView(context, "暂无数据"));
        }

    }

    /**
     * SmartRefreshLayout variant whose fallback branch only sets the list and adds no empty view.
     * page advances only when a full page arrives: with startList 1, maxCount 10, page 1 and 10
     * rows, the list is replaced and 2 is returned; with 4 rows on page 3, they are appended,
     * no-more-data is flagged and 3 is returned.
     */
    public static int changeRefreshState2(BaseQuickAdapter teamAdapter, SmartRefreshLayout swipe_view, int page, List mData, int maxCount, int startList) {
        // The refresh animation is ended first on every path, whichever branch runs below.
        swipe_view.finishRefresh();
        if (mData.size() >= maxCount && page == startList) {
            teamAdapter.setList(mData);//刷新成功了
            page++;
            Log.e("sdasds", "changeRefreshState: 1");
        } else if (mData.size() < maxCount && mData.size() > 0 && page == startList) {//刷新成功了全部加载完了
            teamAdapter.setList(mData);
            swipe_view.finishLoadMoreWithNoMoreData();
            Log.e("sdasds", "changeRefreshState: 2");
        } else if (mData.size() < maxCount && page > startList) {
            Log.e("sdasds", "changeRefreshState: 3");
            teamAdapter.addData(mData);//加载成功
            swipe_view.finishLoadMoreWithNoMoreData();
        } else if (mData.size() >= maxCount && page > startList) {
            Log.e("sdasds", "changeRefreshState: 4");
            teamAdapter.addData(mData);
            page++;
        } else {
            // Reached for an empty first page or a page below startList; the list is replaced and
            // page comes back unchanged.
            teamAdapter.setList(mData);
        }

        // Runs on every path, after the no-more-data flag where a branch set one.
        swipe_view.finishLoadMore();
        return page;
    }


    /**
     * Same branching as changeRefreshState2, except that the fallback branch also installs the
     * no-data empty view using BaseApp's application context.
     */
    public static int changeRefreshState(BaseQuickAdapter teamAdapter, SmartRefreshLayout swipe_view, int page, List mData, int maxCount, int startList) {
        swipe_view.finishRefresh();
        if (mData.size() >= maxCount && page == startList) {
            teamAdapter.setList(mData);//刷新成功了
            page++;
            Log.e("sdasds", "changeRefreshState: 1");
        } else if (mData.size() < maxCount && mData.size() > 0 && page == startList) {//刷新成功了全部加载完了
            teamAdapter.setList(mData);
            swipe_view.finishLoadMoreWithNoMoreData();
            Log.e("sdasds", "changeRefreshState: 2");
        } else if (mData.size() < maxCount && page > startList) {
            Log.e("sdasds", "changeRefreshState: 3");
            teamAdapter.addData(mData);//加载成功
            swipe_view.finishLoadMoreWithNoMoreData();
        } else if (mData.size() >= maxCount && page > startList) {
            Log.e("sdasds", "changeRefreshState: 4");
            teamAdapter.addData(mData);
            page++;
        } else {
            teamAdapter.setList(mData);

                teamAdapter.setEmptyView(EmptyViewUtils.getEmptyView(BaseApp.BaseAppConext, "暂无数据"));

        }

        swipe_view.finishLoadMore();
        return page;
    }



// 刷新 +当前页码+ 请求到的数据集合+最大条数
    public static int changeRefreshState(BaseQuickAdapter teamAdapter, SwipeRefreshLayout swipe_view, int page, List mData, int maxCount, int startList) {
        boolean isLoadEnd = false;//下拉刷新了  本次请求没达到最大条数时，不允许上拉
        // An empty result also counts as short, so load-more is ended even when no rows arrived.
        if (mData.size() < maxCount) {
            isLoadEnd = true;//下拉刷新了 查询显示数据已经不够一页了，只有加载完成了
        }
        //刷新 或者本次是第一页，那么就set 不是刷新或者不是第一页，就是上拉或左滑了，添加数据
        if (swipe_view.isRefreshing() || page == startList) {
            swipe_view.setRefreshing(false);
            teamAdapter.setNewData(mData);//刷新成功了
        } else {
            teamAdapter.addData(mData);//加载成功
        }
        //根据情况显示加载完成 or 加载成功
        if (isLoadEnd) {
            page++;
            //不在加载了
            teamAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            page++;
            teamAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // Both branches above add one, so this variant always returns page + 1, e.g. 2 for page 1
        // even when only 3 of 10 rows came back and load-more was ended.
        return page;
    }

    /**
     * Null-safe; it turns the spinner off only if it is currently showing.
     */
    public static void setRefreshing(SwipeRefreshLayout swipe_view) {
        if (swipe_view != null) {
            if (swipe_view.isRefreshing()) {
                swipe_view.setRefreshing(false);
            }
        }
    }
}
