package com.valsalio.xasq.ui.register.phoneNumArea;

import java.io.Serializable;

/**
 * A country or region with its dialling code (areaCode, e.g. "86") and its country code (code,
 * e.g. "PHL"). firstLetter and pinyin are set by the presenter for the grouped list: entries sort
 * by letter with "#" last, then by pinyin.
 */
public class PhoneNumAreaBean implements Serializable, Comparable<PhoneNumAreaBean> {

    private String name;
    private String areaCode;
    private String code;
    private String firstLetter;
    private String pinyin;

    public String getName() {
        return name;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCode() {
        return code;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int compareTo(PhoneNumAreaBean o) {
        if (firstLetter.equals(o.firstLetter)) {
            return pinyin.compareTo(o.pinyin);
        }
        if ("#".equals(firstLetter)) {
            return 1;
        }
        if ("#".equals(o.firstLetter)) {
            return -1;
        }
        return firstLetter.compareTo(o.firstLetter);
    }
}
