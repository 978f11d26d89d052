/*
 * Holds language identifiers as constants: bare two-letter ISO 639 codes as strings, plus an enum
 * of lowercase language-region tags; nothing here converts one form into the other.
 */
package com.valsalio.xasq.config;

public class ConstantLanguages {
    // 标准ISO 639语言代码列表

    public static final String ENGLISH = "en";

    public static final String SIMPLIFIED_CHINESE = "zh";

    public static final String KOREAN = "ko";

    public static final String JAPANESE = "ja";

    public static final String THAI = "th";

    public static final String VIETNAMESE = "vi";

    /**
     * Each constant wraps one lowercase tag, so ZH_CN.getLanguage() returns "zh-cn".
     */
    public enum LanguageEnum {
        EN_US("en-us"),
        ZH_CN("zh-cn"),
        KO_KR("ko-kr"),
        JA_JP("ja-jp"),
        TH_TH("th-th"),
        VI_VN("vi-vn");
        String language;

        LanguageEnum(String language) {
            this.language = language;
        }

        public String getLanguage() {
            return language;
        }
    }
}
