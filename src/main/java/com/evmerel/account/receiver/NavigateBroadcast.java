/*
 * Forwards every broadcast it receives to a NavigateListener given at construction. The action and
 * the "vertical_swipe" and "end_target" extras are read only for logging and never affect the
 * call.
 */
package com.evmerel.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.ic.VLog;

public class NavigateBroadcast extends BroadcastReceiver {

    private NavigateListener listener;

    /**
     * The listener may be null, in which case received broadcasts are only logged.
     */
    public NavigateBroadcast(NavigateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            VLog.i("NavigateBroadcast", "------NavigateBroadcast onReceive() ----------");
            String action = intent.getAction();
            boolean verticalSwipe = intent.getBooleanExtra("vertical_swipe", false);
            String endTarget = intent.getStringExtra("end_target");
            VLog.d("NavigateBroadcast", "action=" + action + ", verticalSwipe="
                    + verticalSwipe + " , endTarget=" + endTarget);
            if (listener != null) {
                listener.onNavigate();
            }
        } catch (Exception e) {
            VLog.e("NavigateBroadcast", "", e);
        }

    }

    public interface NavigateListener {
        void onNavigate();
    }
}
