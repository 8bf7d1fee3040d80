// Stand-in for the data-card (free traffic) SDK's phone number removal (com.vivo.vcard.UnRegisterPhoneNum).
// No data-card service is set up, so no number is registered and there is nothing to remove.
package com.vivo.vcard;

import com.vivo.vcard.callback.OnTrafficeInfoListener;

public final class UnRegisterPhoneNum {

    private UnRegisterPhoneNum() {
    }

    public static void unregisterPhoneNum(OnTrafficeInfoListener listener) {
    }
}
