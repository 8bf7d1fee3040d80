/*
 * Thin one-call wrappers for newer platform APIs: a notification channel group with a fixed id, a
 * path relative to "..", a typeface builder from a file path, and a canvas clip-out.
 */
package com.evmerel.account.base.utils;

import android.app.NotificationChannelGroup;
import android.graphics.Canvas;
import android.graphics.Typeface;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class CompatUtils {

    public static NotificationChannelGroup createNotificationChannelGroup(String name) {
        return new NotificationChannelGroup("vivo_upgrade_channel_group_id", name);
    }

    public static void doNothing() {

    }

    /**
     * Paths.get joins the parts, so {"a", "b"} gives ../a/b.
     */
    public static Path buildRelativePath(String[] rep) {
        return Paths.get("..", rep);
    }

    public static Typeface.Builder createTypefaceBuilder(String path) {
        return new Typeface.Builder(path);
    }

    public static void clipOutPath(Canvas canvas, android.graphics.Path path) {
        canvas.clipOutPath(path);
    }
}
