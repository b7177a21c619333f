package com.android.base_ls_library.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * Application base of the helper library: keeps the instance and its context where code without a
 * Context (toasts, error messages, adapters) can reach them.
 */
public class BaseApp extends Application {

    public static Context BaseAppConext;
    private static BaseApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics stay null until onCreate runs; getRes() throws a NullPointerException if
        // called earlier.
        instance = this;
        BaseAppConext = getApplicationContext();
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public static Resources getRes() {
        return instance.getResources();
    }
}
