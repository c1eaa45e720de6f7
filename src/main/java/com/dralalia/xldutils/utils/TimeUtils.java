/*
 * Formats millisecond timestamps with fixed patterns in the device time zone, and counts whole
 * days left before an end time.
 */
package com.dralalia.xldutils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，参数都是毫秒时间戳
 */
public class TimeUtils {
    /**
     * Milliseconds in a day: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 如 2018-05-20 14:30
     */
    public static String getCurrentTimeMillisecondHHMM(long time) {
        // A new formatter on each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 如 2018.05.20
     */
    public static String getMilliTimeYMDTypeTwo(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 剩余整天数：从开始时间（已开始则从现在）到结束时间，不足一天为 "0"，已结束也为 "0"
     */
    public static String getTimeIntervalDay(long beginTime, long endTime) {
        // Counting starts at now if beginTime has passed. For example, with the end 2.5 days from
        // now, integer division gives 2; an end in the past gives a negative value that is clamped
        // to 0.
        long from = Math.max(beginTime, System.currentTimeMillis());
        return String.valueOf(Math.max(0, (endTime - from) / DAY));
    }
}
