/*
 * Stores and reads single values in one private SharedPreferences file named FILE_NAME, choosing
 * the typed getter or putter from the runtime class of the value. saveData and getData reopen the
 * file from the given context on each call and keep it, with the editor, in static fields.
 * removeSP opens the same file through BaseApp instead.
 */
package com.android.base_ls_library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base_ls_library.base.BaseApp;

public class SharedPreferencesUtil {

    private static SharedPreferences      sharedPreferences;
    private static SharedPreferences.Editor  editor;
    private static final  String FILE_NAME = "qingmei_coach_name";

    /**
     * Only Integer, Boolean, String, Float and Long are written; any other type, such as Double,
     * is skipped yet commit still runs. A null data throws NullPointerException at getClass.
     */
    public static void saveData(Context context, String key, Object data) {

        String type = data.getClass().getSimpleName();
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer)data);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean)data);
        } else if ("String".equals(type)) {
            editor.putString(key, (String)data);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float)data);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long)data);
        }

        // commit writes synchronously, so the calling thread waits for the file to be saved.
        editor.commit();
    }
    /**
     * The default value's class picks the getter, so a Long key needs a Long default such as 0L;
     * other types return null. Callers cast the Object result back.
     */
    public static Object getData(Context context, String key, Object defValue) {

        String type = defValue.getClass().getSimpleName();
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer)defValue);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean)defValue);
        } else if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String)defValue);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float)defValue);
        }else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long)defValue);
        }

        return  null;

    }
    /**
     * Instance method; it takes the shared file from the application, so it works before any
     * saveData call.
     */
    public void removeSP(String key) {
        // Reuses the shared static editor field, replacing any editor saveData left there.
        editor = BaseApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

}
