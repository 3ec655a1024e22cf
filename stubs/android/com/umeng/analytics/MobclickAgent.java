/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), written for this
 * project from the app's calls only. It is not the vendor's code: nothing is collected or sent
 * anywhere, each call is only written to the Android log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    // 页面统计: 记录进入时间, onPause 时算出停留时长写入日志
    private static long resumeTime = 0;

    public static void onResume(Context context) {
        resumeTime = System.currentTimeMillis();
        Log.d(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        long duration = resumeTime > 0 ? System.currentTimeMillis() - resumeTime : 0;
        resumeTime = 0;
        Log.d(TAG, "onPause " + name(context) + " duration=" + duration + "ms");
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d(TAG, "onEventValue " + eventId + " " + map + " value=" + value);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "onKillProcess " + name(context));
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
