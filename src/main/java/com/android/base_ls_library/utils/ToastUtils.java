/*
 * Shows short toasts through the application context, keeping the last Toast in one static field.
 * The String variant cancels the previous toast and makes a new one inside a lock, swallowing any
 * exception. The int and ToastMiddle variants reuse the existing toast by changing its text,
 * without locking.
 */
package com.android.base_ls_library.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.android.base_ls_library.base.BaseApp;

public class ToastUtils {
    private static Toast toast;

    /**
     * Any exception is swallowed, so a failure shows nothing and reports nothing.
     */
    public static void Toast(String mag) {

        try {
            synchronized (ToastUtils.class) {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                if (toast == null) {
                    toast = Toast.makeText(BaseApp.getInstance(), mag, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } catch (Exception e) {

        }


    }

    public static void Toast(int mag) {

        if (toast == null) {

            toast = Toast.makeText(BaseApp.getInstance(), mag, Toast.LENGTH_SHORT);

        } else {

            toast.setText(mag);

        }

        toast.show();


    }

    public static void ToastMiddle(String mag) {

        if (toast == null) {

            toast = Toast.makeText(BaseApp.getInstance(), mag, Toast.LENGTH_SHORT);

        } else {

            toast.setText(mag);

        }

        // Gravity stays on the shared toast, so later Toast(int) calls that reuse it also appear
        // centred.
        toast.setGravity(Gravity.CENTER, 0, 0);//居中

        toast.show();


    }



}
