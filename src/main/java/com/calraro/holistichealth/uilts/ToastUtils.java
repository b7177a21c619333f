/*
 * Shows short toast messages through one Toast kept in a static field, so each new message
 * replaces or reuses the one on screen. The String variant also treats any message containing
 * "token" as a sign-out. For those messages it clears the stored user data and posts an event for
 * the main screen before it shows the text. The match is case-sensitive, so "Token expired" does
 * not trigger it.
 */
package com.calraro.holistichealth.uilts;

import android.view.Gravity;
import android.widget.Toast;

import com.android.base_ls_library.base.BaseApp;
import com.calraro.holistichealth.base.UserConfig;

public class ToastUtils {
    private static Toast toast = null;

    public static void Toast(String Content) {
        // Any exception is swallowed, including the one a null Content throws at contains, so a
        // toast call never throws to its caller.
        try {
            // a message mentioning the token means the login is no longer valid
            if (Content.contains("token")) {
                UserConfig.clearUser();
                UserConfig.clearUserinfo();
                RangerEvent.getInstance().getEventBus().post(RangerEvent.MainActivity.obtain("2"));
            }

            // The previous toast is cancelled first so messages do not queue behind each other,
            // and the class lock stops two callers from swapping the shared field at the same
            // time.
            synchronized (ToastUtils.class) {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                if (toast == null) {
                    toast = Toast.makeText(BaseApp.getInstance(), Content, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } catch (Exception e) {
        }

    }

    public static void Toast(int strId) {
        if (toast == null) {
            toast = Toast.makeText(BaseApp.getInstance(), strId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(strId);
        }
        toast.show();
    }

    public static void ToastMiddle(String Content) {
        if (toast == null) {
            toast = Toast.makeText(BaseApp.getInstance(), Content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(Content);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
