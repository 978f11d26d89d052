/*
 * Plain holder of four public String fields, with no methods.
 */
package com.valsalio.xasq.bean;

public class ProfitBean {

    public String quantity;
    public String optional;
    public String optionalCurrency;
    public String currencyCode;
}
