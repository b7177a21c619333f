/*
 * Checks EmptyViewUtils.changeRefreshState, which takes the adapter, the refresh layout, the page
 * that was requested and the rows that came back, and returns the page to request next. The last
 * two arguments stay 10 and 1 in every call. Full pages are appended and advance the page. A short
 * page is appended but keeps the page number. Page 1 replaces the rows, and an empty page 1 shows
 * the empty view.
 */
package com.android.base_ls_library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmptyViewUtilsTest {

    /**
     * This adapter binds nothing over a built-in one-line layout; only its data list and empty
     * layout are inspected.
     */
    private final BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        @Override
        protected void convert(BaseViewHolder holder, String item) {
        }
    };
    /**
     * The refresh layout is built from the application context alone, with no activity or window.
     */
    private final SmartRefreshLayout layout = new SmartRefreshLayout(RuntimeEnvironment.getApplication());

    /**
     * Builds count labelled rows starting at from; for example, rows(20, 4) gives row20 to row23,
     * so appended pages can be checked by position.
     */
    private static List<String> rows(int from, int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add("row" + (from + i));
        }
        return rows;
    }

    @Test
    public void pagesAdvanceOnlyOnFullPages() {
        int page = EmptyViewUtils.changeRefreshState(adapter, layout, 1, rows(0, 10), 10, 1);
        assertEquals(2, page);
        page = EmptyViewUtils.changeRefreshState(adapter, layout, page, rows(10, 10), 10, 1);
        assertEquals(3, page);
        assertEquals(20, adapter.getData().size());
        // A short page of 4 out of 10 is appended, but the returned page stays 3.
        page = EmptyViewUtils.changeRefreshState(adapter, layout, page, rows(20, 4), 10, 1);
        assertEquals(3, page);
        assertEquals(24, adapter.getData().size());
        assertEquals("row23", adapter.getData().get(23));

        // a refresh starts over: a short first page replaces the rows
        page = EmptyViewUtils.changeRefreshState(adapter, layout, 1, rows(100, 3), 10, 1);
        // Page 1 with fewer rows than the page size returns 1, not 2, and drops the 20-plus rows
        // held before.
        assertEquals(1, page);
        assertEquals(rows(100, 3), adapter.getData());

        // an empty first page shows the empty view
        EmptyViewUtils.changeRefreshState(adapter, layout, 1, new ArrayList<>(), 10, 1);
        assertEquals(0, adapter.getData().size());
        // An empty first page leaves the adapter with no rows but with an empty layout set.
        assertNotNull(adapter.getEmptyLayout());
    }
}
