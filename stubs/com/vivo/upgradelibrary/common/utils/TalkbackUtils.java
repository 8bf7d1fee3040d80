// Stand-in for the self-upgrade SDK's screen reader helper (com.vivo.upgradelibrary.common.utils.TalkbackUtils).
package com.vivo.upgradelibrary.common.utils;

public final class TalkbackUtils {
    /** Whether the SDK's dialogs describe themselves to a screen reader (the framework has one). */
    public static boolean supportTalkback = true;

    private TalkbackUtils() {
    }
}
