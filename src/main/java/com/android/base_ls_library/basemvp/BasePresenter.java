package com.android.base_ls_library.basemvp;

/**
 * Presenter of an MVP screen: bound to its view when the screen is created, released when it is
 * destroyed.
 */
public abstract class BasePresenter<V extends BaseMvpView> {

    protected V mView;

    public void bind(V view) {
        mView = view;
        // initModel runs after mView is set, so it may already use the view.
        initModel();
    }

    public void onDestory() {
        mView = null;
    }

    protected abstract void initModel();
}
