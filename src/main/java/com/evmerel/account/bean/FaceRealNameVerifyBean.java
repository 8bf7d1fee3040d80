/*
 * Holds the order number, source, type and user id for a face real-name verification, with Gson
 * mapping each field to the JSON key named in its annotation. The two string getters replace null
 * or empty values with "".
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FaceRealNameVerifyBean {

    /**
     * 订单号
     */
    @SerializedName("orderNo")
    private String mOrderNo;

    @SerializedName("source")
    private int mSource;

    @SerializedName("type")
    private int mType;

    @SerializedName("userId")
    private String mUserId;

    public FaceRealNameVerifyBean(String orderNo, int source, int type, String userId) {
        mOrderNo = orderNo;
        mSource = source;
        mType = type;
        mUserId = userId;
    }

    public String getOrderNo() {
        // A null or empty order number is replaced by "" and written back to the field, so later
        // reads and serialization see "" rather than null.
        if (mOrderNo == null || TextUtils.isEmpty(mOrderNo)) {
            mOrderNo = "";
        }
        return mOrderNo;
    }

    public int getSource() {
        return mSource;
    }

    public int getType() {
        return mType;
    }

    public String getUserId() {
        // Same rule as getOrderNo: a null user id becomes a stored "".
        if (mUserId == null || TextUtils.isEmpty(mUserId)) {
            mUserId = "";
        }
        return mUserId;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public void setSource(int source) {
        mSource = source;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
