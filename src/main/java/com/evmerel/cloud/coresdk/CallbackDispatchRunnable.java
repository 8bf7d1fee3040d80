/*
 * Runs one of two tasks chosen by kind: kind 0 hands the payload, cast to Callback, to
 * CloudCoreSdk.handleCallback. Every other kind casts it to AbsBindCloudCoreServiceListener and
 * calls onRealSuccess. The caller must pair each kind with the matching payload type, or
 * ClassCastException is thrown.
 */
package com.evmerel.cloud.coresdk;

import com.evmerel.cloud.coresdk.interf.AbsBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.Callback;

/**
 * Runs the task selected by {@code kind} on the given payload.
 */
public final class CallbackDispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public CallbackDispatchRunnable(
            final int kind, final Object payload
    ) {

        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                CloudCoreSdk.handleCallback(
                        (Callback) this.payload
                );
                break;
            default:
                ((AbsBindCloudCoreServiceListener) this.payload).onRealSuccess();
                break;
        }
    }
}
