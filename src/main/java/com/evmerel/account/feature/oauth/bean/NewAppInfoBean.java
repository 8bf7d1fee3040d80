/*
 * Models the authorization page data Gson reads from JSON: app logo and name, user avatar and
 * name, an encrypted phone value, the OAuth random number and the list of requestable scopes, each
 * scope a nested ScopeListBean. Getters cover only part of these fields.
 */
package com.evmerel.account.feature.oauth.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewAppInfoBean {
    @SerializedName("appLogo")
    String mAppLogo;
    @SerializedName("appName")
    String mAppName;
    @SerializedName("avatar")
    String mAvatar;
    @SerializedName("clientShield")
    String mClientShield;
    @SerializedName("encryptPhone")
    String encpytPhoneNum;
    @SerializedName("oauthRandomNum")
    String mRandomNum;
    /**
     * Null when the response has no scopes key; the getter hands back this same list, so changes a
     * caller makes to it show up here.
     */
    @SerializedName("scopes")
    List<ScopeListBean> mScopeListBeans;
    @SerializedName("userName")
    String mUserName;

    /**
     * One entry of the scopes array, holding masked email or phone text and the user's scope
     * state, which is false when the key is absent.
     */
    public static class ScopeListBean {
        @SerializedName("maskEmail")
        String mMaskEmail;
        @SerializedName("maskPhone")
        String mMaskPhone;
        @SerializedName("scopeId")
        String mScopeId;
        @SerializedName("scopeName")
        String mScopeName;
        @SerializedName("scopeText")
        String mScopeText;
        @SerializedName("scopeType")
        String mScopeType;
        @SerializedName("userScopeState")
        boolean mUserScopeState;

        public final String getMaskEmail() {
            return mMaskEmail;
        }

        public final String getMaskPhone() {
            return mMaskPhone;
        }

        public final String getScopeId() {
            return mScopeId;
        }

        public final String getScopeName() {
            return mScopeName;
        }

        public final String getScopeText() {
            return mScopeText;
        }

        public final String getScopeType() {
            return mScopeType;
        }

        public final boolean isUserScopeState() {
            return mUserScopeState;
        }
    }

    public final String getAppLogo() {
        return mAppLogo;
    }

    public final String getAppName() {
        return mAppName;
    }

    public final String getEncpytPhoneNum() {
        return encpytPhoneNum;
    }

    public final String getRandomNum() {
        return mRandomNum;
    }

    public final List<ScopeListBean> getScopeListBeans() {
        return mScopeListBeans;
    }
}
