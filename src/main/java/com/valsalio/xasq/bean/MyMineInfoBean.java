/*
 * Public-field data holder whose users list holds the nested UsersBean type. Unlike MyMineBean and
 * OpensuccessBean, it isn't Serializable, and neither is UsersBean.
 */
package com.valsalio.xasq.bean;

import java.util.List;

public class MyMineInfoBean {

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
    /**
     * count is an int here but a String in OpensuccessBean and MyMineBean.
     */
    public int count;
    public String inviteNum;
    public String failTime;
    public String minerImg;
    public int type;
    public boolean mining ;
    public List<UsersBean> users;

    /**
     * One entry of users, with no methods; userId is a String and power a long, where MyMineBean
     * holds them as int.
     */
    public static class UsersBean {

        public String areaName;
        public String id;
        public String headImg;
        public String nickName;
        public String profit;
        public String rank;
        public String userId;
        public int userLevel;
        public String levelName;
        public long power;
    }
}
