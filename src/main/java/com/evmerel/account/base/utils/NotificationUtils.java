/*
 * Small factories: a high-importance notification channel and a FileSystemException, each with
 * fixed text, plus a receiver registration.
 */
package com.evmerel.account.base.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;

import com.vivo.health.ixreTroSdk.BindReceiver;

import java.nio.file.FileSystemException;

public final class NotificationUtils {

    public static NotificationChannel createChannel(String name) {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        return new NotificationChannel("BBKAccount_channel_id", name, importance);
    }

    public static FileSystemException createFileDeleteException() {
        return new FileSystemException("Failed to delete one or more files. See suppressed exceptions for details.");
    }

    public static void registerIxreTroReceiver(Context context, BindReceiver bindReceiver, IntentFilter subIntentFilter) {
        String broadName = "com.vivo.ixretro.notify";
        // broadName is the broadcastPermission argument, so senders must hold it.
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out, and the null scheduler delivers
        // onReceive on the main thread.
        context.registerReceiver(bindReceiver, subIntentFilter, broadName, null, Context.RECEIVER_NOT_EXPORTED);
    }
}
