package com.evmerel.account.net;

import android.graphics.Bitmap;

/**
 * Receives the answer of an {@link HttpRequest}: the request, the caller's user data, the
 * connection state (300 for an answer, 202 for a failure) and the body.
 */
public interface ResponseListener {

    /** Called with the text body of the answer, or null on a failure. */
    void respond(HttpRequest request, Object userData, int connectionState, String result);

    /** Called for an image answer. */
    void respond(HttpRequest request, Object userData, int connectionState, Bitmap result);
}
