package com.google.android.gms.maps;

import android.location.Location;

/**
 * Stand-in for Play services' LocationSource: a provider of positions for the map.
 */
public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
