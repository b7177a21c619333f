// Stand-in for the ImageLoader wrapper library (imageloader.libin.com.images.loader.ImageLoader),
// written for this project: with(context) starts a request that the chain describes (source,
// placeholder, error image, scaling, disk cache, round corners, circle, blur) and into(ImageView)
// hands it to Glide.
package imageloader.libin.com.images.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class ImageLoader {

    private ImageLoader() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private Object model;
        private int placeHolder;
        private int error;
        private int scaleMode;
        private DiskCacheStrategy diskCacheStrategy;
        private int roundCornerDp;
        private boolean circle;
        private int blurRadius;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            model = url;
            return this;
        }

        public Builder res(int resId) {
            model = resId;
            return this;
        }

        public Builder file(File file) {
            model = file;
            return this;
        }

        /** A resource in res/raw, by name (or a full uri). */
        public Builder raw(String raw) {
            if (raw != null && raw.contains("://")) {
                model = Uri.parse(raw);
            } else {
                model = context.getResources().getIdentifier(raw, "raw", context.getPackageName());
            }
            return this;
        }

        /** A file in the app's assets, by its path there. */
        public Builder asserts(String assetPath) {
            model = Uri.parse("file:///android_asset/" + assetPath);
            return this;
        }

        public Builder placeHolder(int resId) {
            placeHolder = resId;
            return this;
        }

        public Builder error(int resId) {
            error = resId;
            return this;
        }

        /**
         * How the image fits the view, numbered as in this stand-in: 2 centre-crop, 4 centre-inside,
         * 5 fit-centre; any other number leaves it to the ImageView's own scaleType.
         */
        public Builder scale(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        /** Corner radius in dp. */
        public Builder rectRoundCorner(int radiusDp) {
            roundCornerDp = radiusDp;
            return this;
        }

        public Builder asCircle() {
            circle = true;
            return this;
        }

        /** Blur radius in pixels of the loaded image; larger is blurrier. */
        public Builder blur(int radius) {
            blurRadius = radius;
            return this;
        }

        /** Loads into view; with no source set, the error (else the placeholder) image shows. */
        public void into(ImageView view) {
            RequestOptions options = new RequestOptions();
            if (placeHolder != 0) {
                options = options.placeholder(placeHolder);
            }
            if (error != 0) {
                options = options.error(error);
            }
            if (diskCacheStrategy != null) {
                options = options.diskCacheStrategy(diskCacheStrategy);
            }
            List<Transformation<Bitmap>> steps = new ArrayList<>();
            if (scaleMode == 2) {
                steps.add(new CenterCrop());
            } else if (scaleMode == 4) {
                steps.add(new CenterInside());
            } else if (scaleMode == 5) {
                steps.add(new FitCenter());
            }
            if (blurRadius > 0) {
                steps.add(new Blur(blurRadius));
            }
            if (circle) {
                steps.add(new CircleCrop());
            } else if (roundCornerDp > 0) {
                float density = context.getResources().getDisplayMetrics().density;
                steps.add(new RoundedCorners(Math.max(1, Math.round(roundCornerDp * density))));
            }
            if (!steps.isEmpty()) {
                @SuppressWarnings("unchecked")
                Transformation<Bitmap>[] all = steps.toArray(new Transformation[0]);
                options = options.transform(all);
            }
            Glide.with(context).load(model).apply(options).into(view);
        }
    }

    /** A box blur run three times each way (close to a Gaussian blur). */
    private static final class Blur extends BitmapTransformation {
        private final int radius;

        Blur(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
            int w = source.getWidth();
            int h = source.getHeight();
            int[] pixels = new int[w * h];
            source.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] buffer = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, h, w, 1, w);  // along rows
                boxBlur(buffer, pixels, w, h, w, 1);  // along columns
            }
            Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            return out;
        }

        /**
         * Averages each pixel with radius neighbours on both sides along lines of length len;
         * step moves along a line, lineStep from one line to the next.
         */
        private void boxBlur(int[] in, int[] out, int lines, int len, int step, int lineStep) {
            for (int line = 0; line < lines; line++) {
                int base = line * lineStep;
                int a = 0, r = 0, g = 0, b = 0;
                for (int i = -radius; i <= radius; i++) {
                    int p = in[base + Math.max(0, Math.min(len - 1, i)) * step];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                }
                int n = 2 * radius + 1;
                for (int i = 0; i < len; i++) {
                    out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                    int leaving = in[base + Math.max(0, i - radius) * step];
                    int entering = in[base + Math.min(len - 1, i + radius + 1) * step];
                    a += (entering >>> 24) - (leaving >>> 24);
                    r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                    g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                    b += (entering & 0xff) - (leaving & 0xff);
                }
            }
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("imageloader.blur." + radius).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur && ((Blur) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ("imageloader.blur." + radius).hashCode();
        }
    }
}
