/*
 * Loads images into ImageViews with Glide. Each call starts a request from the given context and
 * uses one drawable as both the placeholder and the error image. The three helpers differ only in
 * their transformation: none, a circle crop, or a center crop followed by rounded corners.
 */
package com.android.base_ls_library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide; the model is a URL, a file or a drawable id.
 */
public class GlideUtils {

    public static void setImage(Context context, Object model, ImageView imageView, int placeholder) {
        Glide.with(context).load(model).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void setCircleImage(Context context, String url, ImageView imageView, int error) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform())
                .placeholder(error).error(error).into(imageView);
    }

    public static void setRoundCornerImage(Context context, String url, ImageView imageView, int radius, int error) {
        // The radius is clamped to at least 1, so a 0 or negative value still gives a valid,
        // barely rounded corner.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius)))
                .placeholder(error).error(error).into(imageView);
    }
}
