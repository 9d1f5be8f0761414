// Stand-in for AMap location's LocationManagerProxy: gets no fix on its own; keeps the listeners and
// hands them what a test delivers.
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private static LocationManagerProxy instance;
    private static AMapLocation last;
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) instance = new LocationManagerProxy();
        return instance;
    }

    /**
     * Test hook: a fix arrives; listeners registered now get onLocationChanged(AMapLocation) at once,
     * on the caller's thread, and getLastKnownLocation returns it from then on.
     */
    public static void deliverLocation(AMapLocation location) {
        last = location;
        if (instance == null) return;
        for (AMapLocationListener l : new ArrayList<AMapLocationListener>(instance.listeners))
            l.onLocationChanged(location);
    }

    /**
     * Only registers the listener; the real proxy also starts requesting fixes.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }

    public AMapLocation getLastKnownLocation(String provider) {
        return last;
    }
}
