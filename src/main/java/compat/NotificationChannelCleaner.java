package compat;

import android.app.NotificationManager;

/** Outlined removal of the push notification channel. */
public final class NotificationChannelCleaner {
    private NotificationChannelCleaner() {
    }

    /** Deletes the push channel from the manager. */
    public static void remove(NotificationManager manager) {
        manager.deleteNotificationChannel(NotificationChannelLookup.CHANNEL_ID);
    }
}
