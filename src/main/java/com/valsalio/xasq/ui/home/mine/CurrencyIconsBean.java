package com.valsalio.xasq.ui.home.mine;

/**
 * A currency that a mine can be built for, with its icon (an image URL, or Base64 SVG text).
 */
public class CurrencyIconsBean {

    private String currency;
    private String icon;

    public String getCurrency() {
        return currency;
    }

    public String getIcon() {
        return icon;
    }
}
