package com.google.android.gms.maps;

/**
 * Stand-in for Play services' UiSettings: the stand-in map has no buttons or gestures, so there is
 * nothing for these switches to show or hide.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
