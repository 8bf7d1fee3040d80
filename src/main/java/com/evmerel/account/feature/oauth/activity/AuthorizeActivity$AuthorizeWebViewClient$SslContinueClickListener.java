/*
 * Dialog click listener that, when its button is pressed, calls proceed on the SSL error handler
 * given at construction, so the WebView continues loading despite the certificate error.
 */
package com.evmerel.account.feature.oauth.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class AuthorizeActivity$AuthorizeWebViewClient$SslContinueClickListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public AuthorizeActivity$AuthorizeWebViewClient$SslContinueClickListener(SslErrorHandler sslErrorHandler) {
        handler = sslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }

}
