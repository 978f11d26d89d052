package com.valsalio.xasq.ui.find.economicCalendar;

/**
 * One market holiday of a day: the country, a title and the holiday's name.
 */
public class EconomicVacationBean {

    private String country;
    private String title;
    private String holidayName;

    public String getCountry() {
        return country;
    }

    public String getTitle() {
        return title;
    }

    public String getHolidayName() {
        return holidayName;
    }
}
