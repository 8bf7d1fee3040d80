/*
 * Runs one of two tasks chosen by kind: kind 0 passes the payload, cast to Callback, to
 * CloudCoreSdk.notifyCallback. Any other kind casts the payload to PlayController and calls
 * onVideoEnd on its listener when one is set. A payload of the wrong type throws
 * ClassCastException.
 */
package com.evmerel.cloud.coresdk;

import com.evmerel.account.base.widget.AccountVideoAvatarView;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.vivo.dynamiceffect.playcontroller.PlayController;

/**
 * Runs the task selected by {@code kind} on the given payload.
 */
public final class CallbackAvatarRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public CallbackAvatarRunnable(
            final int kind, final Object payload
    ) {

        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                CloudCoreSdk.notifyCallback(
                        (Callback) this.payload
                );
                break;
            default:
                // A null listener is allowed and simply skips the end notification.
                AccountVideoAvatarView.EndAction callback = ((PlayController) payload).listener;
                if (callback != null) {
                    callback.onVideoEnd();
                }
                break;
        }
    }
}
