package com.evmerel.account.base.net;

/**
 * A request that brought no reply; msg tells why.
 */
public class HttpException extends Exception {
    public final String msg;

    public HttpException(String msg) {
        super(msg);
        this.msg = msg;
    }
}
