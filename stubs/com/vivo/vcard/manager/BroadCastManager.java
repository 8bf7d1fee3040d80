// Stand-in for the data-card (free traffic) SDK's state listener (com.vivo.vcard.manager.BroadCastManager).
// No data-card service is set up, so no traffic state, activation or SIM change is ever reported; the
// listeners are only kept.
package com.vivo.vcard.manager;

import android.content.Context;

import com.vivo.vcard.callback.OnActivationListener;
import com.vivo.vcard.callback.OnTrafficeInfoListener;
import com.vivo.vcard.callback.SimChangedListener;

public final class BroadCastManager {

    private static volatile BroadCastManager sInstance;

    private OnTrafficeInfoListener trafficListener;
    private SimChangedListener simListener;

    private BroadCastManager() {
    }

    public static BroadCastManager getInstance(Context context, String clientId, String appSecret) {
        if (sInstance == null) {
            synchronized (BroadCastManager.class) {
                if (sInstance == null) {
                    sInstance = new BroadCastManager();
                }
            }
        }
        return sInstance;
    }

    public void startListen(OnTrafficeInfoListener listener) {
        trafficListener = listener;
    }

    /** Activation by phone number needs the data-card service; none is set up. */
    public void activationVcard(String phoneNum, int action, OnActivationListener listener) {
    }

    public void refresh() {
    }

    public void setOnSimcListener(SimChangedListener listener) {
        simListener = listener;
    }
}
