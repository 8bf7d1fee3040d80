/*
 * Gson target for a scanned code's payload. It holds a business code, a type, the device type and
 * model, a jump target given as package, URL and jump type, a URL for unsupported cases and an iOS
 * phone model, all as public string fields.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

public class ScanCodeBean {
    @SerializedName("bizCode")
    public String mBizCode;
    @SerializedName("type")
    public String mType;
    @SerializedName("deviceType")
    public String mDeviceType;
    @SerializedName("deviceModel")
    public String mDeviceModel;
    @SerializedName("unSupportJumpUrl")
    public String mUnSupportUrl;
    @SerializedName("jumpPackage")
    public String mJumpPackage;
    @SerializedName("jumpUrl")
    public String mJumpUrl;
    @SerializedName("jumpType")
    public String mJumpType;
    @SerializedName("iosPhoneModel")
    public String mIphoneModel;
}
