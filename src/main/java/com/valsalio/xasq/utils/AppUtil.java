package com.valsalio.xasq.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about this app and other installed packages.
 */
public class AppUtil {

    /**
     * The manifest's versionName, e.g. "1.0.0".
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the package is installed.
     */
    public static boolean isContainPackName(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
