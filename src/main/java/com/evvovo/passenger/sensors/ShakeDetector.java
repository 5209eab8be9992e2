/*
 * Turns raw accelerometer readings into shake events: each reading's magnitude is measured in g,
 * compared with the threshold and rate-limited by the time of the last reported shake.
 */
package com.evvovo.passenger.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evvovo.passenger.shake.ShakeCallback;

/**
 * Watches the accelerometer between start() and stop() and reports a shake when the acceleration
 * exceeds 2.7 g, at most once every half second.
 */
public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final long SHAKE_INTERVAL_MS = 500;

    private final SensorManager sensorManager;
    private ShakeCallback listener;
    /**
     * Starts at zero, so the first strong reading always counts.
     */
    private long lastShake;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(ShakeCallback listener) {
        this.listener = listener;
    }

    /**
     * A device without an accelerometer never reports a shake.
     */
    public void start() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            // SENSOR_DELAY_UI asks for a rate suited to user interface updates.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // The reading includes gravity, so a device at rest measures about 1 g; a reading of (0,
        // 0, 9.81) gives 1.0, while (26.5, 0, 9.81) gives about 2.88 and counts as a shake.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        long now = System.currentTimeMillis();
        // The time is recorded even without a listener, so the half-second gap applies either way.
        if (gForce > SHAKE_THRESHOLD_GRAVITY && now - lastShake > SHAKE_INTERVAL_MS) {
            lastShake = now;
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
