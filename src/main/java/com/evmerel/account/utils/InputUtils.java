package com.evmerel.account.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.R;

/**
 * Input checks of the old register screens; each shows why the input fails as a toast.
 */
public class InputUtils {

    /**
     * Whether the text is a phone number: digits only, 5 to 15 of them (any region's
     * number, so no region's own form is checked).
     */
    public static boolean checkPhoneNumber(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, R.string.register_account_null, Toast.LENGTH_SHORT).show();
            return false;
        }
        String digits = phone.replace(" ", "");
        if (!digits.matches("[0-9]{5,15}")) {
            Toast.makeText(context, R.string.msg_login_phone_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Checks the password's length and form (see CheckFormatUtil.checkPassword). */
    public static boolean checkPassword(Context context, String password) {
        return CheckFormatUtil.checkPassword(context, password);
    }
}
