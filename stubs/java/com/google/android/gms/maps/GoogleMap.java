package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Play services' GoogleMap: keeps the camera (moves are instant and followed by one
 * camera-idle report on the main thread) and the markers, each an ImageView of the MapView placed
 * by Web Mercator projection around the camera, whose click goes to the marker-click listener.
 * It draws no tiles and takes no gestures or map taps, and it invents no position of its own.
 */
public final class GoogleMap {

    private static final double TILE_DP = 256;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Marker, ImageView> markers = new LinkedHashMap<>();
    // The whole world, until the app moves the camera.
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private float maxZoom = Float.MAX_VALUE;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private final Runnable idleTask = () -> {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    };

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The layer needs a location permission, as in Play services; the stand-in draws none.
        if (enabled && mapView.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mapView.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs a location permission");
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        // The stand-in map takes no taps of its own, so the listener is never told anything.
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // There are no tiles to load: the map is loaded at once.
        handler.post(callback::onMapLoaded);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Math.min(Float.isNaN(update.zoom) ? camera.zoom : update.zoom, maxZoom);
        camera = new CameraPosition(target, zoom);
        placeMarkers();
        handler.removeCallbacks(idleTask);
        handler.post(idleTask);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView view = new ImageView(mapView.getContext());
        view.setImageBitmap(options.getIcon().getBitmap());
        Marker marker = new Marker(options.getPosition(), view);
        view.setOnClickListener(v -> {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
        });
        mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        markers.put(marker, view);
        place(marker.getPosition(), view);
        return marker;
    }

    public void clear() {
        for (ImageView view : markers.values()) {
            mapView.removeView(view);
        }
        markers.clear();
    }

    void placeMarkers() {
        for (Map.Entry<Marker, ImageView> entry : markers.entrySet()) {
            place(entry.getKey().getPosition(), entry.getValue());
        }
    }

    // Puts the bottom centre of the marker's picture on its point, relative to the camera centre.
    private void place(LatLng position, ImageView view) {
        double scale = TILE_DP * Math.pow(2, camera.zoom) * mapView.getResources().getDisplayMetrics().density;
        double[] centre = project(camera.target, scale);
        double[] point = project(position, scale);
        Drawable icon = view.getDrawable();
        int width = icon == null ? 0 : icon.getIntrinsicWidth();
        int height = icon == null ? 0 : icon.getIntrinsicHeight();
        view.setTranslationX((float) (mapView.getWidth() / 2.0 + point[0] - centre[0] - width / 2.0));
        view.setTranslationY((float) (mapView.getHeight() / 2.0 + point[1] - centre[1] - height));
    }

    private static double[] project(LatLng position, double scale) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        return new double[]{
                (position.longitude + 180) / 360 * scale,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale};
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
