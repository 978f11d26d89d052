/*
 * Holds the sign-in state that TaskActivity reads: last sign time, consecutive days as a string,
 * and whether today is signed.
 */
package com.valsalio.xasq.ui.home.task;

public class SignInfoBean {

    private long signDate;   //上次签到的日期时间戳
    private String keepSign;  //签到连续天数，如果用户连续登陆7  则为7
    private boolean signStatus;


    public long getSignDate() {
        return signDate;
    }

    public String getKeepSign() {
        return keepSign;
    }


    public boolean isSignStatus() {
        return signStatus;
    }

}
