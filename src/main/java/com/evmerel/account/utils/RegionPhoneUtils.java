package com.evmerel.account.utils;

import android.text.TextUtils;

/**
 * Phone region code helpers of the older login screens.
 */
public class RegionPhoneUtils {

    /**
     * Returns the area code in the form the SMS requests send: "+86" becomes "86"; null gives "".
     */
    public static String formatAreaCode(String areaCode) {
        if (TextUtils.isEmpty(areaCode)) {
            return "";
        }
        return areaCode.replace("+", "").trim();
    }
}
