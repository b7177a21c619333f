/*
 * Subclasses Glide's AppGlideModule with an empty body, overriding none of its hooks.
 */
package com.android.base_ls_library.base;

import com.bumptech.glide.module.AppGlideModule;

public class myGlideAPP extends AppGlideModule {

}
