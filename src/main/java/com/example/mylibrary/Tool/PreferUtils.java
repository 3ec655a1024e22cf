/*
 * Stores and checks values in the share_data preferences file. SharePreferenceUtil uses the
 * separate config file, so a key written by one class is not seen by the other.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取（登录状态 LOGIN / NEW 等）
 */
public class PreferUtils {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The type is picked at runtime. Anything else, including Double and null, is stored
        // through String.valueOf, so null becomes the text null.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }
}
