package com.evmerel.account.base.libwrapper;

/**
 * The listener handed to the push client when push is turned on (PushManagerWrapper's retry);
 * no push service is set up, so the client tells it nothing.
 */
public interface PushRetryCallback {
}
