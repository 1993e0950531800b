/*
 * Bridges the LocationManager and the WeatherController. startLocating picks a provider and
 * registers this object for one update on the main looper. onLocationChanged formats the fix and
 * passes it on through setGpsLocation. When no provider is on, the stored last fix goes the same
 * way at once. The boolean result tells whether a location was or will be delivered.
 */
package com.drarinor.socialframe.Weather;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.drarinor.socialframe.MainActivity;

/**
 * Asks the LocationManager for one location fix and hands it to the controller as "lat,lon".
 */
final class LocationFinder implements LocationListener {
    /** Request code of the location permission; MainActivity locates again once it is granted. */
    private static final int PERMISSION_LOCATION = 6;

    private WeatherController controller;

    LocationFinder(WeatherController controller) {
        this.controller = controller;
    }

    /**
     * Starts a single update from the network provider, or from GPS when only that one is on.
     * Without the location permission it is asked for and false is returned; with no provider
     * on, the last fix is used again, and false is returned when there is none.
     */
    final boolean startLocating(MainActivity activity, String lastFix) {
        try {
            // Below Android 6.0 the permission is granted at install time, so the runtime check is
            // skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, PERMISSION_LOCATION);
                return false;
            }
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            String provider = null;
            // Network is tried first; GPS is only used when the network provider is off.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            if (provider == null) {
                // An empty last fix counts as none.
                if (lastFix == null || lastFix.equals("")) {
                    return false;
                }
                this.controller.setGpsLocation(lastFix);
                return true;
            }
            // The main looper makes onLocationChanged run on the UI thread, and the single update
            // ends the request after one fix.
            locationManager.requestSingleUpdate(provider, this, activity.getMainLooper());
            return true;
        } catch (Exception e) {
            Log.e("WeatherMSN", "startLocating failed" + e.toString());
            return false;
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Built from the two doubles: 48.1374 and 11.5755 give "48.1374,11.5755".
        this.controller.setGpsLocation(location.getLatitude() + "," + location.getLongitude());
    }

    /**
     * Required by LocationListener; provider changes are not acted on.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
