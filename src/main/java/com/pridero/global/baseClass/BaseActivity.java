/*
 * Base activity that keeps a process-wide flag of whether the app is in front, and sends scores
 * through ChengjiManager when the app leaves. onResume raises the flag. onStop asks
 * ActivityManager whether the process named after the package is still foreground; if not, it
 * lowers the flag and posts the scores. Returning from a started activity also posts them.
 * Subclasses keep this only if their overrides call through to the super methods.
 */
package com.pridero.global.baseClass;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pridero.global.tools.ChengjiManager;

import java.util.List;

public class BaseActivity extends Activity {
    /**
     * Static, so every instance of this class shares it. It starts false, which makes the first
     * onResume log a wake-up and set it.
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
        // With no process list the answer is false, so onStop treats the app as gone to the
        // background.
        if (appProcesses == null) {
            return isOnForeground;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name counts, and only at
            // IMPORTANCE_FOREGROUND; any other importance level reads as background.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }

    /**
     * 从启动的 Activity 返回时发送成绩
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
}
