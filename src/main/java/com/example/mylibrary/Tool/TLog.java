/*
 * Wraps android.util.Log so that every message can be switched off through the shared DEBUG flag.
 * Most methods use the "TLog" tag; only the two-argument log lets the caller choose one.
 */
package com.example.mylibrary.Tool;

public class TLog
{
	public static final String LOG_TAG="TLog";
	
	/**
	 * Public and mutable, so any code can turn logging off for the whole app at runtime.
	 */
	public static boolean DEBUG = true;
	
	public static final void log(String log)
	{
		if(DEBUG){
			// Ordinary log messages are written at error level.
			android.util.Log.e(LOG_TAG, log);
		}
	}
	public static final void log(String tag,String log)
	{
		if(DEBUG){
			android.util.Log.e(tag, log);
		}
	}

	public static final void error(String log)
	{
		if(DEBUG)
		{
			// Concatenating with "" turns a null message into the text "null".
			android.util.Log.e(LOG_TAG, "" + log);
		}
	}

	public static final void logI(String log)
	{
		if(DEBUG){
			android.util.Log.i(LOG_TAG, log);
		}
	}
	public static final void warn(String log)
	{
		if(DEBUG){
			android.util.Log.w(LOG_TAG, log);
		}

	}
	public static final void analytics(String log)
	{
		if(DEBUG){
			// Analytics messages are written at debug level.
			android.util.Log.d(LOG_TAG, log);
		}

	}
}
