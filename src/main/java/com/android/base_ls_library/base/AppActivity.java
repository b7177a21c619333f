/*
 * Base activity for the MVP screens. In onCreate it creates and binds the presenter from
 * initPresenter, registers the activity with AppManager's shared instance and sets pan mode for
 * the soft keyboard. It then calls findView, setData and initOnClikListener in that order.
 * Subclasses supply the views, the data and the presenter, which is torn down in onDestroy. The
 * status bar setup is built lazily and cached in mImmersionBar.
 */
package com.android.base_ls_library.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.base_ls_library.R;
import com.android.base_ls_library.basemvp.BaseMvpView;
import com.android.base_ls_library.basemvp.BasePresenter;
import com.android.base_ls_library.utils.AppManager;
import com.android.base_ls_library.utils.KeyBoardUtils;
import com.android.base_ls_library.utils.RLog;
import com.gyf.immersionbar.ImmersionBar;

public abstract class AppActivity<V extends BaseMvpView, P extends BasePresenter> extends AppCompatActivity implements BaseMvpView {

    /**
     * Null when initPresenter returns null; both places that use it here check for that.
     */
    protected P mPresenter;

    public String TAG = "ls";
    private ImmersionBar mImmersionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and bound before findView and setData, so those hooks can already call the
        // presenter.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.bind(this);
        }
        // Replaces the default "ls" with the concrete class name, e.g. a subclass LoginActivity
        // logs under "LoginActivity".
        TAG = getClass().getSimpleName();
        RLog.e("Activity", "This is ------->" + getClass().getSimpleName());


        AppManager.getAppManager().addActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        findView();

        setData();
        initOnClikListener();


    }

    /**
     * 初始化点击事件 单独抽出来
     */
    protected void initOnClikListener() {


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
        // Built on the first call and then reused, so a later change in what isStatusBarDarkFont
        // returns does not reach the cached setup.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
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
    protected void onDestroy() {
        // The presenter is torn down before super.onDestroy runs, while the activity is still in
        // place.
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        KeyBoardUtils.hideSoftInput(this); //隐藏软键盘
        super.onPause();
    }

    protected abstract void findView();
    protected abstract void setData();

    protected abstract P initPresenter();


    protected abstract View getTitleBar();
}
