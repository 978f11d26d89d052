package com.valsalio.xasq.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location settings.
 */
public class GpsUtil {

    /**
     * Whether the GPS or the network location provider is on.
     */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
