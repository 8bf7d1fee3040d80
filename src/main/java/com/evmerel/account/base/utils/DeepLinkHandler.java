package com.evmerel.account.base.utils;

/**
 * Keeps the elapsed-realtime mark at which the last page of the privacy flow started.
 */
public final class DeepLinkHandler {
    public static long startTime;

    private DeepLinkHandler() {
    }

    /** Records the page start mark. */
    public static void recordStartTime(long elapsedRealtime) {
        startTime = elapsedRealtime;
    }
}
