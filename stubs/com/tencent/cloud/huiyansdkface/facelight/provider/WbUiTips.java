/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an Android
 * SDK not served here): the texts the check's screens show.
 */
package com.tencent.cloud.huiyansdkface.facelight.provider;

public class WbUiTips {
    public String kyc_internet_error;
    public String kyc_try_again;
    public String kyc_no_more;
    public String kyc_confirming;
    public String kyc_dimmer;
}
