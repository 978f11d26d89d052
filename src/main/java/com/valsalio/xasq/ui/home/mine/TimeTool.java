/*
 * Converts between millisecond values and text. It parses and formats local date-time strings
 * using the default locale and time zone, and renders a duration as hours, minutes and seconds.
 * Each call makes its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.valsalio.xasq.ui.home.mine;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>描述：时间单位转换工具
 * </p>
 */
public class TimeTool {

    /**
     * Reads text in the form "yyyy-MM-dd HH:mm:ss" as local time and returns 0 when it cannot be
     * parsed.
     */
    public static long timestamp(String time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Hours are written unpadded with no upper limit, while minutes and seconds are two digits.
     * The seconds field, with a trailing space, is added only if some part is non-zero.
     */
    public static String toYuTime(long millis) {

        DecimalFormat format = new DecimalFormat("00");
        StringBuilder time = new StringBuilder();
        long hours = millis / (1000 * 60 * 60);
        if (hours > 0) {
            time.append(hours).append(":");
        } else {
            time.append("00:");
        }

        long temp1 = millis % (1000 * 60 * 60);
        long temp2 = (temp1 / (1000 * 60));
        if (temp2 > 0 || hours > 0) {
            time.append(format.format(temp2)).append(":");
        } else {
            time.append("00:");
        }

        // For example, 3,725,000 ms gives 1 hour, then temp1 = 125,000, minutes 2 and seconds 5,
        // so the result is "1:02:05 ". Anything under one second gives "00:00:" with no seconds
        // field.
        long temp3 = ((temp1 % (1000 * 60)) / 1000);
        if (temp3 > 0 || temp2 > 0 || hours > 0) {
            time.append(format.format(temp3)).append(" ");
        }
        return time.toString();
    }

    public static String toDateTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date(millis));
    }

    public static String toDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date(millis));
    }

    public static String toTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return format.format(new Date(millis));
    }
}
