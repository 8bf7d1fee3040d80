/*
 * Runs after the location wait period and unregisters every listener it was given. If the shared
 * handled flag is still false, it sets the flag and reports failure with null address fields. The
 * listeners check the same array, so whichever side runs first makes the only callback.
 */
package com.evmerel.account.base.hardware;

import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stops all pending location updates and reports a failure if no location arrived in time.
 */
public final class LocationTimeoutTask implements Runnable {
    public final AccountLocationManager.LocationCallback callback;
    public final ArrayList listeners;
    public final LocationManager locationManager;
    public final boolean[] handled;

    public LocationTimeoutTask(ArrayList locationListeners, LocationManager locationManager, boolean[] handled, AccountLocationManager.LocationCallback locationCallback) {
        this.listeners = locationListeners;
        this.locationManager = locationManager;
        this.handled = handled;
        this.callback = locationCallback;
    }

    @Override
    public final void run() {
        Iterator<LocationListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            LocationListener listener = it.next();
            // Listeners that already removed themselves on a fix are removed again here.
            this.locationManager.removeUpdates(listener);
        }
        if (!this.handled[0]) {
            this.handled[0] = true;
            this.callback.onResult(null, null, null, false);
        }
    }
}
