/*
 * Public-field data holder whose only logic is isOpen, which is derived from type.
 */
package com.valsalio.xasq.bean;

public class MyMineListBean {

    public String mineId;
    public String name;
    public String longitude;
    public String latitude;
    public int type;
    public String quantity;
    public String currency;
    public String remain;
    public String miner;
    public int status;
    public int count;
    public int pwd;

    /**
     * True only when type is 1; any other value, including the default 0, gives false.
     */
    public boolean isOpen(){
        return type == 1;
    }

}
