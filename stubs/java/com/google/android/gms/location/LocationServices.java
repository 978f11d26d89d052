package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play services' LocationServices: the app takes its positions from Android's
 * LocationManager and asks the fused provider for no updates, so there are none to remove.
 */
public class LocationServices {

    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        public void removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        }
    }
}
