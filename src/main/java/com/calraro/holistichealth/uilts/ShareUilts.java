/*
 * Shares an existing file through the system chooser as an Excel-typed ACTION_SEND intent. On
 * Android 7.0 and later the file is exposed through a FileProvider content URI with a read grant,
 * and below that as a plain file URI. When the file is missing, a toast is shown and nothing is
 * sent.
 */
package com.calraro.holistichealth.uilts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUilts {
    public static void shareFile(Context context, String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string must match a FileProvider declared in the app manifest,
                // otherwise getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(context, "com.calraro.holistichealth.fileprovider", file);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                //授予临时读取权限
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM,  Uri.fromFile(file));
            }
            share.setType("application/vnd.ms-excel");
            // setFlags replaces every flag set so far, including the earlier read grant, which is
            // why the grant is added again on the next line.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "分享文件"));

        } else {
            ToastUtils.Toast("文件不存在");
        }


    }
}
