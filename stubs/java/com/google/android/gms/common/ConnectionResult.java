package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult: the outcome of a connection attempt.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
