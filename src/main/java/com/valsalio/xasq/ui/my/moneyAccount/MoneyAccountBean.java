package com.valsalio.xasq.ui.my.moneyAccount;

/**
 * One rate of the rate list: type 0 rows are the display currencies (objCurrency with its symbol
 * and rate), type 1 rows price baseCurrency in objCurrency (USD rows feed the asset totals).
 */
public class MoneyAccountBean {

    private int type;
    private String baseCurrency;
    private String objCurrency;
    private String symbol;
    private double rate;

    public int getType() {
        return type;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public String getObjCurrency() {
        return objCurrency;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getRate() {
        return rate;
    }
}
