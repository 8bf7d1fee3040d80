/*
 * ResultReceiver carrying a marker annotation; it only forwards the caller's Handler, which
 * decides the thread results run on.
 */
package com.evmerel.account.base.resultreceiver;

import android.os.Handler;
import android.os.ResultReceiver;

import annotation.ReceiverMarker;

@ReceiverMarker
public class UpdateChildBirthResultReceiver extends ResultReceiver {
    public UpdateChildBirthResultReceiver(Handler handler) {
        super(handler);
    }

}
