package com.evmerel.account.base.activity;

/**
 * Receives the result of a WeChat authorization started through the router service, as a JSON
 * string with "resultCode" and "oauthCode".
 */
public interface OAuthCallback {

    /**
     * Called once with the authorization result JSON.
     */
    void onResult(String json);
}
