/*
 * Maps, through Gson field names, a response holding a main switch string and a list of per-app
 * switch entries. Each entry has an app type number, a description and a sub-switch string.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthLoginSwitchRspBean {
    @SerializedName("list")
    List<AuthSwitchListBean> mThirdPartyLoginSwitchListBeans;
    @SerializedName("mainSwitch")
    String mMainSwitch;

    /**
     * Reads the same field that setThirdPartyLoginSwitchListBeans writes; it is null when the
     * response has no "list" key.
     */
    public List<AuthSwitchListBean> getAuthLoginSwitchListBeans() {
        return mThirdPartyLoginSwitchListBeans;
    }

    public String getMainSwitch() {
        return mMainSwitch;
    }

    public void setMainSwitch(String mainSwitch) {
        mMainSwitch = mainSwitch;
    }

    public void setThirdPartyLoginSwitchListBeans(List<AuthSwitchListBean> thirdPartyLoginSwitchListBeans) {
        mThirdPartyLoginSwitchListBeans = thirdPartyLoginSwitchListBeans;
    }

    public static class AuthSwitchListBean {
        /**
         * Left at 0 when the JSON carries no authAppType.
         */
        @SerializedName("authAppType")
        int mAuthAppType;
        @SerializedName("desc")
        String mDesc;
        @SerializedName("subSwitch")
        String mSwitch;

        public int getAuthAppType() {
            return mAuthAppType;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getSwitch() {
            return mSwitch;
        }

        public void setAuthAppType(int authAppType) {
            mAuthAppType = authAppType;
        }

        public void setDesc(String desc) {
            mDesc = desc;
        }

        public void setSwitch(String aSwitch) {
            mSwitch = aSwitch;
        }
    }
}
