/*
 * Holds one entry of the economic data list: a title, a country, an int importance and a time,
 * plus previous, expected and published values kept as Strings. The presenter stores lists of
 * these taken from its data response, and each field is reached through its getter and setter.
 */
package com.valsalio.xasq.ui.find.economicCalendar;

public class EconomicDataBean{

    private String title;
    private String country;
    private int important;
    /**
     * The three value fields are Strings, so they keep whatever form the response supplied;
     * nothing here parses them as numbers.
     */
    private String preVal;
    private String expectVal;
    private String time;
    private String publishVal;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public String getPreVal() {
        return preVal;
    }

    public void setPreVal(String preVal) {
        this.preVal = preVal;
    }

    public String getExpectVal() {
        return expectVal;
    }

    public void setExpectVal(String expectVal) {
        this.expectVal = expectVal;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPublishVal() {
        return publishVal;
    }

    public void setPublishVal(String publishVal) {
        this.publishVal = publishVal;
    }
}
