/*
 * Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, an Android library not served
 * here): the dispatcher over a list of registries, asked in order.
 */
package com.airbnb.deeplinkdispatch;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.List;

public class BaseDeepLinkDelegate {
    public final List<? extends BaseRegistry> registries;

    public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries) {
        this.registries = registries;
    }

    /** Makes the result of dispatching uri, logging a failure. */
    public static DeepLinkResult createResultAndNotify(Context context, boolean successful, Uri uri, String uriTemplate, String error) {
        if (!successful) {
            Log.w("DeepLinkDelegate", error);
        }
        return new DeepLinkResult(successful, uri != null ? uri.toString() : null, uriTemplate, error);
    }
}
