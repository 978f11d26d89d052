package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationResult: positions from the fused provider.
 */
public class LocationResult {
}
