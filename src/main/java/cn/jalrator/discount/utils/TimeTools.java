/*
 * Turns a millisecond count into a countdown label, "mm:ss" below one hour and "h:mm:ss" from one
 * hour up.
 */
package cn.jalrator.discount.utils;

/**
 * 处理倒计时
 */
public class TimeTools {
    /**
     * 一秒钟
     */
    private static final int second = 1000;

    /**
     * 获取时间　(转化为分钟:秒数，满一小时为时:分钟:秒数)
     */
    public static String getCountTimeByLong(long currentTime) {
        // Here second is still the 1000 ms field, because the local of the same name is declared
        // only below. Integer division drops the leftover milliseconds, so 59999 ms gives "00:59".
        int totalTime = (int) (currentTime / second);// 秒
        int hour = 0;
        int minute = 0;
        int second = 0;

        // Hours are removed first, so minute stays below 60. Hours are prefixed only when non-zero.
        // Example: 3725000 ms gives "1:02:05".
        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        // A negative input leaves totalTime negative, so second stays 0 and the result is "00:00".
        if (0 <= totalTime) {
            second = totalTime;
        }

        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour);
            sb.append(":");
        }
        // Minutes and seconds are padded to two digits; hours are not padded.
        if (minute < 10) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        sb.append(":");
        if (second < 10) {
            sb.append("0");
            sb.append(second);
        } else {
            sb.append(second);
        }

        return sb.toString();
    }
}
