package androidx.core.view;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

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

    /** Asks the launcher to pin the shortcut; tells whether the request was sent. */
    public static boolean o(ShortcutManager shortcutManager, ShortcutInfo shortcutInfo) {
        return shortcutManager.requestPinShortcut(shortcutInfo, null);
    }
}
