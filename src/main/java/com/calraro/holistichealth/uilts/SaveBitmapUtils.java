package com.calraro.holistichealth.uilts;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

public class SaveBitmapUtils {

    /** Saves the picture to the gallery as a JPEG and says so; returns its uri, null on failure. */
    public static Uri saveBmp2Gallery(Bitmap bmp, String picName, Context context) {
        try {
            ContentValues values = new ContentValues();
            // The extension is added here, so picName comes without one.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, picName + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // The stream closes before the success toast, so the data is written first.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            ToastUtils.Toast("已保存到相册");
            return uri;
        } catch (Exception e) {
            // Any failure in insert, open or write shows this toast and returns null.
            ToastUtils.Toast("保存失败");
            return null;
        }
    }
}
