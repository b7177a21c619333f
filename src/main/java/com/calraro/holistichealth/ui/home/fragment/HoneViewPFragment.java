/*
 * Shows one page of up to six menu entries in a three-column grid and opens the matching screen
 * when an entry is tapped. The entry list arrives through the constructor and is stored in the
 * arguments. initView reads it back and hands it to a HomeItme adapter, so all set-up happens
 * there.
 */
package com.calraro.holistichealth.ui.home.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseAppLjaFragment;
import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.bean.ChildrenBean;
import com.calraro.holistichealth.uilts.JumpActivityUilts;

import java.util.ArrayList;

public class HoneViewPFragment extends BaseAppLjaFragment<BaseViewModel> {
    @Override
    protected boolean isShowTitle() {
        // Returns the opposite of the base class value, as in HomePageFragment.
        return super.isShowTitle()?false:true;
    }
    /** For the framework, which recreates the page with its arguments. */
    public HoneViewPFragment() {
    }
    /**
     * Puts the list under "item" in the arguments; initView reads it from there, not from the
     * field.
     */
    public HoneViewPFragment(ArrayList<ChildrenBean> item) {
        this.item=item;
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        setArguments(args);
        Log.e("sdasdasd", "HoneViewPFragment: "+item.size() );
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hone_view;
    }
    private  ArrayList<ChildrenBean> item;
    private  RecyclerView mRecycler;
    private  TextView mName;
    @Override
    protected void initView(View view) {
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.color_0000000));
        mBaseRoot1.setBackgroundColor(getResources().getColor(R.color.color_0000000));
        mRecycler = view.findViewById(R.id.recycler);
        HomeItme homeItmeAdapter = new HomeItme();
        // Three columns laid out vertically, so a full page of six entries fills two rows.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(homeItmeAdapter);
        // The list from the constructor, kept in the arguments for a recreated page, is the data
        // source. Initial state depends on it alone, because initData loads nothing.
        item = (ArrayList<ChildrenBean>) requireArguments().getSerializable("item");
        homeItmeAdapter.setList(item);
        //服务项点击事件
        homeItmeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The bean is read from the adapter's own data at the tapped position, and only
                // its id and type are passed on to JumpActivityUilts.
                ChildrenBean childrenBean = homeItmeAdapter.getData().get(position);
                JumpActivityUilts.JumpActivityHomeShow(getActivity(), childrenBean.getId(), childrenBean.getType());
            }
        });
    }

    @Override
    protected void initData() {

    }
}
