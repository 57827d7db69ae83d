package com.galtedor.adsdk.comm;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer while started and the window has focus. A reading whose strength
 * (acceleration without gravity, or one axis when a direction is set) reaches the threshold is a
 * shake step and goes to the progress callback; once the configured number of steps arrive with
 * no gap longer than the interval, the shake callback fires and counting starts over.
 */
public class ShakeDetector implements SensorEventListener {

    private static final float DEFAULT_THRESHOLD = 12f;

    public interface ShakeCallback {
        void onShake();

        void onShakeProgress(float xAcc, float yAcc, float zAcc);
    }

    public interface Callback2 {
        void onShake();

        void onShakeEvent(float x, float y, float z);
    }

    private final SensorManager sensorManager;
    private ShakeCallback shakeCallback;
    private Callback2 callback;
    private boolean started;
    private boolean windowFocus = true;
    private float threshold = DEFAULT_THRESHOLD;
    /**
     * 0: all axes together; 1, 2, 3: only x, y or z.
     */
    private int direction;
    private int times = 1;
    private long interval;
    private int count;
    private long lastStepTime;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setShakeCallback(ShakeCallback shakeCallback) {
        this.shakeCallback = shakeCallback;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * speed: threshold in m/s^2 (0 keeps the default); times: steps needed for a shake.
     */
    public void setParams(int speed, int direction, int times) {
        this.threshold = speed > 0 ? speed : DEFAULT_THRESHOLD;
        this.direction = direction;
        this.times = Math.max(1, times);
        this.interval = 0;
        this.count = 0;
    }

    /**
     * accuracy: threshold in m/s^2 (0 keeps the default); interval: longest gap in ms between two
     * steps (0 is no limit); shakeNum: steps needed for a shake.
     */
    public void setShakeParams(int accuracy, int interval, int shakeNum) {
        this.threshold = accuracy > 0 ? accuracy : DEFAULT_THRESHOLD;
        this.direction = 0;
        this.interval = Math.max(0, interval);
        this.times = Math.max(1, shakeNum);
        this.count = 0;
    }

    public void start() {
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (started && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        started = false;
        count = 0;
    }

    public void setWindowFocus(boolean windowFocus) {
        this.windowFocus = windowFocus;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!windowFocus || event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float strength;
        if (direction == 1) {
            strength = Math.abs(x);
        } else if (direction == 2) {
            strength = Math.abs(y);
        } else if (direction == 3) {
            strength = Math.abs(z - SensorManager.GRAVITY_EARTH);
        } else {
            strength = Math.abs((float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        }
        if (strength < threshold) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (interval > 0 && count > 0 && now - lastStepTime > interval) {
            count = 0;
        }
        lastStepTime = now;
        count++;
        if (shakeCallback != null) {
            shakeCallback.onShakeProgress(x, y, z);
        }
        if (callback != null) {
            callback.onShakeEvent(x, y, z);
        }
        if (count >= times) {
            count = 0;
            if (shakeCallback != null) {
                shakeCallback.onShake();
            }
            if (callback != null) {
                callback.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
