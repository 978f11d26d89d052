/*
 * Holds one account's totals as strings: the account type (0 spot, 6 mining) and its RMB and BTC
 * sums.
 */
package com.valsalio.xasq.ui.assets;

/**
 * 总资产bean
 */
public class TotalAssetsBean {
    private String accountType; //账户类型 0币币 6挖矿
    private String toCNYSum; //折合人民币总数
    private String toBTCSum; //折合BTC总数

    public String getToCNYSum() {
        return toCNYSum;
    }

    public String getToBTCSum() {
        return toBTCSum;
    }

    public String getAccountType() {
        return accountType;
    }
}
