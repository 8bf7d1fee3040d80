/*
 * Maps NFC support to a level string: "1" for ESE, "3" for low-cost only, otherwise "0".
 */
package com.evmerel.account.base.utils;

import kotlin.jvm.functions.Function0;

public final class SupportLevelProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        {
            // ESE is checked first, so a device that supports both gets "1".
            return NfcDeviceUtils.INSTANCE.isSupportEse() ? "1"
                    : NfcDeviceUtils.INSTANCE.isSupportLowCost() ? "3" : "0";
        }
    }
}
