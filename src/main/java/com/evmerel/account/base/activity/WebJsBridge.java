/*
 * Satisfies CommonJsBridge with empty share, login and webViewFull methods, so those page requests
 * are accepted but nothing runs and no callback is answered.
 */
package com.evmerel.account.base.activity;

import com.vivo.ic.webview.CommonJsBridge;

public final class WebJsBridge implements CommonJsBridge {

    @Override
    public final void share(String params, String callback) {
        // do nothing
    }

    @Override
    public final void login(String params, String callback) {
        // do nothing
    }

    @Override
    public final void webViewFull(String params, String callback) {
        // do nothing
    }
}
