package com.valsalio.xasq.ui.home.task;

/**
 * A task of the task centre: its code (which screen does it), name, power and currency reward
 * (amount as a decimal string; currencyIcon is an image URL or Base64 SVG text), and whether it
 * is finished.
 */
public class TaskBean {

    private String code;
    private String taskName;
    private int power;
    private String amount;
    private String currency;
    private String currencyIcon;
    private boolean finished;

    public String getCode() {
        return code;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getPower() {
        return power;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public boolean isFinished() {
        return finished;
    }
}
