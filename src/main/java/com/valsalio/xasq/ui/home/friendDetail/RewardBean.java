package com.valsalio.xasq.ui.home.friendDetail;

/**
 * A reward drop or task block floating on the water view. A drop with a code is a task block
 * (remark is its label). status: 0 unripe until generateTime (ms), 1 collectable, 2 collected,
 * 10 collected by another. WaterView compares ids with != on the same bean's id reference.
 */
public class RewardBean {

    private String id;
    private String userId;
    private String code;
    private String remark;
    private String currencyCode = "BTC";
    private String currencyQuantity;
    private int status;
    private long generateTime;

    /**
     * A placeholder drop (logged out, or padding to five drops), counted in BTC.
     */
    public RewardBean(int status, String currencyQuantity) {
        this.status = status;
        this.currencyQuantity = currencyQuantity;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyQuantity() {
        return currencyQuantity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getGenerateTime() {
        return generateTime;
    }
}
