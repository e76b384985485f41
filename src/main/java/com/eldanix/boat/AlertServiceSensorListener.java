/*
 * Derives three tilt angles from accelerometer readings for the bound alert service. Each reading
 * is blended into the service's smoothedAcceleration array, clamped to ±9.806, and converted with
 * asin into whole degrees stored in portraitK, landscapeK and dBase.
 */
package com.eldanix.boat;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AlertServiceSensorListener implements SensorEventListener {
	final AlertService_bind service;

	AlertServiceSensorListener(AlertService_bind service) {
		this.service = service;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only accelerometer events are handled; events from other sensor types fall through and
		// change nothing.
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
			/** Акселерометр */
			for (int i = 0; i < 3; i++) {
				// Exponential smoothing: 10% of the new reading plus 90% of the old value, so
				// starting at 0 a steady 9.806 reading gives 0.9806 after one event.
				service.smoothedAcceleration[i] = (float) (0.1 * event.values[i] + 0.9 * service.smoothedAcceleration[i]);
				// Caps each axis at +-9.806 so the asin argument stays within -1..1.
				if ((service.smoothedAcceleration[0] / 9.806) > 1.0) {
					service.smoothedAcceleration[0] = 9.806F;
				}
				if ((service.smoothedAcceleration[0] / 9.806) < -1.0) {
					service.smoothedAcceleration[0] = -9.806F;
				}
				if ((service.smoothedAcceleration[1] / 9.806) > 1.0) {
					service.smoothedAcceleration[1] = 9.806F;
				}
				if ((service.smoothedAcceleration[1] / 9.806) < -1.0) {
					service.smoothedAcceleration[1] = -9.806F;
				}
				if ((service.smoothedAcceleration[2] / 9.806) > 1.0) {
					service.smoothedAcceleration[2] = 9.806F;
				}
				if ((service.smoothedAcceleration[2] / 9.806) < -1.0) {
					service.smoothedAcceleration[2] = -9.806F;
				}
				/** Угол наклона в градусах */
				service.portraitK = (int) (Math.asin(service.smoothedAcceleration[0] / 9.806) * 180.0 / 3.14159265);
				service.landscapeK = (int) (Math.asin(service.smoothedAcceleration[1] / 9.806) * 180.0 / 3.14159265);
				service.dBase = (int) (Math.asin(service.smoothedAcceleration[2] / 9.806) * 180.0 / 3.14159265);
			}
			break;
		}
	}
}
