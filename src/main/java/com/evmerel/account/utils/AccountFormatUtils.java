package com.evmerel.account.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Account text checks and forms of the old register screens.
 */
public class AccountFormatUtils {

    /** Whether the text is an email address. */
    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The phone area code as the server takes it: without the leading "+" ("+86" gives "86"); "" for none. */
    public static String formatPhoneCode(String phoneCode) {
        if (TextUtils.isEmpty(phoneCode)) {
            return "";
        }
        String code = phoneCode.trim();
        return code.startsWith("+") ? code.substring(1) : code;
    }
}
