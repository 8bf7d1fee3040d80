package com.evmerel.account.base.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import account.login.helper.LoginUtils;

import com.vivo.ic.VLog;

/**
 * Opens the pages of the system security app (com.iqoo.secure) that the web pages ask for.
 */
public final class SecurityJumper {
    private static final String TAG = "SecurityJumper";
    private static final String SECURE_PACKAGE = "com.iqoo.secure";

    private SecurityJumper() {
    }

    /**
     * Whether the user agreed to the security app's privacy statement. That app keeps the state to
     * itself, so without it this answers false.
     */
    public static boolean isPrivacyAgreed(Context context) {
        return false;
    }

    /** Opens the security app's main page; nothing happens when it is not installed. */
    public static void jumpToSecureMain(Activity activity) {
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(SECURE_PACKAGE);
            if (intent != null) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            VLog.e(TAG, "jumpToSecureMain()", e);
        }
    }

    /** Opens the security app's privacy page. */
    public static void jumpToSecurePrivacy(Activity activity) {
        LoginUtils.jumpToSecurePrivacyPage(activity);
    }

    /** Opens the security app's settings page. */
    public static void jumpToSecureSettings(Activity activity) {
        LoginUtils.jumpToSecureSetting(activity);
    }
}
