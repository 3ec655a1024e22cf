/*
 * Shows a short toast; call it from a Looper thread, such as the main thread.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {
    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
