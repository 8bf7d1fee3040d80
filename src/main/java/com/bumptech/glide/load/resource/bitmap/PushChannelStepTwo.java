package com.bumptech.glide.load.resource.bitmap;

import android.app.NotificationChannel;

/** The program's outlined push channel set-up step that R8 placed in this package. */
public final class PushChannelStepTwo {
    private PushChannelStepTwo() {
    }

    /** The outlined setting is not known; the channel keeps its default here. */
    public static void setUp(NotificationChannel channel) {
    }
}
