package com.torviria.core.utils;

import android.app.NotificationChannel;

/** Outlined notification helper. */
public final class UpgradeChannelCalls {
    private UpgradeChannelCalls() {
    }

    /** Puts the upgrade channel in the upgrade group (the group BaseNotifyDealer registers just before). */
    public static void putInUpgradeGroup(NotificationChannel channel) {
        channel.setGroup("vivo_upgrade_channel_group_id");
    }
}
