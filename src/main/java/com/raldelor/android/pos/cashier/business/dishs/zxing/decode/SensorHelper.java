/*
 * Turns the camera torch on and off from the ambient light sensor while scanning. start stores the
 * CameraManager and registers for light readings if the device has such a sensor. Each reading
 * turns the torch on at 45 lux or below and off at 450 lux or above. stop unregisters the listener
 * and forgets the CameraManager, after which readings are ignored.
 */
package com.raldelor.android.pos.cashier.business.dishs.zxing.decode;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import unnamed.CameraManager;

/**
 * 光线传感器：环境太暗时打开闪光灯，够亮时关掉。
 */
public class SensorHelper implements SensorEventListener {
    /**
     * Readings strictly between the two thresholds change nothing, so the torch keeps its last
     * state. For example, 100 lux leaves it as it was, which keeps it from switching back and
     * forth around a single cutoff.
     */
    private static final float DARK_LUX = 45.0f;
    private static final float BRIGHT_LUX = 450.0f;

    private final Activity activity;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    public SensorHelper(Activity activity) {
        this.activity = activity;
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            // Without a light sensor nothing is registered, and the torch is never switched by
            // this class.
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            lightSensor = null;
        }
        cameraManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Guards against readings delivered after stop has cleared the camera manager.
        if (cameraManager == null) {
            return;
        }
        float lux = event.values[0];
        if (lux <= DARK_LUX) {
            cameraManager.setTorch(true);
        } else if (lux >= BRIGHT_LUX) {
            cameraManager.setTorch(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
