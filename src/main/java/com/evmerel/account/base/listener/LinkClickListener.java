package com.evmerel.account.base.listener;

/**
 * Hears a click on a link inside a text; gets the link's URL (null when the span had none).
 */
public interface LinkClickListener {

    /** The link with this URL was clicked. */
    void onLinkClick(String url);
}
