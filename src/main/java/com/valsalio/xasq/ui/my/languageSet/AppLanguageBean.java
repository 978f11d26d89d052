/*
 * Holds one row of the language list: the display name, the tag that is saved and compared as the
 * app language, and a drawable resource id for its icon.
 */
package com.valsalio.xasq.ui.my.languageSet;

public class AppLanguageBean {
    private String languageStr;
    private String languageTag;
    private int languageLogo;

    public AppLanguageBean(String languageStr, String languageTag, int languageLogo) {
        this.languageStr = languageStr;
        this.languageTag = languageTag;
        this.languageLogo = languageLogo;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public String getLanguageStr() {
        return languageStr;
    }

    public int getLanguageLogo() {
        return languageLogo;
    }
}
