/*
 * Reads an authorization list response. Each element of oauthList becomes an item holding an app
 * logo URL, an app name, a client id and an authorization time, all as strings.
 */
package com.evmerel.account.feature.security.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OauthManagerRspBean {
    @SerializedName("oauthList")
    List<OauthManagerItemBean> mOauthList;

    public final List<OauthManagerItemBean> getOauthList() {
        return this.mOauthList;
    }

    /**
     * This is a non-static inner class, so code outside this class can create an item only through
     * an instance of OauthManagerRspBean.
     */
    public class OauthManagerItemBean {
        @SerializedName("appLogo")
        String mAppLogoUrl;
        @SerializedName("appName")
        String mAppName;
        @SerializedName("clientId")
        String mClintId;
        @SerializedName("oauthTime")
        String mOauthTime;

        public final String getAppLogoUrl() {
            return this.mAppLogoUrl;
        }

        public final String getAppName() {
            return this.mAppName;
        }

        /**
         * Returns mClintId, the field that holds the clientId key.
         */
        public final String getClientId() {
            return this.mClintId;
        }

        public final String getOauthTime() {
            return this.mOauthTime;
        }
    }
}
