/*
 * Reports through Kotlin's Function0, as a boxed Boolean, whether
 * DataMatrixEncoder.getMiniCardSupport returns text that parses as true. It logs the value and
 * treats any exception as false.
 */
package com.evmerel.account.base.utils;

import app.switchui.CommonUtils;

import datamatrix.DataMatrixEncoder;

import kotlin.jvm.functions.Function0;

public final class LowcostSupportCheck implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean isSupportLowcost;
        {
            try {
                // Only "true" in any letter case gives true; null or any other text gives false.
                isSupportLowcost = Boolean.parseBoolean(DataMatrixEncoder.getMiniCardSupport());
                CommonUtils.logByMode("PropertyUtil", "checkLowcostSystemProperties: isSupportLowcost " + isSupportLowcost);
            } catch (Exception e) {
                androidx.activity.result.TextLogHelpers.appendAndLogError(e, new StringBuilder("checkLowcostSystemProperties: Exception = "), "PropertyUtil");
                isSupportLowcost = false;
            }
            return Boolean.valueOf(isSupportLowcost);
        }
    }
}
