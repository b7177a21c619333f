/*
 * Empty marker interface for MVP view types; EmptyView extends it.
 */
package com.android.base_ls_library.basemvp;

public interface BaseMvpView {

}
