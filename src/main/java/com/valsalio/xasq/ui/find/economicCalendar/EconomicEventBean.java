package com.valsalio.xasq.ui.find.economicCalendar;

/**
 * One economic event of a day: its time, title, country and importance (stars).
 */
public class EconomicEventBean {

    private String time;
    private String title;
    private String country;
    private int important;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getCountry() {
        return country;
    }

    public int getImportant() {
        return important;
    }
}
