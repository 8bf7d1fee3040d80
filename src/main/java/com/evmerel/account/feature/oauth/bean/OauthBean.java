/*
 * Holds an OAuth result as plain strings, expires_in included, with no Gson key annotations, so
 * name-based mapping uses the snake-case field names.
 */
package com.evmerel.account.feature.oauth.bean;

public class OauthBean {
    String access_token;
    String code;
    String expires_in;
    String scope;

    public final String getAccessToken() {
        return access_token;
    }

    public final String getCode() {
        return code;
    }

    public final String getExpiresIn() {
        return expires_in;
    }

    public final String getScope() {
        return scope;
    }
}
