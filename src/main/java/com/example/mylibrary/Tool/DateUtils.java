/*
 * Formats timestamps given in seconds for display.
 */
package com.example.mylibrary.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 时间戳(秒)转为日期文本，如 "1500000000" -> "2017-07-14 10:40"；不是数字时原样返回
     */
    public static String timet(String time) {
        try {
            long seconds = Long.parseLong(time.trim());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(new Date(seconds * 1000L));
        } catch (Exception e) {
            // Null input throws inside the try and comes back as null; text that is not a number,
            // such as abc, comes back unchanged.
            return time;
        }
    }
}
