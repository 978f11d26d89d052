package com.valsalio.xasq.ui.assets.myWallet;

import java.io.Serializable;
import java.util.List;

/**
 * The wallet: one entry per currency the user holds.
 */
public class MyWalletBean {

    private List<CurrencyListBean> currencyList;

    public List<CurrencyListBean> getCurrencyList() {
        return currencyList;
    }

    /**
     * One currency's balance. toRate is not sent by the server: the presenters set it to the
     * balance's value in the display currency.
     */
    public static class CurrencyListBean implements Serializable {
        private String currency;
        private String amount;
        private String icon;
        private double toRate;

        public String getCurrency() {
            return currency;
        }

        public String getAmount() {
            return amount;
        }

        public String getIcon() {
            return icon;
        }

        public double getToRate() {
            return toRate;
        }

        public void setToRate(double toRate) {
            this.toRate = toRate;
        }
    }
}
