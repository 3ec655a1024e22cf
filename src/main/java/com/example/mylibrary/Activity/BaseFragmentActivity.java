/*
 * Base class for screens that host fragments. It tracks whether the app is in the foreground and
 * posts scores through HttpRequestCenter.postChengji at two points: when a screen stops while no
 * process of this package is in the foreground, and whenever a started screen returns a result.
 * The static isActive flag is shared by every instance, so a resume in any subclass turns it back
 * on after the app comes back. Subclasses must call through to these overrides for tracking and
 * posting to happen. Both posts pass callbacks that ignore the outcome.
 */
package com.example.mylibrary.Activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.example.mylibrary.Tool.HttpRequestCenter;

import java.util.List;

/**
 * 带Fragment界面的基类：程序进入后台、或从启动的界面返回时提交成绩
 */
public class BaseFragmentActivity extends FragmentActivity {
    public static boolean isActive = false;// 记录程序是否处于前台活动状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Only the first resume after a move to the background logs; later resumes while already
        // active leave the flag alone.
        if (!isActive) {// 若程序处于后台，变为活动
            isActive = true;
            Log.i("ACTIVITY", "程序从后台唤醒");
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // onStop also runs when one screen of the app covers another. The process importance check
        // tells that case apart from a real move to the background, so scores are posted only in
        // the second case.
        if (!isAppOnForeground()) {// 程序进入后台
            isActive = false;
            Log.i("ACTIVITY", "程序进入后台");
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

    /*
     * 程序前后台状态的判断
     */
    public boolean isAppOnForeground() {
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground, so onStop then posts scores.
        if (appProcesses == null) {
            return isOnForeground;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The process name must equal the package name, so a process of the app that runs
            // under another name never counts.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }

    /**
     * Posts scores on every result, whatever the requestCode or resultCode, including a screen
     * that was cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从启动的界面返回时提交成绩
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
