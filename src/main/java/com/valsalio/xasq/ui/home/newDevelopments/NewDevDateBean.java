/*
 * Holds one date string, set once at construction and read back through a getter.
 */
package com.valsalio.xasq.ui.home.newDevelopments;

public class NewDevDateBean extends BaseNewDevBean {
    private String  date;

    public NewDevDateBean(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
