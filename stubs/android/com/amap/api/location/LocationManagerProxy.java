/*
 * Stand-in for AMap's location SDK (com.amap.api.location), which no registry serves: AMap's own
 * positioning is not rebuilt. Requests are handed on to Android's LocationManager ("lbs", AMap's
 * network positioning, is Android's network provider; with GPS enabled the GPS provider is asked
 * too) and each fix goes to the listener as an AMapLocation with the address Android's Geocoder
 * gives. It needs the permission ACCESS_FINE_LOCATION (or ACCESS_COARSE_LOCATION); without it, or
 * without the provider, no fixes come.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {
    /** AMap's name of its network positioning. */
    public static final String LBS = "lbs";
    private static final String TAG = "LocationManagerProxy";

    private final Context context;
    private final LocationManager manager;
    private final Geocoder geocoder;
    private final Map<AMapLocationListener, LocationListener> relays = new HashMap<AMapLocationListener, LocationListener>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public String getVersion() {
        return "android.location";
    }

    /** Fixes of provider at most every minTime ms or minDistance m, to listener. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener relay = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(withAddress(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        relays.put(listener, relay);
        request(LBS.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider, minTime, minDistance, relay);
        if (gpsEnable && !LocationManager.GPS_PROVIDER.equals(provider)) {
            request(LocationManager.GPS_PROVIDER, minTime, minDistance, relay);
        }
    }

    private void request(String provider, long minTime, float minDistance, LocationListener relay) {
        if (manager == null || !manager.getAllProviders().contains(provider)) {
            Log.w(TAG, "no provider " + provider);
            return;
        }
        try {
            manager.requestLocationUpdates(provider, minTime, minDistance, relay);
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    private AMapLocation withAddress(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    aMapLocation.setAddress(addresses.get(0));
                }
            } catch (IOException e) {
                Log.w(TAG, "no address", e);
            }
        }
        return aMapLocation;
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener relay = relays.remove(listener);
        if (relay != null && manager != null) {
            manager.removeUpdates(relay);
        }
    }

    /** Stops every request. */
    public void destory() {
        for (LocationListener relay : relays.values()) {
            if (manager != null) {
                manager.removeUpdates(relay);
            }
        }
        relays.clear();
    }
}
