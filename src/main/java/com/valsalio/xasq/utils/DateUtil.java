/*
 * Checks whether a "yyyy-MM-dd" string is today or yesterday by comparing calendar fields with the
 * current time. Parsing goes through getDateFormat, which keeps one SimpleDateFormat per thread
 * because that class cannot be shared safely between threads.
 */
package com.valsalio.xasq.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();

    public static boolean IsToday(String day) throws ParseException {

        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = DateUtil.getDateFormat().parse(day);
        cal.setTime(date);

        // True only when the years match and the day-of-year numbers are equal.
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean IsYesterday(String day) throws ParseException {

        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = DateUtil.getDateFormat().parse(day);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            // Yesterday means the same year and a day-of-year one less than today's, e.g. 41
            // against 42. A ParseException from the format reaches the caller.
            if (diffDay == -1) {
                return true;
            }
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
