package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Outlined lookup of the push notification channel. */
public final class NotificationChannelLookup {
    /** The id of the push notification channel (no id for it stands in the tree). */
    public static final String CHANNEL_ID = "push_channel_id";

    private NotificationChannelLookup() {
    }

    /** The push channel the manager holds, or null. */
    public static NotificationChannel find(NotificationManager manager) {
        return manager.getNotificationChannel(CHANNEL_ID);
    }
}
