/*
 * Runs preTask on the caller's thread and doingTask on a new thread, then calls postTask with the
 * stored result through a Handler bound to the creating thread's Looper.
 */
package com.pridero.global.tools;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsyncTasks<T> {

	T result = null;
	//预处理
	public abstract void preTask();
	//后台执行
	public abstract T doingTask();
	//结束
	public abstract void postTask(T str);
	
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			postTask(result);
		}
	};
	//开始执行
	public void execute(){
		//预处理
		preTask();
		new Thread(){
			public void run() {
				result = doingTask();
				//发送完毕
				handler.sendEmptyMessage(0);
			}
		}.start();
		
	}

}
