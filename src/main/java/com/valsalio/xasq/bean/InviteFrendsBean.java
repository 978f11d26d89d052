/*
 * Plain data holder of nine public String fields, with no methods or defaults, so every field
 * starts null.
 */
package com.valsalio.xasq.bean;

public class InviteFrendsBean {

    public String currency;
    public String count;
    public String time;
    public String mineralNumber;
    public String remain;
    public String canUse;
    public String minerNumber;
    public String mineNumber;
    public String profit;
}
