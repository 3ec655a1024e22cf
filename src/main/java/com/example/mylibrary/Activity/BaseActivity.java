/*
 * Base for the library's screens: it removes the title bar, asks for a translucent status bar on
 * API 19 and up, and keeps the static isActive flag. onResume marks the app active. onStop asks
 * isAppOnForeground, which scans the running processes through ActivityManager; if the app is no
 * longer in the foreground, onStop clears the flag and calls HttpRequestCenter.postChengji.
 * onActivityResult makes the same call after every returned result, and the other lifecycle
 * overrides only log.
 */
package com.example.mylibrary.Activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.example.mylibrary.Tool.HttpRequestCenter;

import java.util.List;

/**
 * @super 无标题栏效果，且沉浸式，所有公共的跳转，响应等
 * @Note：每个界面均要继承本类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so every subclass reads and writes the same value: any screen's onResume sets it,
     * and onStop clears it only when the process no longer reports foreground importance.
     */
    public static boolean isActive = false;// 记录程序是否处于前台活动状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除系统的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //沉浸式

        if (Build.VERSION.SDK_INT >= 19) {
            // FLAG_TRANSLUCENT_STATUS exists from API 19, so older versions skip it and keep their
            // normal status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @super 在此控制程序是否在后台
     */
    @Override
    protected void onResume() {
        if (!isActive) {// 若程序处于后台，变为活动
            isActive = true;
            Log.i("ACTIVITY", "程序从后台唤醒");
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("ACTIVITY", "onStart");
    }

    @Override
    protected void onStop() {
        // Moving between two screens of the app stops the old one after the new one is already in
        // front, so the check stays true and nothing is sent; only leaving the app makes it false.
        if (!isAppOnForeground()) {// 若程序处于后台，变为不活动
            isActive = false;
            Log.i("ACTIVITY", "程序进入后台");
            // Both callbacks are empty, so the outcome of this call is ignored.
            HttpRequestCenter.postChengji(new HttpRequestCenter.httpCenterCallBack() {
                @Override
                public void successCallback(String json) {
                }

                @Override
                public void failureCallback(String failure) {
                }
            });
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("ACTIVITY", "onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("ACTIVITY", "onDestroy");
    }

    /*
     * 程序前后台状态的判断
     */
    public boolean isAppOnForeground() {
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(ACTIVITY_SERVICE);
        // 根据包名获取正在运行的程序信息
        String packageName = getApplicationContext().getPackageName();
        // 获取正在运行的所有程序进程
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as not in the foreground, which in onStop marks the app
        // inactive.
        if (appProcesses == null) {
            return isOnForeground;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // 持有foreground的话，说明不在后台
                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HttpRequestCenter.postChengji(new HttpRequestCenter.httpCenterCallBack() {
            @Override
            public void successCallback(String json) {
            }

            @Override
            public void failureCallback(String failure) {
            }
        });
    }
}
