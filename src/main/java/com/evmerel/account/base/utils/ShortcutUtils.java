/*
 * Returns a ShortcutInfo builder bound to the context and a fixed id; callers set everything else.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class ShortcutUtils {

    public static ShortcutInfo.Builder createFamilyGroupShortcutBuilder(Context context) {
        return new ShortcutInfo.Builder(context, "com.evmerel.account.shortcut.familygroup");
    }
}
