// Stand-in for the tips SDK's smart notice condition listener
// (com.vivo.tipssdk.callback.OnSmartNotiConditionListener).
package com.vivo.tipssdk.callback;

public interface OnSmartNotiConditionListener {

    /** Hears whether a smart notice may be shown. */
    void canShowSmartNoti(boolean canShow);
}
