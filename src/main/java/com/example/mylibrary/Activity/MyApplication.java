/*
 * Fills static fields when the process starts, so other code can reach the app context, a
 * main-thread Handler, the main thread and process ids, and an OSS client without a Context.
 * onCreate sets these before it initialises xUtils and OSS, because those steps need the context
 * in place. restartApp opens the launch screen in a fresh task, then kills this process.
 */
package com.example.mylibrary.Activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.example.mylibrary.R;

import org.xutils.x;

/**
 * 全局Application：上下文、主线程handler、线程id、OSS客户端
 */
public class MyApplication extends Application {
    public static Context mContext;         //全局上下文
    public static Handler mHandlers;        //主线程handler
    public static int mainThreadId;         //主线程id (tid)
    public static int myPid;                //进程id
    public static MyApplication instance;
    public static boolean isDebug = false;  //调试模式
    public static boolean isLocked = false; //限时课程是否被锁
    public static OSS oss;                  //阿里云OSS

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // onCreate runs on the main thread, so this Handler posts to the main looper.
        mHandlers = new Handler();
        mainThreadId = android.os.Process.myTid();
        myPid = android.os.Process.myPid();

        x.Ext.init(this);

        initOss();
    }

    //OSS客户端，地址从设置 oss_endpoint 读取
    private void initOss() {
        String endpoint = getString(R.string.oss_endpoint);
        // 服务端不校验签名，用占位密钥（空密钥无法签名）
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("anonymous", "anonymous");
        // Built once per process; every later use of MyApplication.oss shares this one client.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
    }

    //重启应用：打开启动页并结束本进程
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            // NEW_TASK with CLEAR_TASK drops the existing back stack, so the launch screen starts
            // alone. If the package has no launch intent, the process is still killed and nothing
            // restarts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
