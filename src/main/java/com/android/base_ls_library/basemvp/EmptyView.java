/*
 * View interface that adds nothing to BaseMvpView and pairs with EmptyPresenter.
 */
package com.android.base_ls_library.basemvp;

public interface EmptyView extends BaseMvpView {
}
