/*
 * Connects a PermissionsHelper result to a pending WebView geolocation prompt: onResult3 passes
 * the granted flag for the stored origin with retain set to false, so the choice is not
 * remembered.
 */
package com.evmerel.account.base.activity;

import android.webkit.GeolocationPermissions;

import com.evmerel.account.base.helper.PermissionsHelper;

/**
 * Geolocation permission result callback.
 */
public final class GeolocationPermissionCallback implements PermissionsHelper.ResultCallback {

    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public GeolocationPermissionCallback(String origin, GeolocationPermissions.Callback callback) {
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onResult3(boolean result) {
        callback.invoke(origin, result, false);
    }
}
