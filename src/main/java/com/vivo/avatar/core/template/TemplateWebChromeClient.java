/*
 * Passes each page console message to the debug log with its text, line, source and level. The
 * superclass decides the return value.
 */
package com.vivo.avatar.core.template;

import android.content.Context;
import android.webkit.ConsoleMessage;

import com.vivo.ic.webview.HtmlWebChromeClient;

import datamatrix.VerifyHelper;

public final class TemplateWebChromeClient extends HtmlWebChromeClient {
    public TemplateWebChromeClient(Context context) {
        super(context);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A null message is not logged but is still handed to the superclass.
        if (consoleMessage != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("JSCONSOLE : ").append(consoleMessage.message())
                    .append(" -- From line ").append(consoleMessage.lineNumber())
                    .append(" of ").append(consoleMessage.sourceId())
                    .append(" level ").append(consoleMessage.messageLevel());

            VerifyHelper.logDebug("AvatarTemplateManager", sb.toString());
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
