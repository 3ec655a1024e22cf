/*
 * Calls preTask on the caller's thread, doingTask on a new thread, then postTask with the stored
 * result via the Handler's Looper.
 */
package com.example.mylibrary.Tool;

import android.os.Handler;
import android.os.Message;

/**
 * 用自定义线程执行 doingTask, 完成后通过 Handler 调用 postTask
 */

public abstract class MyAsyncTasks<T> {
    T result = null;

    public void execute() {
        preTask();
        new Thread() {
            public void run() {
                result = doingTask();
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so instances must be
     * created on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            postTask(result);
        }
    };

    public abstract void preTask();

    public abstract T doingTask();

    public abstract void postTask(T result);
}
