/*
 * Data holder that Gson fills from a JSON object, binding each field to the key in its
 * @SerializedName: appName, appLogo, a scopes array, oauthRandomNum, clientShield, avatar,
 * userName and encryptPhone. ScopeListBean is the element type of the scopes array. Each getter
 * returns the stored value or reference as it is, and a field stays null when its key is missing
 * from the JSON.
 */
package com.evmerel.account.oauth.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewAppInfoBean {
    @SerializedName("appName")
    String mAppName;
    @SerializedName("scopes")
    List<ScopeListBean> mScopeListBeans;
    @SerializedName("appLogo")
    String mAppLogo;
    /**
     * Bound to the oauthRandomNum key, so JSON that carries only the randomnum key read by AppInfo
     * leaves this field null.
     */
    @SerializedName("oauthRandomNum")
    String mRandomNum;
    @SerializedName("clientShield")
    String mClientShield;
    @SerializedName("avatar")
    String mAvatar;
    @SerializedName("userName")
    String mUserName;
    /**
     * The Java field and its accessors are spelled encpytPhoneNum while the JSON key is
     * encryptPhone; the field can be renamed without breaking parsing as long as the annotation
     * keeps that key.
     */
    @SerializedName("encryptPhone")
    String encpytPhoneNum;

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    /**
     * Returns the list that Gson built, not a copy, so a caller that changes it changes this bean
     * too; the result is null when the scopes key is absent.
     */
    public List<ScopeListBean> getScopeListBeans() {
        return mScopeListBeans;
    }

    public void setScopeListBeans(List<ScopeListBean> mScopeListBeans) {
        this.mScopeListBeans = mScopeListBeans;
    }

    public String getAppLogo() {
        return mAppLogo;
    }

    public void setAppLogo(String mAppLogo) {
        this.mAppLogo = mAppLogo;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public void setRandomNum(String mRandomNum) {
        this.mRandomNum = mRandomNum;
    }

    public String getClientShield() {
        return mClientShield;
    }

    public void setClientShield(String mClientShield) {
        this.mClientShield = mClientShield;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getEncpytPhoneNum() {
        return encpytPhoneNum;
    }

    public void setEncpytPhoneNum(String encpytPhoneNum) {
        this.encpytPhoneNum = encpytPhoneNum;
    }

    /**
     * One element of the scopes array; every value is held as a string and none is checked.
     */
    public static class ScopeListBean {
        @SerializedName("scopeText")
        String mScopeText;
        @SerializedName("scopeId")
        String mScopeId;
        @SerializedName("scopeType")
        String mScopeType;

        public String getScopeText() {
            return mScopeText;
        }

        public void setScopeText(String mScopeText) {
            this.mScopeText = mScopeText;
        }

        public String getScopeId() {
            return mScopeId;
        }

        public void setScopeId(String mScopeId) {
            this.mScopeId = mScopeId;
        }

        public String getScopeType() {
            return mScopeType;
        }

        public void setScopeType(String mScopeType) {
            this.mScopeType = mScopeType;
        }
    }
}
