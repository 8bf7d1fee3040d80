package com.evmerel.account.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * The account app's launcher shortcut.
 */
public final class AccountStateChecker {

    private AccountStateChecker() {
    }

    /**
     * Asks the launcher to pin a shortcut with the given name that opens cls. Returns false when
     * the launcher can't pin shortcuts.
     */
    public static boolean addShortcut(Context context, String name, Class<?> cls) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
            return false;
        }
        Intent intent = new Intent(context, cls);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShortcutInfo info = new ShortcutInfo.Builder(context, cls.getName())
                .setShortLabel(name)
                .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon))
                .setIntent(intent)
                .build();
        return shortcutManager.requestPinShortcut(info, null);
    }
}
