package com.valsalio.xasq.ui.find.economicCalendar;

/**
 * One day of the calendar's week strip: its date for the day requests, its weekday (0 = Sunday)
 * and its day of the month.
 */
public class WeekAndDateBean {

    private String date;
    private int week;
    private int day;

    public String getDate() {
        return date;
    }

    public int getWeek() {
        return week;
    }

    public int getDay() {
        return day;
    }
}
