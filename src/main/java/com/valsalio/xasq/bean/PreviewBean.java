/*
 * Plain holder of public fields, seven Strings and the mining flag, with no methods.
 */
package com.valsalio.xasq.bean;

public class PreviewBean {
    public String mineId;
    public String currency;
    public String time;
    public String value;
    public String c;
    public String remain;
    public String profit;
    public boolean mining ;
}
