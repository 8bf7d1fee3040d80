/*
 * Ends the delivery-address web page when the page calls back. data and callbackId are ignored,
 * and any waiting ResultReceiver gets RESULT_OK with no bundle. resultSent is set even when no
 * receiver exists, and then the activity finishes.
 */
package com.evmerel.account.feature.info.ui;

import android.app.Activity;
import android.os.ResultReceiver;

import com.vivo.ic.webview.CallBack;

public final class DeliveryAddressWebCallback implements CallBack {
    public final DeliveryAddressWebActivity activity;

    public DeliveryAddressWebCallback(DeliveryAddressWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data, String callbackId) {
        DeliveryAddressWebActivity aty = this.activity;
        ResultReceiver receiver = aty.resultReceiver.getValue();
        if (receiver != null) {
            receiver.send(Activity.RESULT_OK, null);
        }
        aty.resultSent = true;
        aty.finish();
    }
}
