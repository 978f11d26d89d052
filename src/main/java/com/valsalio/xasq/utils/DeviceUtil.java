/*
 * Static helpers that read device identifiers, build fields and system display metrics; none of
 * them keep state.
 */
package com.valsalio.xasq.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device facts sent with login and register, and screen size helpers.
 */
public class DeviceUtil {

    /**
     * The IMEI, or "" when the system withholds it.
     */
    public static String getImei(Context context) {
        // Without phone-state permission, getDeviceId throws SecurityException, and that becomes
        // an empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * A stable id built from the build properties, for devices without an IMEI.
     */
    public static String getUniquePsuedoID() {
        // "35" is followed by each build field's length mod 10, one digit each, giving 8
        // characters; BRAND "google" adds "6".
        String devIdShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        // The hashes of that digit string and of the build fingerprint become the UUID's high and
        // low 64 bits, so a different fingerprint gives a different id.
        return new UUID(devIdShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static String getManufacturerName() {
        return Build.MANUFACTURER;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Resources.getSystem() gives the whole display's metrics, not those of an app window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 is 27.5, giving
        // 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
