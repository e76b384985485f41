/*
 * Smooths accelerometer readings into the activity's accelValues and turns each axis into a tilt
 * angle in whole degrees, stored in readingX, readingY and readingZ. Each event blends 10% of the
 * new value with 90% of the old one, clamps the result to ±9.806, and takes asin of value / 9.806.
 */
package com.eldanix.boat;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class JournalSettingB11SensorListener implements SensorEventListener {
    final Journal_setting_B11 activity;

    JournalSettingB11SensorListener(Journal_setting_B11 journalSettingB11) {
        this.activity = journalSettingB11;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            // Events from other sensor types are ignored.
            case Sensor.TYPE_ACCELEROMETER:
                // Clamping and the three angles sit inside the loop, so all axes are redone on
                // each of the three passes; what remains is the state after the third pass.
                for (int i = 0; i < 3; i++) {
                    // Low-pass filter: e.g. an old 0.0 and a new 9.8 give 0.98 after one event, so
                    // a sudden change takes many events to settle.
                    this.activity.accelValues[i] = (float) ((event.values[i] * 0.1d) + (this.activity.accelValues[i] * 0.9d));
                    // Values beyond 1 g are capped at +-9.806 so the asin argument stays within -1..1.
                    if (this.activity.accelValues[0] / 9.806d > 1.0d) {
                        this.activity.accelValues[0] = 9.806f;
                    }
                    if (this.activity.accelValues[0] / 9.806d < -1.0d) {
                        this.activity.accelValues[0] = -9.806f;
                    }
                    if (this.activity.accelValues[1] / 9.806d > 1.0d) {
                        this.activity.accelValues[1] = 9.806f;
                    }
                    if (this.activity.accelValues[1] / 9.806d < -1.0d) {
                        this.activity.accelValues[1] = -9.806f;
                    }
                    if (this.activity.accelValues[2] / 9.806d > 1.0d) {
                        this.activity.accelValues[2] = 9.806f;
                    }
                    if (this.activity.accelValues[2] / 9.806d < -1.0d) {
                        this.activity.accelValues[2] = -9.806f;
                    }
                    // Radians become degrees with pi to eight places, so -9.806..9.806 maps to
                    // roughly -90..90; the int cast truncates toward zero, e.g. 29.9 becomes 29.
                    this.activity.readingX = (int) ((Math.asin(this.activity.accelValues[0] / 9.806d) * 180.0d) / 3.14159265d);
                    this.activity.readingY = (int) ((Math.asin(this.activity.accelValues[1] / 9.806d) * 180.0d) / 3.14159265d);
                    this.activity.readingZ = (int) ((Math.asin(this.activity.accelValues[2] / 9.806d) * 180.0d) / 3.14159265d);
                }
                return;
            default:
                return;
        }
    }
}
