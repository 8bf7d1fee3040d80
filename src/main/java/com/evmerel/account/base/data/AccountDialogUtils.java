/*
 * Static helpers that concatenate two strings, log a prefix followed by a boolean, and check
 * whether an account user-data value is empty; the class also implements i_2.f_2 with an empty
 * a().
 */
package com.evmerel.account.base.data;

import android.text.TextUtils;

import com.torviria.widget.dialog.i_2;
import com.vivo.ic.VLog;


public final class AccountDialogUtils implements i_2.f_2 {

    public static StringBuilder concatStrings(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first).append(second);
        return sb;
    }

    public static void logInfoWithFlag(String prefix, String tag, boolean flag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(flag);
        VLog.i(tag, sb.toString());
    }

    /**
     * Returns true both when the key has no stored value (null) and when it is an empty string,
     * since TextUtils.isEmpty treats both as empty.
     */
    public static boolean isAccountValueEmpty(String key) {
        String value = BBKAccountManager.getInstance().getUserData(key);
        return TextUtils.isEmpty(value);
    }

    @Override
    public void a() {
    }
}
