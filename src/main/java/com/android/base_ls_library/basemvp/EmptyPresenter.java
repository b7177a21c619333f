/*
 * Presenter typed to EmptyView whose initModel override is empty, so it sets up no model.
 */
package com.android.base_ls_library.basemvp;

public class EmptyPresenter extends BasePresenter<EmptyView> {
    @Override
    protected void initModel() {

    }
}
