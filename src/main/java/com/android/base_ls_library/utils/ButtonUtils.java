/*
 * Small UI helpers: a countdown that locks a button-like TextView until a timer ends, a network
 * check through the system ConnectivityManager, and a debug log wrapper. The network check reads
 * BaseApp's static context, so it can only run after the Application's onCreate has set it.
 */
package com.android.base_ls_library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.android.base_ls_library.base.BaseApp;

public class ButtonUtils {

    /**
     * Disables the button and counts down on it each interval (e.g. "59s"); at the end it is enabled
     * again with finishText.
     */
    public static void countDown(final TextView view, long millisInFuture, long interval, final String finishText) {
        view.setEnabled(false);
        new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division, so 59,400 ms left shows "59s".
                view.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText(finishText);
            }
        }.start();
    }

    public static class SystemUtil {
        public static boolean isNetworkConnected() {
            ConnectivityManager manager = (ConnectivityManager) BaseApp.BaseAppConext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service and no active network both count as offline.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    public static class Logger {
        public static void logD(String tag, String msg) {
            Log.d(tag, msg);
        }
    }
}
