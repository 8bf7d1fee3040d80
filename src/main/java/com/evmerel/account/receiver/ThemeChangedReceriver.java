/*
 * Finishes every activity tracked by ActivityStack whenever any broadcast reaches this receiver,
 * since the action is only logged and never checked.
 */
package com.evmerel.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.utils.ActivityStack;
import com.vivo.ic.VLog;

public class ThemeChangedReceriver extends BroadcastReceiver {
    private static final String TAG = "ThemeChangedReceriver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        VLog.i(TAG, "onReceive(), action=" + action);
        // This runs even for a null intent, so activities are finished without any action present.
        ActivityStack.getInstance().finishAllActivities();
        VLog.i(TAG, "theme changed, finish all activities");
    }
}
