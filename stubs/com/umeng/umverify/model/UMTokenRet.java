/*
 * Stand-in for the Umeng one-key verification SDK's token result (com.umeng.umverify, an Android
 * SDK not served here): the carrier's answer to a token request (code, message, token).
 */
package com.umeng.umverify.model;

public class UMTokenRet {
    private final String code;
    private final String msg;
    private final String token;

    public UMTokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
