package app.net;

import app.ui.listeners.DispatchCallback;

/**
 * Gets the outcome of one union pay SDK request.
 */
public interface ResponseListener {

    /** Called with the parsed answer. */
    void onResponse(NetResponse response);

    /** Called when the request failed; error holds what went wrong. */
    void onFailure(DispatchCallback error);
}
