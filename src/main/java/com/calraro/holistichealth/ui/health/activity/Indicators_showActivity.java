/*
 * Shows a paged list of health indicator records loaded through an activity-scoped HealthModel.
 * Pull-to-refresh resets the page counter to 1 and reloads, and load-more requests the current
 * page value. Each response goes through EmptyViewUtils.changeRefreshState, whose return value
 * replaces page for the next load. The screen uses its own CommonTitleView in place of the base
 * class title bar.
 */
package com.calraro.holistichealth.ui.health.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_ls_library.utils.EmptyViewUtils;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.bean.GetMeasureList;
import com.calraro.holistichealth.ui.health.adapter.IndicatorsShowAdapter;
import com.calraro.holistichealth.ui.health.viewmodel.HealthModel;
import com.calraro.holistichealth.widget.CommonTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 二级，个人健康指标  --- 查看指标
 */
public class Indicators_showActivity extends BaseActivity<HealthModel> {
    private CommonTitleView mTitleView;
    private RecyclerView mRecycler;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page requested by the next load; a refresh sets it back to 1, and after each response it is
     * replaced by changeRefreshState's return value.
     */
    int page = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_indicators_show;
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.title_view);
        mRecycler = findViewById(R.id.recicyle);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mTitleView.setTitle("个人健康风险指标");
        mTitleView.setOnLiftClick(view -> {
            finish();
        });
    }

    @Override
    protected HealthModel getModel() {
        return getActivityScopeViewModel(HealthModel.class);
    }

    @Override
    protected boolean isShowTitle() {
        // Returns the opposite of the base class setting, and getTitleBar hands the base class
        // this layout's own title view.
        return !super.isShowTitle();
    }

    @Override
    protected View getTitleBar() {
        return mTitleView;
    }

    @Override
    protected void initData() {
        // The first load uses page 1; the remaining arguments are fixed and are passed the same
        // way by refresh and load-more.
        mViewModel.getMeasureList(page, 1, "", "");
        IndicatorsShowAdapter indicatorsShowAdapter = new IndicatorsShowAdapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(indicatorsShowAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No increment happens here, so the page asked for is whatever the previous
                // response handling left in page.
                mViewModel.getMeasureList(page, 1, "", "");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mViewModel.getMeasureList(page, 1, "", "");
            }
        });
        mViewModel.getMeasureList.observe(this, new Observer<GetMeasureList>() {
            @Override
            public void onChanged(GetMeasureList getMeasureList) {
                // The adapter, the refresh layout and the current page go to the library helper
                // with the constants 10 and 1, and its result becomes the page for the next
                // load-more.
                page = EmptyViewUtils.changeRefreshState(indicatorsShowAdapter, mSmartRefreshLayout, page, getMeasureList.getList(),
                        10, 1);
            }
        });
    }
}
