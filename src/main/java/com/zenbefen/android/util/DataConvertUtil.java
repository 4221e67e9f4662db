/*
 * Date-text helpers that build a new SimpleDateFormat on each call with the China locale, so no
 * formatter is shared between threads.
 */
package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换
 */
public class DataConvertUtil {

    /**
     * 按格式把时间文字转成毫秒；不合格式时为 0
     */
    public static long stringToTimestamp(String time, String format) {
        try {
            // A null time or format raises NullPointerException, which is caught along with parse
            // errors, giving 0.
            return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 按格式规范时间文字（如 "2024-05-01 6:00" 为 "2024-05-01 06:00"）；不合格式时原样返回
     */
    public static String formatTime(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            // Parsing and then formatting rewrites the text to follow the pattern exactly.
            return sdf.format(sdf.parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /**
     * time1 是否晚于 time2（同一格式）
     */
    public static boolean compareTime(String time1, String time2, String format) {
        // Unparseable text counts as 0, so it compares as earlier than any valid time after the
        // epoch.
        return stringToTimestamp(time1, format) > stringToTimestamp(time2, format);
    }

    /**
     * 按格式给出现在的时间
     */
    public static String getNowTime(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * 毫秒按格式写成时间文字
     */
    public static String timestampToString(long time, String format) {
        // Formats in the device's default time zone.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }
}
