/*
 * Formats and parses dates with a few fixed patterns, in the device's default locale and time
 * zone. It also compares dates, counts whole days back from today, checks whether two instants
 * fall on the same day, and turns playback durations into clock text. Each call builds its own
 * SimpleDateFormat through format, so no formatter is shared between threads. Null Dates format as
 * "", while getDateLongWithSecond lets ParseException reach the caller.
 */
package com.brinevik.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateUtils {
    public static final String PATTERN_LONG = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_LONG_NO_SECOND = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_LONG_NO_LINE = "yyyyMMddHHmmss";
    public static final String PATTERN_SHORT = "yyyy-MM-dd";
    public static final String PATTERN_TIME = "HH:mm";

    /**
     * Milliseconds in 24 hours; used only to turn a millisecond difference into a count of days.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    /**
     * SimpleDateFormat is not thread-safe, so each call makes its own.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * 当前时间，24小时制，格式yyyyMMddHHmmss
     */
    public static String getStringToday24H() {
        return format(PATTERN_LONG_NO_LINE).format(new Date());
    }

    /**
     * 当前时间的毫秒数
     */
    public static long getNowMillisecond() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static String getNowDateToStrLong() {
        return format(PATTERN_LONG).format(new Date());
    }

    /**
     * 按给定格式输出当前时间
     */
    public static String getNowTimeToString(String pattern) {
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is not
        // caught here.
        return format(pattern).format(new Date());
    }

    /**
     * 当前时刻，格式HH:mm
     */
    public static String getCurrentDate() {
        return format(PATTERN_TIME).format(new Date());
    }

    /**
     * 当前月份（1-12）
     */
    public static String getMonth() {
        // Calendar.MONTH counts from 0 for January, hence the +1.
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * 日期转为yyyy-MM-dd；null返回""
     */
    public static String dateToStrShort(Date date) {
        return date == null ? "" : format(PATTERN_SHORT).format(date);
    }

    /**
     * 日期转为yyyy-MM-dd HH:mm:ss；null返回""
     */
    public static String dateToStrLong(Date date) {
        return date == null ? "" : format(PATTERN_LONG).format(date);
    }

    /**
     * 日期转为yyyy-MM-dd HH:mm；null返回""
     */
    public static String dateToStrLongNoSecond(Date date) {
        return date == null ? "" : format(PATTERN_LONG_NO_SECOND).format(date);
    }

    /**
     * 日期转为yyyyMMddHHmmss；null返回""
     */
    public static String dateToStrLongNoLine(Date date) {
        return date == null ? "" : format(PATTERN_LONG_NO_LINE).format(date);
    }

    /**
     * 解析yyyy-MM-dd HH:mm:ss格式的时间
     */
    public static Date getDateLongWithSecond(String date) throws ParseException {
        // DateFormat.parse reads from the start of the text and may leave trailing characters
        // unread; text that does not match the pattern throws ParseException.
        return format(PATTERN_LONG).parse(date);
    }

    /**
     * 比较两个时间：first晚于second返回1，早于返回-1，相同返回0；
     * 为null的一方视为最早（都为null时返回0）
     */
    public static int compareTime(Date first, Date second) {
        if (first == null && second == null) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        // Takes the sign of the long difference instead of casting it to int, which could overflow
        // for distant dates.
        long diff = first.getTime() - second.getTime();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }

    /**
     * 给定日期（yyyy-MM-dd）距今天的天数：今天为0，昨天为1；无法解析时返回-1
     */
    public static int evaluateTimeDifference(String date) {
        if (date == null || date.length() == 0) {
            return -1;
        }
        try {
            SimpleDateFormat format = format(PATTERN_SHORT);
            Date day = format.parse(date);
            // Today is formatted and parsed back so that it becomes local midnight, like day;
            // yesterday then differs by 86,400,000 ms, giving 1, and a future date gives a
            // negative count.
            Date today = format.parse(format.format(new Date()));
            // Rounding absorbs the hour lost or gained at a daylight-saving change.
            return (int) Math.round((today.getTime() - day.getTime()) / (double) ONE_DAY);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 两个时间（毫秒）是否不在同一天
     */
    public static boolean OneMoreDate(long lastTime, long currentTime) {
        SimpleDateFormat format = format(PATTERN_SHORT);
        // Compares calendar days in the default time zone by their formatted text, so 23:59 and
        // 00:01 the next day count as different days even though they are two minutes apart.
        return !format.format(new Date(lastTime)).equals(format.format(new Date(currentTime)));
    }

    /**
     * 播放时长（毫秒，与播放器的进度单位一致）转为时:分:秒显示，不足一小时显示为分:秒，
     * 例如 65000 -> "01:05"，3725000 -> "01:02:05"
     */
    public static String formatTime(long millis) {
        // Negative input shows as "00:00", and the sub-second remainder is dropped: 65999 gives 65
        // s, which is "01:05". Hours have no upper limit, so 100 h shows as "100:00:00".
        long seconds = millis < 0 ? 0 : millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
