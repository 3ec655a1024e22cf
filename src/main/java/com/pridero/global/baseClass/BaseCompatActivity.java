/*
 * Gives AppCompatActivity subclasses the same foreground tracking and score posting as
 * BaseActivity. onResume sets the flag. onStop checks the running process list and, when the app's
 * own process is no longer foreground, clears the flag and posts scores. Unlike BaseActivity,
 * nothing is posted from onActivityResult.
 */
package com.pridero.global.baseClass;

import android.app.ActivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pridero.global.tools.ChengjiManager;

import java.util.List;

/**
 * 描 述: 用于 判断用户是否退出后台
 * 思路：
 * 1.在baseActivity的onStop的时候，在判断程序是否后台
 * 2.如果后台--提交成绩
 */

public class BaseCompatActivity extends AppCompatActivity {
    /**
     * Static and separate from BaseActivity.isActive, so activities built on the two bases update
     * different flags.
     */
    public static boolean isActive;//标记程序是否进入后台
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        //由后台唤醒
        if (!isActive) {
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
        //程序进入后台
        if (!isAppOnForeground()) {
            isActive = false;
            Log.i("ACTIVITY", "程序进入后台");

            //发送成绩
            ChengjiManager.postChengji(new ChengjiManager.scoreCallBack() {
                @Override
                public void successCallback(String success) {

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
    /**
     * 判断app是否在前台
     */
    public boolean isAppOnForeground() {
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background, so onStop will clear the flag and post.
        if (appProcesses == null) {
            return isOnForeground;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // A match needs the exact package name as process name at IMPORTANCE_FOREGROUND. Any
            // other importance level leaves the result false.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }
}
