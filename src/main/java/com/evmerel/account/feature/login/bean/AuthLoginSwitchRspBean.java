/*
 * Gson-mapped response with a main switch string and a list of per-app sub switches, each tagged
 * by an integer authAppType.
 */
package com.evmerel.account.feature.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthLoginSwitchRspBean {
    @SerializedName("list")
    List<AuthSwitchListBean> mThirdPartyLoginSwitchListBeans;
    @SerializedName("mainSwitch")
    String mMainSwitch;

    public static class AuthSwitchListBean {
        @SerializedName("authAppType")
        int mAuthAppType;
        @SerializedName("desc")
        String mDesc;
        /**
         * The "subSwitch" key lands in mSwitch and is read through getSwitch.
         */
        @SerializedName("subSwitch")
        String mSwitch;

        public final int getAuthAppType() {
            return mAuthAppType;
        }

        public final String getSwitch() {
            return mSwitch;
        }
    }

    public final String getMainSwitch() {
        return mMainSwitch;
    }

    public final List<AuthSwitchListBean> getThirdPartyLoginSwitchListBeans() {
        return mThirdPartyLoginSwitchListBeans;
    }
}
