/*
 * Holds six Gson-mapped strings and renders five of them as single-quoted, JSON-like text from
 * toString. The id field is read and set like the others but never appears in that text.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class AccountJumpToAppStoreBean {


    @SerializedName("sign")
    private String mSign;
    @SerializedName("third_appid")
    private String mThirdAppid;
    @SerializedName("nonce_str")
    private String mNonceStr;
    @SerializedName("time_start")
    private String mTimeStart;
    @SerializedName("time_end")
    private String mTimeEnd;
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public String getNonceStr() {
        return mNonceStr;
    }

    public String getSign() {
        return mSign;
    }

    public String getThirdAppid() {
        return mThirdAppid;
    }

    public String getTimeEnd() {
        return mTimeEnd;
    }

    public String getTimeStart() {
        return mTimeStart;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNonceStr(String nonceStr) {
        mNonceStr = nonceStr;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    public void setThirdAppid(String thirdAppid) {
        mThirdAppid = thirdAppid;
    }

    public void setTimeEnd(String timeEnd) {
        mTimeEnd = timeEnd;
    }

    public void setTimeStart(String timeStart) {
        mTimeStart = timeStart;
    }

    /**
     * Builds {'encrypt_param':{...},'sdkParam':{}} with keys in the order sign, third_appid,
     * nonce_str, time_start, time_end, and the sdkParam object is always empty. A null field is
     * written as the text null inside quotes, so with only sign set to "s" the result begins
     * {'encrypt_param':{'sign':'s', 'third_appid':'null', and continues the same way.
     */
    @Override
    public String toString() {
        return "{" +
                "'encrypt_param':{" +
                "'sign':'" + mSign + '\'' +
                ", 'third_appid':'" + mThirdAppid + '\'' +
                ", 'nonce_str':'" + mNonceStr + '\'' +
                ", 'time_start':'" + mTimeStart + '\'' +
                ", 'time_end':'" + mTimeEnd + '\'' +
                '}' +
                "," +
                "'sdkParam':{}" +
                '}';
    }
}
