package com.android.base_ls_library.base;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of GlideRequest/GlideRequests (which Glide's annotation processor would
 * generate beside them); the plain RequestOptions serve.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
