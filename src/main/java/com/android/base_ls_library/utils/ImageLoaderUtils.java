/*
 * Static wrappers around the ImageLoader builder that load an image from a URL, resource, file,
 * raw or asset source into an ImageView. Every call chains scale(2) and ends with into(imageView).
 * The variants differ in placeholder, error image, Glide DiskCacheStrategy.AUTOMATIC caching and
 * round, circle or blur transforms. Most URL variants skip the load for a blank url, while
 * loadCache and the transform variants pass the url through unchecked.
 */
package com.android.base_ls_library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import imageloader.libin.com.images.loader.ImageLoader;

import java.io.File;

public class ImageLoaderUtils {
    /**
     * @description 地址不含 http: 或 https: 时会补上 http:
     */
    public static void loadUrl(Context activity, String url, ImageView imageView) {
            // A blank url returns without touching the ImageView, so whatever it showed before
            // stays.
            if (!StringUtil.isBlank(url)) {
                if(!(url.contains("http:")||url.contains("https:"))){
                    ImageLoader.with(activity).url("http:"+url).scale(2).into(imageView);

                }else {
                    ImageLoader.with(activity).url(url).scale(2).into(imageView);

                }

            }

    }

    /**
     * Passes url to the builder unchanged; unlike the three-argument loadUrl, no http: is added.
     */
    public static void loadUrlLocal(Context activity, String url, ImageView imageView) {
            if (!StringUtil.isBlank(url)) {
                ImageLoader.with(activity).url(url).scale(2).into(imageView);
            }

    }

    /**
     * @description http://方式 要设置全路径
     */
    public static void loadUrl(Context activity, String url, int placeHolder, int error, ImageView imageView) {
            if (!StringUtil.isBlank(url)) {
                ImageLoader.with(activity).url(url).placeHolder(placeHolder).error(error).scale(2).into(imageView);
            }

    }

    /**
     * Unlike the other blank checks, a blank url still makes a request: it has no source and uses
     * errId as both placeholder and error image.
     */
    public static void loadUrl(Context activity, String url, int errId, ImageView imageView) {
            if (!StringUtil.isBlank(url)) {
                ImageLoader.with(activity).url(url).error(errId).scale(2).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
            }else {
                ImageLoader.with(activity).placeHolder(errId).error(errId).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).scale(2).into(imageView);
            }

    }

    /**
     * @description http://方式 要设置全路径
     */
    public static void loadCache(Context activity, String url, int placeHolder, int error, ImageView imageView) {
            // No blank check here: url goes straight to the builder with AUTOMATIC disk caching.
            ImageLoader.with(activity).url(url).placeHolder(placeHolder).error(error).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).scale(2).into(imageView);

    }

    public static void loadCache(Context activity, String url, ImageView imageView) {
            ImageLoader.with(activity).url(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).scale(2).into(imageView);

    }

    /**
     * Takes a resource id as the source instead of a URL, with placeHolder set on the same
     * request.
     */
    public static void loadRes(Context activity, int res, int placeHolder, ImageView imageView) {
            ImageLoader.with(activity).res(res).placeHolder(placeHolder).scale(2).into(imageView);

    }

    public static void loadRes(Context activity, int res, ImageView imageView) {
            ImageLoader.with(activity).res(res).scale(2).into(imageView);

    }

    public static void loadFile(Context activity, File file, int placeHolder, ImageView imageView) {
            ImageLoader.with(activity).file(file).placeHolder(placeHolder).scale(2).into(imageView);

    }

    public static void loadRaw(Context activity, String ras, int placeHolder, ImageView imageView) {
            ImageLoader.with(activity).raw(ras).placeHolder(placeHolder).scale(2).into(imageView);

    }

    public static void loadAsserts(Context activity, String asserts, int placeHolder, ImageView imageView) {
            ImageLoader.with(activity).asserts(asserts).placeHolder(placeHolder).scale(2).into(imageView);

    }


    /**
     * @description 圆角 http://方式 要设置全路径
     */
    public static void loadRectRoundCorner(Context activity, String url, int placeHolder, int error, int rectRoundCorner, ImageView imageView) {
            // rectRoundCorner is passed to the builder's rectRoundCorner option after scale(2).
            ImageLoader.with(activity).url(url).placeHolder(placeHolder).error(error).scale(2).rectRoundCorner(rectRoundCorner).into(imageView);

    }

    /**
     * @description 圆形  http://方式 要设置全路径
     */
    public static void loadRound(Context activity, String url, int placeHolder, int error, ImageView imageView) {
            // asCircle() is applied after scale(2) to crop the result to a circle.
            ImageLoader.with(activity).url(url).placeHolder(placeHolder).error(error).scale(2).asCircle().into(imageView);

    }

    /**
     * @description 模糊效果  http://方式 要设置全路径
     */
    public static void loadBlur(Context activity, String url, int placeHolder, int error, int blur, ImageView imageView) {
            // blur is passed to the builder's blur option, with the same placeholder and error
            // setup as the other URL loaders.
            ImageLoader.with(activity).url(url).placeHolder(placeHolder).error(error).scale(2).blur(blur).into(imageView);

    }

}
