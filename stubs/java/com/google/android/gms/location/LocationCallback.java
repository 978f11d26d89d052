package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationCallback: hears positions from the fused provider.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
