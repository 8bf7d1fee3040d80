// Stand-in for the web preloading SDK's start flag (com.vivo.turbo.core; obfuscated name a_2 kept as the
// code names it). The app sets it when it starts the SDK; with nothing preloaded here, nothing reads it.
package com.vivo.turbo.core;

public final class a_2 {

    /** Set once the app has started the preloading SDK. */
    public static boolean a;

    private a_2() {
    }
}
