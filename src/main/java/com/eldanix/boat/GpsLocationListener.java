/*
 * Receives location updates for AlertService_gps. Each fix is logged, copied into lastLocation and
 * its speed shown through the service's showToast. The three provider-state callbacks only log.
 * lastLocation starts as an empty Location for the constructor's provider and is updated in place
 * with set, so the same object is kept for the listener's lifetime.
 */
package com.eldanix.boat;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

class GpsLocationListener implements LocationListener {
    final AlertService_gps service;
    Location lastLocation;

    public GpsLocationListener(AlertService_gps alertService_gps, String provider) {
        this.service = alertService_gps;
        Log.e("_TESTGPS", "LocationListener " + provider);
        this.lastLocation = new Location(provider);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("_TESTGPS", "onLocationChanged: " + location);
        this.lastLocation.set(location);
        // getSpeed gives metres per second, or 0 when the fix has no speed; 10 m/s is shown as
        // 36.0.
        float speed = location.getSpeed();
        // m/s to km/h
        this.service.showToast("Speed =" + speed * 3.6);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.e("_TESTGPS", "onProviderDisabled: " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.e("_TESTGPS", "onProviderEnabled: " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.e("_TESTGPS", "onStatusChanged: " + provider);
    }
}
