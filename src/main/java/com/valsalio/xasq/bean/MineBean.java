/*
 * Public-field data holder mixing String, int and boolean values; it has no methods, so nothing is
 * validated.
 */
package com.valsalio.xasq.bean;

public class MineBean {

    public String mineId;
    public String name;
    public String longitude;
    public String latitude;
    public String currency;
    public int type;
    public String pwd;
    public String miner;
    public int status;
    public int category;

    public boolean isMiner;
}
