package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api: names a service that a GoogleApiClient connects to.
 */
public final class Api {
}
