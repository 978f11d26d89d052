/*
 * Serializable holder of public fields with no methods. Java serialization of an instance needs
 * every non-null field value, including the users list and its elements, to be serializable too.
 */
package com.valsalio.xasq.bean;

import java.io.Serializable;
import java.util.List;

public class MyMineBean implements Serializable{

    public String id;
    public String mineId;
    public String name;
    public String longitude;
    public String latitude;
    public boolean open;
    /**
     * pwd is an int here, while MineBean holds a String with the same name.
     */
    public int pwd;
    public int status;
    public String currency;
    public String miner;
    public int type;
    public String startTime;
    public String remain;
    public String quantity;
    public String quantityValue;
    public String remainValue;
    public String profitValue;
    public String profit;
    public String time;
    public String count;
    public String rank;
    public int power;
    public String areaName;
    public int userId;
    public String nickName;
    public String headImg;
    public int userLevel;
    public String levelName;
    public String minerImg;
    /**
     * The wildcard element type means callers can read elements only as Object.
     */
    public List<?> users;
}
