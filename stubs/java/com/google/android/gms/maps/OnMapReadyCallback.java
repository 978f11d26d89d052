package com.google.android.gms.maps;

/**
 * Stand-in for Play services' OnMapReadyCallback: hears that a MapView's map can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
