package com.google.android.gms.maps.model;

import android.view.View;

/**
 * Stand-in for Play services' Marker: a point on the map, shown by a view of the MapView, with a
 * tag for the app.
 */
public final class Marker {

    private final LatLng position;
    private final View view;
    private Object tag;

    public Marker(LatLng position, View view) {
        this.position = position;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setRotation(float rotation) {
        view.setRotation(rotation);
    }
}
