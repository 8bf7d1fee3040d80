/*
 * Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, an Android library not served
 * here): a registry of deep-link entries, as its generated registries are.
 */
package com.airbnb.deeplinkdispatch;

public interface BaseRegistry {

    /** Returns the registry's first entry that matches the uri, or null. */
    DeepLinkEntry parseUri(String uri);
}
