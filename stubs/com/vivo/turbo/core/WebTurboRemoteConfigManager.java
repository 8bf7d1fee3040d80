// Stand-in for the web preloading SDK's remote settings (com.vivo.turbo.core.WebTurboRemoteConfigManager): no
// settings server is set up, so a request for settings fetches nothing.
package com.vivo.turbo.core;

public final class WebTurboRemoteConfigManager {

    private static final WebTurboRemoteConfigManager INSTANCE = new WebTurboRemoteConfigManager();

    /** Where a settings request comes from. */
    public enum RequestFrom {
        FROM_INIT
    }

    private RequestFrom lastRequest;

    private WebTurboRemoteConfigManager() {
    }

    /** Returns the single manager. */
    public static WebTurboRemoteConfigManager e() {
        return INSTANCE;
    }

    /** Asks for the remote settings; with no server nothing arrives. */
    public void f(RequestFrom from) {
        lastRequest = from;
    }
}
