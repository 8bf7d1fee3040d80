package com.evmerel.account.net;

/**
 * Why an {@link HttpClient} request failed.
 */
public class RequestError {
    public final Exception exception;

    public RequestError(Exception exception) {
        this.exception = exception;
    }
}
