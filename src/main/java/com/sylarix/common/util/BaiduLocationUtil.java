package com.sylarix.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.sylarix.common.BaseApplication;

/**
 * Keeps the device's latest known position, read from the system location service. Until a
 * position is known both coordinates stay 0.
 */
public class BaiduLocationUtil {
    private static BaiduLocationUtil instance;

    private final LocationInfo location = new LocationInfo();

    private BaiduLocationUtil() {
    }

    public static synchronized BaiduLocationUtil getInstance() {
        if (instance == null) {
            instance = new BaiduLocationUtil();
            instance.start();
        }
        return instance;
    }

    /**
     * Reads again the newest last-known fix of all providers. Without the location permission
     * the previous value is kept.
     */
    public void start() {
        LocationManager manager = (LocationManager) BaseApplication.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // no permission for this provider
            }
        }
        if (best != null) {
            synchronized (location) {
                location.langtitude = best.getLatitude();
                location.longtitude = best.getLongitude();
            }
        }
    }

    /**
     * A copy of the current position; never null.
     */
    public LocationInfo getLocation() {
        LocationInfo info = new LocationInfo();
        synchronized (location) {
            info.langtitude = location.langtitude;
            info.longtitude = location.longtitude;
        }
        return info;
    }
}
