/*
 * Reports whether the system's active network exists and is connected, and returns false when
 * either the connectivity service or the active network is absent.
 */
package com.pridero.zcw.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接检测
 */
public class ConnectionDetector {

    /**
     * 当前是否有可用 (已连接) 的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
