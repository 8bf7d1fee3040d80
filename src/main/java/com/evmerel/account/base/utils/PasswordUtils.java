package com.evmerel.account.base.utils;

import android.content.Context;

import com.evmerel.account.utils.CheckFormatUtil;

/**
 * Password checks of the set-password screens.
 */
public class PasswordUtils {

    /** Checks length (8-16) and form (letters and digits); shows the reason as a toast when it fails. */
    public static boolean checkPassword(Context context, String password) {
        return CheckFormatUtil.checkPassword(context, password);
    }

    /** Whether the one-character text holds a character a password may not have (space, control, non-ASCII). */
    public static boolean isIllegalChar(String ch) {
        if (ch == null || ch.isEmpty()) {
            return false;
        }
        char c = ch.charAt(0);
        return c <= 0x20 || c >= 0x7F;
    }
}
