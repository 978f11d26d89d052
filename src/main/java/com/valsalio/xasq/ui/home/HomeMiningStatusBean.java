package com.valsalio.xasq.ui.home;

/**
 * The user's mining profit in one currency (a decimal string).
 */
public class HomeMiningStatusBean {

    private String currency;
    private String profit;

    public String getCurrency() {
        return currency;
    }

    public String getProfit() {
        return profit;
    }
}
