package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Outlined builder of the upgrade notification channel. */
public final class FontLoader {
    private FontLoader() {
    }

    /**
     * The upgrade channel (id vivo_upgrade_channel_id, the one BaseNotifyDealer looks for) with the
     * given name (low importance, a progress notification).
     */
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("vivo_upgrade_channel_id", name, NotificationManager.IMPORTANCE_LOW);
    }
}
