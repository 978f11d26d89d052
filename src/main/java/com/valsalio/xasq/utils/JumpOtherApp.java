package com.valsalio.xasq.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Checks for and opens another installed app by package name.
 */
public class JumpOtherApp {

    public static boolean checkApkExist(Context context, String packageName) {
        return AppUtil.isContainPackName(context, packageName);
    }

    /**
     * Starts the package's launcher activity; does nothing if it has none.
     */
    public static void openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
