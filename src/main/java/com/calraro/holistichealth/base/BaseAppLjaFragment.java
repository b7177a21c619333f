/*
 * Base of the app's fragments, built on the library's BaseLjaFragment. setLayoutId builds the root
 * in code: a vertical LinearLayout with an optional title bar over a FrameLayout that holds the
 * getLayoutRes() layout. findView then fills mViewModel and calls initView, and setData runs
 * initData and then initListener. Unlike BaseActivity, the title bar gets no click handler here
 * and there is no loading overlay.
 */
package com.calraro.holistichealth.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.base_ls_library.base.BaseLjaFragment;
import com.calraro.holistichealth.widget.CommonTitleView;

/**
 * Base of the app's fragments: the layout of getLayoutRes() under an optional title bar. When the
 * view exists, getModel() goes into mViewModel and initView runs; the first time the fragment is
 * shown, initData and then initListener run.
 */
public abstract class BaseAppLjaFragment<VM extends BaseViewModel> extends BaseLjaFragment {

    protected VM mViewModel;
    protected LinearLayout mRootLayout;
    protected FrameLayout mBaseRoot1;
    protected CommonTitleView mCommonTitleView;

    public BaseAppLjaFragment() {
    }

    protected abstract int getLayoutRes();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected VM getModel() {
        return null;
    }

    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected View setLayoutId() {
        mRootLayout = new LinearLayout(getActivity());
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        if (isShowTitle()) {
            mCommonTitleView = new CommonTitleView(getActivity());
            mRootLayout.addView(mCommonTitleView);
        }
        mBaseRoot1 = new FrameLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(getLayoutRes(), mBaseRoot1, true);
        // A height of 0 with weight 1 lets the content take all the height below the title bar.
        mRootLayout.addView(mBaseRoot1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return mRootLayout;
    }

    @Override
    protected void findView(View view) {
        // Set before initView, so the subclass can read it there.
        mViewModel = getModel();
        initView(view);
    }

    @Override
    protected void setData() {
        initData();
        initListener();
    }

    protected <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        // Shared with the host activity and its other fragments, so pages can exchange data
        // through one model.
        return new ViewModelProvider(requireActivity()).get(modelClass);
    }

    protected <T extends ViewModel> T getFragmentScopeViewModel(Class<T> modelClass) {
        // Private to this fragment and kept across its configuration changes.
        return new ViewModelProvider(this).get(modelClass);
    }
}
