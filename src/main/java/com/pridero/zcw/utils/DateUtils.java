/*
 * Formats millisecond timestamps as date strings and turns a time difference into a short
 * relative-time label.
 */
package com.pridero.zcw.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	private static SimpleDateFormat dateFormat;
	
	public static String getyyyy_MM_ddhhmm(long milliseconds){
		Date date = new Date(milliseconds);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateFormat.format(date);
	}
	
	public static String getyyyy_MM_ddhhmmss(long milliseconds){
		Date date = new Date(milliseconds);
		dateFormat= new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date);
	}
	
	/**
	 * @param  startTime 开始时间
	 * @param endTime 结束当前时间
	 */
	public static String timeSpanFromPresence(long startTime,long endTime){
		String result = "";
		// The difference is divided by 60 to get minutes, so it is read as seconds. For example,
		// 7200 gives 120 minutes and the hour label with 2.
		int minute = (int)((endTime - startTime)/60);
		int hour;
		int day;
		
		if(minute < 60){
			// One minute is added, so a difference of 0 to 59 seconds shows as 1 minute.
			result = minute + 1 + "分";
		}else if(minute < 24 * 60){
			hour = minute / 60;
			result = hour + "时";
		}else if(minute >= 24 * 60){
			day = minute / (24 * 60);
			result = day + "天";
		}else {
			result = "未知时间";
		}
		return result;
	}
	
}
