/*
 * Data holder with public fields; one field carries a Gson SerializedName, so Gson maps it under
 * that key instead of its field name.
 */
package com.evmerel.account.oauth.bean;

import com.google.gson.annotations.SerializedName;

public class OauthedAppInfo {
    public boolean mSwitchAccount;
    public String mAppCompanyName;
    public String mVivoAccountName;
    public String mAppIcon;
    public String mPermissons;

    @SerializedName("这里需要跟服务器定义好字段名")
    public String mVivoHeadIcon;
}
