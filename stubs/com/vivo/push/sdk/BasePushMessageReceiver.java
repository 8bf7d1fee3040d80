// Stand-in for the push SDK's message receiver base (com.vivo.push.sdk.BasePushMessageReceiver): no push service is
// set up, so no registration id or message ever arrives; the callbacks are what a subclass overrides.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import d.a.e.x.b_2;
import d.a.e.x.d_2;
import d.a.e.x.e;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** A registration id arrived. */
    public void c(Context context, String regId) {
    }

    /** A notification was clicked. */
    public void h(Context context, d_2 message) {
    }

    /** A transmission message arrived. */
    public void k(Context context, e message) {
    }

    /** A notification arrived; returns the intent to open and whether the app shows it itself. */
    public b_2 n(Context context, d_2 message) {
        return new b_2(null, false);
    }
}
