// Stand-in for the data-card (free traffic) SDK's connection hooks (com.vivo.vcard.hook.squareup.hook.HookUtils):
// they would send the app's HTTP(S) connections through the data-card proxy. No proxy is set up, so
// connections are left as they are.
package com.vivo.vcard.hook.squareup.hook;

public final class HookUtils {

    private HookUtils() {
    }

    public static void hookHttpsUrlConnection() {
    }

    public static void hookHttpUrlConnection() {
    }

    public static void unHookHttpsUrlConnection() {
    }

    public static void unHookHttpUrlConnection() {
    }
}
