/*
 * Serializable public-field holder with the fields of MyMineInfoBean, except that it lacks mining,
 * holds count as a String and users as an untyped list, and adds code and msg.
 */
package com.valsalio.xasq.bean;

import java.io.Serializable;
import java.util.List;

public class OpensuccessBean implements Serializable {

    public String mineId;
    public String name;
    public String longitude;
    public String latitude;
    public boolean open;
    public int pwd;
    public int status;
    public String startTime;
    public String currency;
    public String miner;
    public String remain;
    public String quantity;
    public String quantityValue;
    public String remainValue;
    public String profitValue;
    public String profit;
    public String time;
    public String count;
    public String inviteNum;
    public String failTime;
    public String minerImg;
    public int type;
    public String code;
    public String msg;
    public List<?> users;
}
