package com.evmerel.account.base.net;

/**
 *{@link #GET}请求<br/>
 *{@link #POST}请求<br/>
 */
public enum Method {
    GET,
    POST
}
