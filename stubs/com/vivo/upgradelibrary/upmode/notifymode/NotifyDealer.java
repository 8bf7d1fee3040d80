// Stand-in for the upgrade SDK's download notification interface (com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer).
package com.vivo.upgradelibrary.upmode.notifymode;

import android.app.Notification;
import android.content.Context;

public interface NotifyDealer {
    /** The notification for the download at progress (0..100) of totalSize bytes. */
    Notification createNotification(int progress, long totalSize);

    /** The notification a dealer builds for the download at progress of totalSize bytes. */
    Notification createUpdateNotification(int progress, long totalSize);

    /** Sets up the upgrade notification channel. */
    void createNotificationChannel(Context context);

    /** Progress step (percent) between notification updates. */
    int getNotifyProgressGap();
}
