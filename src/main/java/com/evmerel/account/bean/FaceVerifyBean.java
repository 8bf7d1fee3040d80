/*
 * Carries a face verification order number, user id and two integer codes, all mapped by Gson. The
 * string getters replace a null or empty value with "" and store it, so they never return null,
 * and a later serialization writes "" instead of omitting the key. The integer fields default to
 * 0.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FaceVerifyBean {
    @SerializedName("orderNo")
    private String mOrderNo;
    @SerializedName("source")
    private int mSource;
    @SerializedName("type")
    private int mType;
    @SerializedName("userId")
    private String mUserId;

    public String getOrderNo() {
        String str = this.mOrderNo;
        if (str == null || TextUtils.isEmpty(str)) {
            this.mOrderNo = "";
        }
        return this.mOrderNo;
    }

    public int getSource() {
        return this.mSource;
    }

    public int getType() {
        return this.mType;
    }

    public String getUserId() {
        String str = this.mUserId;
        if (str == null || TextUtils.isEmpty(str)) {
            this.mUserId = "";
        }
        return this.mUserId;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public void setSource(int source) {
        this.mSource = source;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }
}
