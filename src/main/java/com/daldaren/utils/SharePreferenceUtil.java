/*
 * Reads and writes boolean and string values in this app's SharedPreferences. Unless a file name
 * is given, the file is SP_NAME. Each call gets the preferences through the context, and writes go
 * through apply. A guide flag defaults to true until setGuide clears it.
 */
package com.daldaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

    public final static String SP_NAME = "isat_ceceielts";

    public static SharedPreferences getSp(Context context) {
        return getSp(context, SP_NAME);
    }

    public static SharedPreferences getSp(Context context, String name) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /**
     * 是否开启引导
     */
    public static boolean isGuide(Context context) {
        SharedPreferences sp = getSp(context);
        // Defaults to true, so on a fresh install this returns true until setGuide runs.
        return sp.getBoolean("guide", true);
    }

    public static void setGuide(Context context) {
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor editor = sp.edit();
        // Only ever stores false; nothing here turns the guide back on.
        editor.putBoolean("guide", false);
        // apply updates memory at once, so a following isGuide returns false, while the disk write
        // happens in the background.
        editor.apply();
    }

    /**
     * 获取得到Key值
     */
    public static boolean getValueByKey(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = getSp(context);
        // Returns defaultValue when the key is absent.
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 设置key值
     */
    public static void setValueByKey(Context context, String key, boolean result) {
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, result);
        editor.apply();
    }

    /**
     * 设置key值
     */
    public static void setValueByKey(Context context, String key, String result) {
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, result);
        editor.apply();
    }

    /**
     * 获取得到Key值
     */
    public static String getValueByKey(Context context, String key) {
        SharedPreferences sp = getSp(context);
        // Returns null when the key is absent. A key holding a boolean makes getString throw
        // ClassCastException, because both kinds share one file.
        return sp.getString(key, null);
    }

}
