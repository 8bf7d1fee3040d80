package androidx.core.view;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Outlined Android 8 calls of the app that sit in this package.
 */
public final class j0_2 {

    private j0_2() {
    }

    /** Returns a notification builder on the app's notification channel. */
    public static Notification.Builder c(Context context) {
        return new Notification.Builder(context, "BBKAccount_channel_id");
    }

    /** Returns the node's hint text (the Android 8 node call the badge outlines; its result is unused). */
    public static CharSequence l(AccessibilityNodeInfo info) {
        return info.getHintText();
    }

    /** Asks the launcher to pin the shortcut; tells whether the request was sent. */
    public static boolean o(ShortcutManager shortcutManager, ShortcutInfo shortcutInfo) {
        return shortcutManager.requestPinShortcut(shortcutInfo, null);
    }
}
