// Stand-in for the end-to-end encryption SDK's callbacks (com.vivo.e2ee.api.IE2EECallbacks).
package com.vivo.e2ee.api;

public interface IE2EECallbacks {

    /** Hears the connection to the E2EE service. */
    interface IE2EEServiceCallback {

        /** The service connected. */
        void onServiceConnect();

        /** The service disconnected. */
        void onServiceDisconnect();
    }

    /** Hears the result of an E2EE request. */
    interface IE2EERequestCallback {

        /** The request finished with the given result. */
        void onResult(IE2EEResults.BaseResult result);
    }
}
