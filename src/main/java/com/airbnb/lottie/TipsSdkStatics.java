package com.airbnb.lottie;

import android.app.NotificationManager;
import android.content.Context;

import com.vivo.tipssdk.statistics.VCodeConfig;

/**
 * Statics of the tips SDK that R8 merged into this class (named as its callers name it): the
 * data-report settings and the notification policy check.
 */
public final class TipsSdkStatics {
    /** The tips SDK's data-report settings. */
    public static VCodeConfig reportConfig;

    private TipsSdkStatics() {
    }

    /**
     * The identifier flags the tips SDK hands the data tracker (LoginUtils.initVCode); its stand-in
     * report settings (reportConfig) carry none, so 0.
     */
    public static int identifierFlags() {
        return 0;
    }

    /** Whether the app may post notifications (the notification policy allows it). */
    public static boolean areNotificationsEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }
}
