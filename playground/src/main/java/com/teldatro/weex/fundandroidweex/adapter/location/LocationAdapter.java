/*
 * Answers a location request with latitude and longitude, or with a failure message. It first
 * picks the most recent last-known fix across all enabled providers. If none has a fix, it asks
 * the network provider for one fresh update, and fails if that provider is off.
 */
package com.teldatro.weex.fundandroidweex.adapter.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.teldatro.weex.lib.extend.location.IMpLocationAdapter;

/**
 * The device's location: the newest last known fix, else one fresh fix from the network provider.
 */
public class LocationAdapter implements IMpLocationAdapter {

    @SuppressLint("MissingPermission")
    @Override
    public void getLocation(Context context, final LocationListener listener) {
        // Only ACCESS_FINE_LOCATION is checked; without it the request fails before
        // LocationManager is touched.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onLocationFailed("no location permission");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the largest getTime, which is the newest across providers.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            listener.onLocationSuccess(best.getLatitude(), best.getLongitude());
        } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // A single update, delivered on the main looper, so the listener is called on the main
            // thread.
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationSuccess(location.getLatitude(), location.getLongitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } else {
            // No stored fix and no network provider leaves nothing to ask.
            listener.onLocationFailed("location unavailable");
        }
    }
}
