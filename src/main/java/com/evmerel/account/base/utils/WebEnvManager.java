package com.evmerel.account.base.utils;

/**
 * Counts the web pages that are open: each page calls init when it builds its web view and
 * release when it is destroyed.
 */
public final class WebEnvManager {
    public static int openPages;

    private WebEnvManager() {
    }

    /** A web page was opened. */
    public static synchronized void init() {
        openPages++;
    }

    /** A web page was closed. */
    public static synchronized void release() {
        if (openPages > 0) {
            openPages--;
        }
    }
}
