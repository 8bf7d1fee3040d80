package com.torviria.core.utils;

/** Stand-in for the widget library's screen refresh-rate requests. Stock Android has no such service, so a request is refused (id -1). */
public final class RefreshRateRequester {
    private RefreshRateRequester() {
    }

    /** Asks for a refresh rate during an animation; returns the request id, -1 when refused. */
    public static long acquire(String type, String reason, int a, int b, int c, int d, int e, int f, int g, int duration,
                               int pid, int h, int i, int j) {
        return -1L;
    }

    /** Releases a refresh-rate request. */
    public static void release(long requestId) {
    }
}
