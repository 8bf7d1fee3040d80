package com.evmerel.account.base.libwrapper;

import android.content.Context;

import push.PushManager;

/**
 * Starts the app's push client once the user has agreed to the privacy terms. No push service is
 * set up on the device, so the client only keeps the context and receives nothing.
 */
public final class PushManagerWrapper {

    private PushManagerWrapper() {
    }

    /** Hands the application context to the push client. */
    public static void init(Context context) {
        PushManager.getInstance().init(context);
    }
}
