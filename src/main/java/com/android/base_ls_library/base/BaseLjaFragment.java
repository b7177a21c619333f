/*
 * Base fragment that defers loading its data. The subclass builds its view in setLayoutId and
 * finds widgets in findView once the view exists. setData runs only when the view is prepared and
 * the fragment is visible to the user. onActivityCreated and setUserVisibleHint both try the load
 * through onVisibleToUser, and the fist flag keeps it to one run per fragment instance. It also
 * carries the same lazily built status bar setup as the activity base.
 */
package com.android.base_ls_library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.base_ls_library.R;
import com.android.base_ls_library.basemvp.BaseMvpView;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseLjaFragment extends Fragment implements BaseMvpView {

    public Context mContext;
    private ImmersionBar mImmersionBar;
    /**
     * Set after the first setData call and never cleared, so a view recreated after onDestroyView
     * gets findView again but no second setData.
     */
    private boolean fist = false;
    /**
     * True from onViewCreated until onDestroyView. It stops setData from running before findView
     * has been called on the current view.
     */
    protected boolean isPrepare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        return setLayoutId();
    }

    protected void initListener() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepare = true;
        findView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepare = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers fragments whose visibility hint arrived before the view existed: that earlier
        // call found isPrepare false and did nothing.
        onVisibleToUser();
    }

    /**
     * 判断沉浸是否可用
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 判断状态栏字体是否为深色
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected View getTitleBar() {
        return null;
    }

    /**
     * 状态栏的设置
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(false, 0.0f);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager, a page created off-screen gets hint false and skips the load in
        // onActivityCreated; swiping to it sends true and setData runs here.
        onVisibleToUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 懒加载数据,只加载一次
     */
    private void onVisibleToUser() {
        if (isPrepare && getUserVisibleHint()) {
            if (!fist) {
                //执行查询数据并显示
                setData();
                fist = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract View setLayoutId();

    protected abstract void findView(View view);

    protected abstract void setData();
}
