/*
 * Writes one string into the config preferences file with a synchronous commit and replaces any
 * earlier value for that key.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存字符串到SharedPreferences
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "config";

    public static void setString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }
}
