/*
 * Looks up the system notification service once, at construction, and keeps it in a final field
 * for callers to reuse.
 */
package compat;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Holds the system NotificationManager of a context.
 */
public final class NotificationManagerWrapper {
    public final NotificationManager notificationManager;

    public NotificationManagerWrapper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
