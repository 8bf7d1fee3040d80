/*
 * Gson fills this response with a main switch, two random codes and a list of per-app entries.
 * Each entry has an app type, a sub-switch, a description, a bind result and a nickname. Switch
 * values stay strings and are not parsed here. After parsing, only an entry's bind result can be
 * changed, through setBindResult.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThirdPartyLoginSwitchRspBean {

    /**
     * 获取第三方应用绑定状态的random码
     */
    @SerializedName("authAppRandomNum")
    String mAuthAppRandomNum;

    @SerializedName("mainSwitch")
    String mMainSwitch;

    /**
     * 获取开关列表的random码
     */
    @SerializedName("randomNum")
    String mRandomNum;

    /**
     * Filled from the key list and null when that key is absent, so callers must check it before
     * iterating.
     */
    @SerializedName("list")
    List<ThirdPartyLoginSwitchListBean> mThirdPartyLoginSwitchListBeans;

    public final String getAuthAppRandomNum() {
        return mAuthAppRandomNum;
    }

    public final String getMainSwitch() {
        return mMainSwitch;
    }


    public final List<ThirdPartyLoginSwitchListBean> getThirdPartyLoginSwitchList() {
        return mThirdPartyLoginSwitchListBeans;
    }

    public static class ThirdPartyLoginSwitchListBean {
        @SerializedName("authAppType")
        String mAuthAppType;
        @SerializedName("subSwitch")
        String mSwitch;
        @SerializedName("desc")
        String mDesc;
        @SerializedName("bindResult")
        String mBindResult;
        @SerializedName("nickName")
        String mNickName;

        /**
         * Returns the sub-switch string from the key subSwitch as it is.
         */
        public final String getSwitch() {
            return mSwitch;
        }

        public final String getAuthAppType() {
            return mAuthAppType;
        }

        /**
         * Overwrites the parsed bind result; getBindResult and toString then show the new value.
         */
        public final void setBindResult(String bindResult) {
            mBindResult = bindResult;
        }

        public final String getBindResult() {
            return mBindResult;
        }

        public final String getNickName() {
            return mNickName;
        }

        /**
         * Prints all five fields in quotes; a null field prints as 'null', for example
         * mDesc='null'.
         */
        @Override
        public String toString() {
            return "ThirdPartyLoginSwitchListBean{"
                    + "mAuthAppType='"
                    + mAuthAppType
                    + '\''
                    + ", mSwitch='"
                    + mSwitch
                    + '\''
                    + ", mDesc='"
                    + mDesc
                    + '\''
                    + ", mBindResult='"
                    + mBindResult
                    + '\''
                    + ", mNickName='"
                    + mNickName
                    + '\''
                    + '}';
        }
    }
}
