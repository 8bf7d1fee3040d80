/*
 * Gson-mapped holder for a face verification request: user id, order number, and integer source
 * and type codes.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

public class FaceVerifyBean {

    @SerializedName("userId")
    public String mUserId;

    @SerializedName("orderNo")
    public String mOrderNo;

    @SerializedName("source")
    public int mSource;

    @SerializedName("type")
    public int mType;
}
