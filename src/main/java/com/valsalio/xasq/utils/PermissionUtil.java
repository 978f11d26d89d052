package com.valsalio.xasq.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks a runtime permission and asks for it when missing.
 */
public class PermissionUtil {

    private static final int REQUEST_EXTERNAL_RW = 1;
    private static final int REQUEST_READ_LOGS = 2;

    /**
     * Whether external storage may be written; if not, asks for read and write.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        return checkOrRequest(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_RW);
    }

    /**
     * Whether the logs may be read; if not, asks for it.
     */
    public static boolean isREAD_LOGS(Activity activity) {
        return checkOrRequest(activity, new String[]{Manifest.permission.READ_LOGS}, REQUEST_READ_LOGS);
    }

    private static boolean checkOrRequest(Activity activity, String[] permissions, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }
}
