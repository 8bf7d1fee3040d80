package androidx.core.view;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Outlined Android 8 calls of the app that sit in this package.
 */
public final class Api26Calls {

    private Api26Calls() {
    }

    /** Returns a notification builder on the app's notification channel. */
    public static Notification.Builder newChannelNotificationBuilder(Context context) {
        return new Notification.Builder(context, "BBKAccount_channel_id");
    }

    /** Returns the node's hint text (the Android 8 node call the badge outlines; its result is unused). */
    public static CharSequence getHintText(AccessibilityNodeInfo info) {
        return info.getHintText();
    }

    /** Asks the launcher to pin the shortcut; tells whether the request was sent. */
    public static boolean requestPinShortcut(ShortcutManager shortcutManager, ShortcutInfo shortcutInfo) {
        return shortcutManager.requestPinShortcut(shortcutInfo, null);
    }
}
