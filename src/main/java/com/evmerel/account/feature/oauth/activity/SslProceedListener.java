/*
 * Click listener that lets a WebView continue loading despite an SSL error by calling proceed() on
 * the handler it was built with. The handler must not be null.
 */
package com.evmerel.account.feature.oauth.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslProceedListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public SslProceedListener(final SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
