// Stand-in for the end-to-end encryption SDK's entry (com.vivo.e2ee.api.E2EEApi): the device offers no E2EE
// service, so the feature is reported unsupported and no service connects.
package com.vivo.e2ee.api;

import android.content.Context;

public final class E2EEApi {

    private static final E2EEApi INSTANCE = new E2EEApi();

    private E2EEApi() {
    }

    /** Returns the single API object. */
    public static E2EEApi getInstance() {
        return INSTANCE;
    }

    /** Tells whether the device offers the E2EE feature; it does not. */
    public boolean isE2eeFeatureSupport(Context context) {
        return false;
    }

    /** Connects to the E2EE service; with no service on the device the callback hears a disconnect. */
    public void initService(Context context, IE2EECallbacks.IE2EEServiceCallback callback) {
        if (callback != null) {
            callback.onServiceDisconnect();
        }
    }
}
