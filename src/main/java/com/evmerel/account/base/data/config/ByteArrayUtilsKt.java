/*
 * Passes the text prefix joined with an int to CommonUtils.logByMode under the given tag.
 */
package com.evmerel.account.base.data.config;

import app.switchui.CommonUtils;


public final class ByteArrayUtilsKt {
    public static void logPrefixedInt(int value, String prefixText, String tag) {
        CommonUtils.logByMode(tag, prefixText + value);
    }
}
