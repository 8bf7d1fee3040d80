/*
 * Gson-mapped response for third-party login switches: a main switch, two random-number strings
 * and a list of per-app entries, each with its own sub-switch, bind result, description and
 * nickname. Every value stays a plain string, and each getter returns its field as Gson left it,
 * so a key absent from the JSON reads back as null.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThirdPartyLoginSwitchRspBean {
    @SerializedName("authAppRandomNum")
    String mAuthAppRandomNum;

    @SerializedName("mainSwitch")
    String mMainSwitch;

    @SerializedName("randomNum")
    String mRandomNum;

    /**
     * Null when the JSON has no "list" key; the getter returns this same list reference, so a
     * caller that changes the returned list changes the bean's contents.
     */
    @SerializedName("list")
    List<ThirdPartyLoginSwitchListBean> mThirdPartyLoginSwitchListBeans;

    public String getAuthAppRandomNum() {
        return mAuthAppRandomNum;
    }

    public String getMainSwitch() {
        return mMainSwitch;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public List<ThirdPartyLoginSwitchListBean> getThirdPartyLoginSwitchListBeans() {
        return mThirdPartyLoginSwitchListBeans;
    }

    public void setAuthAppRandomNum(String mAuthAppRandomNum) {
        this.mAuthAppRandomNum = mAuthAppRandomNum;
    }

    public void setMainSwitch(String mMainSwitch) {
        this.mMainSwitch = mMainSwitch;
    }

    public void setRandomNum(String mRandomNum) {
        this.mRandomNum = mRandomNum;
    }

    public void setThirdPartyLoginSwitchListBeans(List<ThirdPartyLoginSwitchListBean> mThirdPartyLoginSwitchListBeans) {
        this.mThirdPartyLoginSwitchListBeans = mThirdPartyLoginSwitchListBeans;
    }

    /**
     * One element of the "list" array; Gson builds one instance per JSON object in that array.
     */
    public static class ThirdPartyLoginSwitchListBean {
        @SerializedName("authAppType")
        String mAuthAppType;

        @SerializedName("bindResult")
        String mBindResult;

        @SerializedName("desc")
        String mDesc;

        @SerializedName("nickName")
        String mNickName;

        /**
         * The JSON key is "subSwitch", while the accessors for it are named getSwitch and
         * setSwitch.
         */
        @SerializedName("subSwitch")
        String mSwitch;

        public String getAuthAppType() {
            return mAuthAppType;
        }

        public String getBindResult() {
            return mBindResult;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getNickName() {
            return mNickName;
        }

        public String getSwitch() {
            return mSwitch;
        }

        public void setAuthAppType(String mAuthAppType) {
            this.mAuthAppType = mAuthAppType;
        }

        public void setBindResult(String mBindResult) {
            this.mBindResult = mBindResult;
        }

        public void setDesc(String mDesc) {
            this.mDesc = mDesc;
        }

        public void setNickName(String mNickName) {
            this.mNickName = mNickName;
        }

        public void setSwitch(String mSwitch) {
            this.mSwitch = mSwitch;
        }

        /**
         * Prints all five fields in a fixed order, each wrapped in single quotes; a null field
         * appears as the text null.
         */
        public String toString() {
            return "ThirdPartyLoginSwitchListBean{mAuthAppType='" + this.mAuthAppType + '\'' + ", mSwitch='" + this.mSwitch + '\'' + ", mDesc='" + this.mDesc + '\'' + ", mBindResult='" + this.mBindResult + '\'' + ", mNickName='" + this.mNickName + '\'' + '}';
        }
    }
}
