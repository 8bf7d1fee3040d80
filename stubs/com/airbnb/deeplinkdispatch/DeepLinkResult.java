/*
 * Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, an Android library not served
 * here): the outcome of dispatching one link.
 */
package com.airbnb.deeplinkdispatch;

public final class DeepLinkResult {
    public final boolean isSuccessful;
    public final String uriString;
    public final String uriTemplate;
    public final String error;

    public DeepLinkResult(boolean isSuccessful, String uriString, String uriTemplate, String error) {
        this.isSuccessful = isSuccessful;
        this.uriString = uriString;
        this.uriTemplate = uriTemplate;
        this.error = error;
    }
}
