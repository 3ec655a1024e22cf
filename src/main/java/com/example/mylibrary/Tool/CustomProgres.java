/*
 * Keeps one progress dialog in a static field, so any screen can show it and any code can close it
 * without holding a reference.
 */
package com.example.mylibrary.Tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 全局唯一的加载框：show显示，dismissProgress关闭
 */
public class CustomProgres {
    private static ProgressDialog progressDialog;

    public static void show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        //上一个还没关时先关掉
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            // dismiss can throw once the dialog's window is gone. The error is only printed and
            // the field is cleared anyway, so the next show starts fresh.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
