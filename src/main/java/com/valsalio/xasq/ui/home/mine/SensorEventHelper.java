/*
 * A caller builds it with a context, gives it the marker to turn, then pairs
 * registerSensorListener with unRegisterSensorListener. Each reading becomes a rotation matrix,
 * then an azimuth in degrees set on the marker.
 */
package com.valsalio.xasq.ui.home.mine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.android.gms.maps.model.Marker;

/**
 * Turns the current location marker with the device's heading, read from the rotation-vector
 * sensor when the device has one.
 */
public class SensorEventHelper implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private Marker currentMarker;

    public SensorEventHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // This is null on devices without the sensor; registration is then skipped and the marker
        // never turns.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void registerSensorListener() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unRegisterSensorListener() {
        // This unregisters from every sensor, even if registration was skipped.
        sensorManager.unregisterListener(this);
    }

    public void setCurrentMarker(Marker marker) {
        currentMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings that arrive before setCurrentMarker are dropped.
        if (currentMarker == null) {
            return;
        }
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // orientation[0] is the azimuth: radians clockwise from north.
        currentMarker.setRotation((float) Math.toDegrees(orientation[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
