/*
 * Reads a JSON scopes array into a list of strings, which getScopes returns unchanged.
 */
package com.evmerel.account.feature.security.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OauthAppDetailRspBean {
    @SerializedName("scopes")
    List<String> mStringList;

    public final List<String> getScopes() {
        return this.mStringList;
    }
}
