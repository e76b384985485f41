/*
 * Feeds each accelerometer event into arrays owned by the screen activity: every axis is low-pass
 * filtered into accelValues, then turned into a tilt angle in orientationValues for the activity
 * to read.
 */
package com.eldanix.boat;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Smooths the accelerometer readings of the digital screen into accelValues and keeps the tilt
 * of each axis, in degrees, in orientationValues.
 */
class AccelerometerListener implements SensorEventListener {

	final Params_multiscreen activity;

	AccelerometerListener(Params_multiscreen activity) {
		this.activity = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
		for (int i = 0; i < 3; i++) {
			// Each event moves the kept value 10% toward the new reading, so a jump from 0 to 9.8
			// shows as 0.98 after one event.
			activity.accelValues[i] = event.values[i] * 0.1f + activity.accelValues[i] * 0.9f;
			// Clamping to [-1, 1] keeps asin defined when shaking pushes an axis past 9.806; a
			// reading of 9.806 gives 90 degrees and 4.903 gives 30.
			double g = Math.max(-1.0, Math.min(1.0, activity.accelValues[i] / 9.806));
			activity.orientationValues[i] = (float) Math.toDegrees(Math.asin(g));
		}
	}
}
