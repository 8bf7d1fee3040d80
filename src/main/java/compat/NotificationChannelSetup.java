package compat;

import android.app.NotificationChannel;

/** Outlined set-up step of the push notification channel. */
public final class NotificationChannelSetup {
    private NotificationChannelSetup() {
    }

    /** The outlined setting is not known; the channel keeps its default here. */
    public static void apply(NotificationChannel channel) {
    }
}
