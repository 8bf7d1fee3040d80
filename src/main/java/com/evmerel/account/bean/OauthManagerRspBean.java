/*
 * Gson response model: the "oauthList" JSON array becomes a list of OauthManagerItemBean, each
 * holding an app's logo URL, name, client id and authorization time as raw strings from the
 * matching JSON keys.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OauthManagerRspBean {

    /**
     * Non-static inner class, so each instance is tied to an enclosing OauthManagerRspBean; the
     * time stays an unparsed string.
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

        public String getAppLogoUrl() {
            return mAppLogoUrl;
        }

        public String getAppName() {
            return mAppName;
        }

        public String getClintId() {
            return mClintId;
        }

        public String getOauthTime() {
            return mOauthTime;
        }

        public void setAppLogoUrl(String appLogoUrl) {
            mAppLogoUrl = appLogoUrl;
        }

        public void setAppName(String appName) {
            mAppName = appName;
        }

        public void setClintId(String clintId) {
            mClintId = clintId;
        }

        public void setOauthTime(String createTime) {
            mOauthTime = createTime;
        }
    }

    /**
     * Gson leaves this null when the response has no "oauthList" key, so callers must check before
     * iterating.
     */
    @SerializedName("oauthList")
    List<OauthManagerItemBean> mOauthList;

    public List<OauthManagerItemBean> getOauthList() {
        return mOauthList;
    }

    public void setOauthList(List<OauthManagerItemBean> oauthList) {
        mOauthList = oauthList;
    }
}
