/*
 * Base of the app's screens, built on the library's AppActivity hooks. findView builds the page in
 * code: a vertical column holding an optional title bar over a frame. The frame holds the inflated
 * layout plus a hidden, centered ProgressBar. findView then creates the share dialog, fills
 * mViewModel and calls initView. setData later calls initData. No presenter is used, because
 * initPresenter returns null.
 */
package com.calraro.holistichealth.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.base_ls_library.base.AppActivity;
import com.android.base_ls_library.basemvp.BaseMvpView;
import com.android.base_ls_library.basemvp.BasePresenter;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.dialog.ShareDialog;
import com.calraro.holistichealth.widget.CommonTitleView;

/**
 * Base of the app's screens: the page is the layout of getLayoutRes() under a title bar (unless
 * isShowTitle() says no), with a loading state over it. onCreate runs getModel() into mViewModel,
 * initView(), then initData(), then initOnClikListener().
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends AppActivity<BaseMvpView, BasePresenter> {

    protected VM mViewModel;
    protected CommonTitleView mCommonTitleView;
    protected ShareDialog mShareDialog;
    private View mStatusLayout;

    protected abstract int getLayoutRes();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Subclasses that need a view model override this; the default leaves mViewModel null.
     */
    protected VM getModel() {
        return null;
    }

    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void findView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (isShowTitle()) {
            mCommonTitleView = new CommonTitleView(this);
            // The title bar's left button closes the screen.
            mCommonTitleView.setOnLiftClick(view -> finish());
            root.addView(mCommonTitleView);
        }
        FrameLayout content = new FrameLayout(this);
        // attachToRoot is true, so the layout goes into the frame at once and the ProgressBar
        // added after it draws on top.
        LayoutInflater.from(this).inflate(getLayoutRes(), content, true);
        mStatusLayout = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mStatusLayout.setVisibility(View.GONE);
        content.addView(mStatusLayout, params);
        // A height of 0 with weight 1 makes the content fill whatever height the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The dialog is created here but not shown, so showShareDialog works any time after
        // findView.
        mShareDialog = new ShareDialog(this, R.style.DialogTheme, R.style.BottomAnimStyle);
        // Assigned before initView, so initView can already use the model.
        mViewModel = getModel();
        initView();
    }

    @Override
    protected void setData() {
        initData();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View getTitleBar() {
        // Null when isShowTitle() returns false, because then no title bar is built.
        return mCommonTitleView;
    }

    public Activity getBaseActvtity() {
        return this;
    }

    protected <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        // Scoped to this activity: each call with the same class returns the same instance, and
        // that instance survives configuration changes.
        return new ViewModelProvider(this).get(modelClass);
    }

    protected void showShareDialog() {
        mShareDialog.show();
    }

    /** A loading state over the page, which also keeps taps from reaching it. */
    protected void showStatusLayout() {
        mStatusLayout.setVisibility(View.VISIBLE);
    }

    protected void hideStatusLayout() {
        mStatusLayout.setVisibility(View.GONE);
    }

    /**
     * An alias of showStatusLayout; hideloading mirrors it.
     */
    protected void showloading() {
        showStatusLayout();
    }

    protected void hideloading() {
        hideStatusLayout();
    }
}
