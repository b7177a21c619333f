package com.android.base_ls_library.utils;

import android.util.Log;

/**
 * Wrapper over android.util.Log that writes every message under TAG and puts the caller's tag in
 * brackets.
 */
public class RLog {

    //常用的日志级别有以下几种：
    //VERBOSE级别：( RLog.v)最低等级，用于输出应用程序开发中最为琐碎的信息。对应Log.VERBOSE
    //DEBUG级别：( RLog.d)用于调试，对应Log.DEBUG
    //INFO级别：( RLog.i)用于输出应用程序的重要信息，对应Log.INFO
    //WARN级别：( RLog.w)表示警告，，对应Log.WARN
    //ERROR级别：( RLog.e)表示错误，对应Log.ERROR
    private final static String TAG = "LS";

    /**
     * These match the Log.VERBOSE to Log.ERROR values, so setLevel can take the android.util.Log
     * constants.
     */
    private final static int VERBOSE = 2;
    private final static int DEBUG = 3;
    private final static int INFO = 4;
    private final static int WARN = 5;
    private final static int ERROR = 6;
    /**
     * 默认为VERBOSE = 2;  只会打印不低于该等级的日志
     *
     */
    private static int level = VERBOSE;

    /**
     * set log level
     *
     *  
     */
    public static void setLevel(int level) {
        // Not range-checked; a value above ERROR (6) silences every method, including e.
        RLog.level = level;
    }

    public static int v(String tag, String msg) {
        // Returns 0 when filtered out; otherwise it returns what Log returns.
        return (level > VERBOSE) ? 0 : Log.v(TAG, "[ " + tag + " ] " + msg);
    }

    /**
     * Send a DEBUG log message
     *
     *  tag Used to identify the source of a log message.
     * It usually identifies the class or activity
     * where the log call occurs.
     *  msg The message string
     */
    public static int d(String tag, String msg) {
        return (level > DEBUG) ? 0 : Log.d(TAG, "[ " + tag + " ] " + msg);
    }


    public static int i(String tag, String msg) {
        return (level > INFO) ? 0 : Log.i(TAG, "[ " + tag + " ] " + msg);
    }

    public static int w(String tag, String msg) {
        return (level > WARN) ? 0 : Log.w(TAG, "[ " + tag + " ] " + msg);
    }

    public static int e(String tag, String msg) {
        return (level > ERROR) ? 0 : Log.e(TAG, "[ " + tag + " ] " + msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return (level > ERROR) ? 0 : Log.e(TAG, "[ " + tag + " ] " + msg, tr);
    }

}
