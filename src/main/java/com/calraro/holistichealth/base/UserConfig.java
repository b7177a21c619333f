package com.calraro.holistichealth.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base_ls_library.base.BaseApp;
import com.calraro.holistichealth.bean.UserBean;
import com.google.gson.Gson;

/**
 * The app's stored settings and the logged-in user, in SharedPreferences. Two copies of the user
 * are kept: the login ("user", which holds the token the requests send) and the profile shown on
 * the My tab ("userinfo"), which is refreshed from the server.
 */
public class UserConfig {

    private static final String USER = "user";
    private static final String USERINFO = "userinfo";

    private static SharedPreferences sp() {
        // Fetched per call from the application context, so it fails before BaseApp.onCreate.
        return BaseApp.BaseAppConext.getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        // Without a stored user, this is the token of an empty DataBean.
        return getUser().getToken();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply writes to disk later, but a read right after already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // 0 when the key was never written.
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static UserBean.DataBean getUser() {
        return read(USER);
    }

    public static void setUser(UserBean.DataBean user) {
        // Stored as Gson JSON, which read() parses back.
        putString(USER, new Gson().toJson(user));
    }

    public static void clearUser() {
        // After clearing, getUser() returns an empty DataBean, not null.
        sp().edit().remove(USER).apply();
    }

    /** Never null: without a stored profile an empty one is returned. */
    public static UserBean.DataBean getUserinfo() {
        return read(USERINFO);
    }

    public static void setUserinfo(UserBean.DataBean user) {
        putString(USERINFO, new Gson().toJson(user));
    }

    public static void clearUserinfo() {
        sp().edit().remove(USERINFO).apply();
    }

    private static UserBean.DataBean read(String key) {
        // A missing key gives "", which Gson parses to null. That case becomes an empty DataBean.
        UserBean.DataBean user = new Gson().fromJson(getString(key), UserBean.DataBean.class);
        return user == null ? new UserBean.DataBean() : user;
    }
}
