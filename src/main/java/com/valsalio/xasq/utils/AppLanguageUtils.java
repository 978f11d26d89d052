/*
 * Turns a stored two-letter language code into a Locale, a header value or a reconfigured Context.
 * getLocaleByLanguage is the core. changeAppLanguage writes its result into the current resources'
 * configuration. On Android N and later, attachBaseContext returns a new context built by
 * updateResources. Unsupported codes fall back to the device locale when that locale is supported,
 * and otherwise to English.
 */
package com.valsalio.xasq.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.valsalio.xasq.config.ConstantLanguages;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：APP多语言的相关操作
 */
public class AppLanguageUtils {
    private static final String TAG = AppLanguageUtils.class.getSimpleName();

    /**
     * Keys and values are the same codes, so a lookup by key or by value gives the same answer.
     */
    private static Map<String, String> mAllLanguages = new HashMap<String, String>(2) {
        {
            put("zh", "zh");//中文
            put("en", "en");//英文
            put("ja", "ja");//日文
            put("th", "th");//泰文
            put("ko", "ko");//韩文
            put("vi", "vi");//越南
        }
    };

    /**
     * Reads the saved app language and maps it to the matching ConstantLanguages value; any code
     * outside the six cases yields the plain string "en".
     */
    public static String getHttpHeaderLanguage() {
        String language =  SpUtil.getAppLanguage();
        switch (language) {
            case "zh":
                return ConstantLanguages.LanguageEnum.ZH_CN.getLanguage();
            case "en":
                return  ConstantLanguages.LanguageEnum.EN_US.getLanguage();
            case "ja":
                return ConstantLanguages.LanguageEnum.JA_JP.getLanguage();
            case "th":
                return ConstantLanguages.LanguageEnum.TH_TH.getLanguage();
            case "vi":
                return ConstantLanguages.LanguageEnum.VI_VN.getLanguage();
            case "ko":
                return ConstantLanguages.LanguageEnum.KO_KR.getLanguage();
            default:
                return "en";
        }
    }

    public static void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale appLocale = getLocaleByLanguage(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(appLocale);
        } else {
            configuration.locale = appLocale;
        }
        Log.d(TAG, appLocale.getLanguage());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }



    private static boolean isSupportLanguage(String language) {
        return mAllLanguages.containsKey(language);
    }

    /**
     * Unlike getLocaleByLanguage, this ignores the device locale and falls back straight to "en".
     */
    public static String getSupportLanguage(String language) {
        return isSupportLanguage(language) ? language : "en";
    }

    public static Locale getLocaleByLanguage(String language) {
        Log.d(TAG,"getLocaleByLanguage------- language " + language);
        // Example: for "fr" with a device locale of ja_JP, the loop finds "ja" and returns the
        // device locale itself, country included. With fr_FR nothing matches, the next loop finds
        // no "fr" either, and Locale.ENGLISH is returned.
        if (!mAllLanguages.containsKey(language)) {
            Locale locale = Locale.getDefault();
            for (String s : mAllLanguages.keySet()) {
                Log.d(TAG,"getLocaleByLanguage------- locale " + locale.getLanguage());
                    if (locale.getLanguage().contains(mAllLanguages.get(s))){
                        Log.d(TAG,"getLocaleByLanguage-------  " + locale.getLanguage());
                        return locale;
                    }
            }
        }
        for (String s : mAllLanguages.keySet()) {
            if (TextUtils.equals(mAllLanguages.get(s), language)){
                // Only the language is set, so a supported code such as "zh" gives a locale
                // without a country.
                return new Locale(language);
            }
        }
        return Locale.ENGLISH;
    }

    public static Context attachBaseContext(Context context, String language) {
        Log.d(TAG,"attachBaseContext--" + language);
        // Below N the context comes back unchanged, so there the locale has to be applied another
        // way, such as through changeAppLanguage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context,language);
        }
        return context;
    }

    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // A single-entry LocaleList makes the chosen locale the one that resources resolve
        // against.
        configuration.setLocales(new LocaleList(locale));
        Log.d(TAG,"updateResources--" + locale.getLanguage());
        return context.createConfigurationContext(configuration);
    }
}
