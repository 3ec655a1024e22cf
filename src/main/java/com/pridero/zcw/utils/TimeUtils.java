/*
 * Parses and formats times and runs a single process-wide countdown kept in static fields.
 * prepareCountDownTimer creates the Timer and sets the totals only when no timer exists.
 * startCountDown then ticks once a second, lowering mCurrTime and calling the listener on the
 * Timer's own thread. stopCountDown saves mCurrTime under a tag in "voca_counter" preferences and
 * then cancels the timer, so a later prepare call starts fresh.
 */
package com.pridero.zcw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class TimeUtils {
	private static Timer mTimer;
	public static long mTotalTime;
	public static long mCurrTime;

	// 单位是s
	public static final long free_use_time5 = 5 * 60L;
	public static final long free_use_time15 = 15 * 60L;

	public static long getsyMiliSecond(String syTime) {
		long miliSecond = 0;
		if ("end".equals(syTime)) {
			// "end" maps to Integer.MAX_VALUE milliseconds, which is larger than any parsed time.
			return Integer.MAX_VALUE;
		} else {
			// Expects "m:s.f". For example, "01:02.5" gives 5 + 2000 + 60000 = 62005, because the
			// fraction is added as a raw number. Input without ":" or "." throws
			// ArrayIndexOutOfBoundsException.
			String[] minuteAndSecondMiliSecondArr = syTime.split(":");
			String minuteString = minuteAndSecondMiliSecondArr[0];
			String[] secondAndMiliSecondArr = minuteAndSecondMiliSecondArr[1]
					.split("\\.");
			String secondString = secondAndMiliSecondArr[0];
			String millSecondString = secondAndMiliSecondArr[1];
			miliSecond = (Long.parseLong(millSecondString)
					+ Long.parseLong(secondString) * 1000 + Long
					.parseLong(minuteString) * 60 * 1000);
		}
		return miliSecond;
	}

	// 将秒数转化为分钟：秒数的格式
	public static String getMMssTimeBySecond(long second) {
		long sec = (second % 60);
		long min = second / 60;
		// Seconds are not zero-padded, so 65 gives "1:5".
		return min + ":" + sec;
	}

	public static void prepareCountDownTimer(Context context, long totalTime,
			long currTime) {
		// While a timer already exists, a repeated call keeps the earlier totals.
		if (mTimer == null) {
			mTimer = new Timer();
			mTotalTime = totalTime;
			mCurrTime = currTime;
		}
	}

	public static void startCountDown(OnTimeSkipListener onTimeSkipListener) {
		if (mTimer != null) {
			mTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					mCurrTime--;
					if (onTimeSkipListener != null) {
						onTimeSkipListener.onTimeSkip(mTotalTime, mCurrTime);
					}
					// The listener sees -1 as its last value. Starting from 2, the ticks report 1,
					// 0 and -1, then the timer stops.
					if (mCurrTime < 0) {
						mTimer.cancel();
						mTimer = null;
					}
				}
			}, 0, 1000);
		}
	}

	public static void stopCountDown(Context context, String tag) {
		saveTCTime(context, tag);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public static void saveTCTime(Context context, String tag) {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sp = context.getSharedPreferences("voca_counter", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(tag, mCurrTime);
		edit.commit();
	}

	public interface OnTimeSkipListener {
		public void onTimeSkip(long totalTime, long currTime);
	}

	/**
	 * 以毫秒的时间差来显示时间差距
	 */
	public static String getHourOrMinuteByMillSecond(long timeDistance) {

		// 5,400,000 ms gives "1小时", with the remaining minutes dropped. 1,500,000 ms gives "25分钟".
		long min = timeDistance % 3600000 / 1000 / 60;
		long hour = timeDistance / 3600000;
		return hour == 0 ? String.valueOf(min) + "分钟": String.valueOf(hour) + "小时";

	}
}
