package com.valsalio.xasq;

import android.app.Application;
import android.content.Context;

import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.AppLanguageUtils;
import com.valsalio.xasq.utils.SpUtil;

/**
 * The application: holds the context that utils, caches and Constants read, and sets the request
 * URLs and the saved language at start.
 */
public class XiAnApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // First: Constants, SpUtil and the list caches read it as soon as they load.
        context = getApplicationContext();
        ApiUrl.initUrl();
        AppLanguageUtils.changeAppLanguage(this, SpUtil.getAppLanguage());
    }

    public static Context getContext() {
        return context;
    }
}
