/*
 * Hosts the home screen: a search bar that opens the search screen and a pull-to-refresh list of
 * columns from an activity-scoped HomeModel. initView binds the views and asks the model for the
 * column list; initData observes the model's LiveData, and every result, whether from the first
 * load, a pull to refresh or setNotify, goes through that one observer. onResume reapplies the
 * search bar's colour scheme from the stored "schemaColor" setting each time the screen returns.
 */
package com.calraro.holistichealth.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseAppLjaFragment;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.ui.home.adapter.HomeModelAdpater;
import com.calraro.holistichealth.ui.home.viewmodel.HomeModel;
import com.calraro.holistichealth.ui.search.SearchActivity;
import com.calraro.holistichealth.uilts.JumpActivityUilts;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class HomeFragment extends BaseAppLjaFragment implements View.OnClickListener {


    private HomeModelAdpater mHomeModelAdpater;
    private RecyclerView mRecycler;
    private HomeModel mHomeModel;
    private LinearLayout mSearchLayout;
    private ImageView mIcSs;
    private TextView mSearchEdit;
    private TextView mTvHint;
    private ImageView mSearchDelete;
    private ImageView mBg;
    private RelativeLayout mLayoutSearch;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Arguments are an empty Bundle, so the fragment reads nothing from them.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View getTitleBar() {
        return mSearchLayout;
    }

    @Override
    protected boolean isShowTitle() {
        // Returns the opposite of the base class answer, so this screen flips the base title
        // behaviour.
        return !super.isShowTitle();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        String schemaColor = UserConfig.getString("schemaColor");

        // A blank setting leaves the backgrounds from the layout untouched; "blue" picks the blue
        // drawables, and any other non-blank value picks the default ones.
        if(!StringUtil.isBlank(schemaColor)){
            if(schemaColor.equals("blue")){
                mTvHint.setBackground(getResources().getDrawable(R.drawable.button_blue_search_bg));
                mLayoutSearch.setBackground(getResources().getDrawable(R.drawable.bg_blue_layout_search));
                mBg.setBackground(getResources().getDrawable(R.drawable.ic_blue_hoem_search_bg_bg));
            }else {
                mLayoutSearch.setBackground(getResources().getDrawable(R.drawable.bg_layout_search));
                mTvHint.setBackground(getResources().getDrawable(R.drawable.button_search_bg));
                mBg.setBackground(getResources().getDrawable(R.drawable.ic_hoem_search_bg));
            }
        }
    }


    @Override
    protected void initView(View baseView) {
        mSearchLayout = baseView.findViewById(R.id.search_layout);
        mIcSs = baseView.findViewById(R.id.ic_ss);
        mSearchEdit = baseView.findViewById(R.id.search_edit);
        mTvHint = baseView.findViewById(R.id.tv_hint);
        mSearchDelete = baseView.findViewById(R.id.search_delete);
        mRecycler = baseView.findViewById(R.id.recycler);
        mBg = baseView.findViewById(R.id.bg);
        mLayoutSearch = baseView.findViewById(R.id.layout_search);
        // Only the search layout is given this listener, so onClick needs just that one case.
        mSearchLayout.setOnClickListener(this);
        // Activity scope means the fragment shares one HomeModel with its host activity and any
        // other fragment that asks for it there.
        mHomeModel = (HomeModel) getActivityScopeViewModel(HomeModel.class);

        mHomeModel.getColumnList();


        mSmartRefreshLayout = baseView.findViewById(R.id.smartRefreshLayout);
        // Only pull to refresh is used; it reloads the whole column list rather than adding pages.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mHomeModel.getColumnList();
            }
        });

    }

    @Override
    protected void initData() {
        // Each emission builds a new adapter and sets it on the list, so rows and their child
        // fragments are rebuilt rather than updated in place. Both refresh calls end the spinner
        // whichever gesture started the load.
        mHomeModel.getColumnListLiveData.observe(this, getColumnList -> {
            mHomeModelAdpater = new HomeModelAdpater(getActivity(),getChildFragmentManager());

            mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecycler.setAdapter(mHomeModelAdpater);
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();

            mHomeModelAdpater.setNewInstance(getColumnList.getData());
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_layout:
                JumpActivityUilts.JumpActivity(getActivity(),SearchActivity.class);
                break;
        }
    }

    /**
     * Lets a caller force a reload; the null check covers calls made before initView has created
     * the model, when nothing is reloaded.
     */
    public void setNotify(){
        if(mHomeModel!=null){
            mHomeModel.getColumnList();
        }

    }

}
