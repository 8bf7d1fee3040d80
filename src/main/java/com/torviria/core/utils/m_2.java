package com.torviria.core.utils;

import android.app.NotificationChannel;

/** Outlined notification helper (short name m_2). */
public final class m_2 {
    private m_2() {
    }

    /** Puts the upgrade channel in the upgrade group (the group BaseNotifyDealer registers just before). */
    public static void f(NotificationChannel channel) {
        channel.setGroup("vivo_upgrade_channel_group_id");
    }
}
