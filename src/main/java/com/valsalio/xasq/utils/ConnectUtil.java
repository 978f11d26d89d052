/*
 * Asks the context's ConnectivityManager for the active network. It returns true only when one
 * exists and reports itself connected.
 */
package com.valsalio.xasq.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for a given context.
 */
public class ConnectUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
