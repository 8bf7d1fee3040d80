/*
 * Makes a span of text clickable: a tap passes the wrapped URLSpan's URL to a LinkClickListener,
 * and the text is drawn in a color taken from a resource, without underline.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.evmerel.account.base.listener.LinkClickListener;

public final class UrlClickableSpan extends ClickableSpan {
    public final LinkClickListener callback;
    public final URLSpan url;
    public final Context context;
    /**
     * Holds a color resource id, not a color value; it is resolved through the context's resources
     * on every draw.
     */
    public final int textColor;

    public UrlClickableSpan(LinkClickListener linkClickListener, URLSpan uRLSpan, Context context, int i) {
        this.callback = linkClickListener;
        this.url = uRLSpan;
        this.context = context;
        this.textColor = i;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        LinkClickListener linkClickListener = this.callback;
        URLSpan uRLSpan = this.url;
        if (TextUtils.isEmpty(null)) {
            linkClickListener.onLinkClick(uRLSpan.getURL());
        } else {
            linkClickListener.onLinkClick(null);
        }
    }

    @Override // android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.context.getResources().getColor(this.textColor));
        // super is not called, so the base link styling is replaced: the color comes from the
        // resource and the underline is turned off.
        textPaint.setUnderlineText(false);
    }
}
