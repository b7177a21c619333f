/*
 * Base fragment for MVP screens. onCreateView inflates the layout from setLayoutId, stores the
 * host activity as mContext, creates and binds the presenter, then runs initView, initListener and
 * initData in that order. The presenter lives only as long as the view, so each new view gets a
 * fresh one from initPresenter.
 */
package com.android.base_ls_library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.base_ls_library.basemvp.BaseMvpView;
import com.android.base_ls_library.basemvp.BasePresenter;

public abstract class BaseFragment<V extends BaseMvpView, P extends BasePresenter> extends Fragment implements BaseMvpView {

    protected P mPresenter;
    public Context mContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(setLayoutId(),null);
        mContext=getActivity();
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.bind(this);
        }
        initView(contentView);
        initListener();
        initData();
        return contentView;
    }


    protected void initListener() {

    }

    /**
     * 装载布局
     */
    protected abstract int setLayoutId();

    /**
     * 将控件找出来
     */
    protected abstract void initView(View contextView);

    protected abstract void initData();


    protected abstract P initPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled after teardown so a later onCreateView binds a new presenter instead of reusing
        // the old one.
        if (mPresenter != null) {
            mPresenter.onDestory();
            mPresenter = null;
        }
    }
}
