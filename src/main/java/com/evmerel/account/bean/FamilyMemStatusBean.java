/*
 * Holds a family member status reply parsed by Gson. Two getters turn raw values into booleans,
 * while the setters store the raw int and String.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * desc : 家庭成员状态实体
 */
public class FamilyMemStatusBean {

    @SerializedName("cloudSpaceUsed")
    int mCloudSpaceUsed;

    @SerializedName("hasChild")
    int mHasChild;

    /**
     * 已使用容量
     */
    @SerializedName("capacityUsed")
    int mCapacityUsed;

    /**
     * 关系备注
     */
    @SerializedName("remark")
    String mRemark;

    /**
     * 邀请/申请状态 1:存在
     */
    @SerializedName("exist")
    String mExist;

    public int getCapacityUsed() {
        return mCapacityUsed;
    }

    /**
     * True only when the parsed number is exactly 1. The default 0 from a missing key, or any
     * other number, gives false.
     */
    public boolean getCloudSpaceUsed() {
        return mCloudSpaceUsed == 1;
    }

    public int getHasChild() {
        return mHasChild;
    }

    public String getRemark() {
        return mRemark;
    }

    public boolean getExist() {
        // Calling equals on the literal means a null mExist yields false rather than throwing.
        // Only the exact string "1" gives true, so "01" gives false.
        return "1".equals(mExist);
    }

    public void setCapacityUsed(int capacityUsed) {
        mCapacityUsed = capacityUsed;
    }

    public void setCloudSpaceUsed(int cloudSpaceUsed) {
        mCloudSpaceUsed = cloudSpaceUsed;
    }

    public void setHasChild(int hasChild) {
        mHasChild = hasChild;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public void setExist(String exist) {
        mExist = exist;
    }

    @Override
    public String toString() {
        return "FamilyMemStatusBean{" +
                "mCloudSpaceUsed=" + mCloudSpaceUsed +
                ", mHasChild=" + mHasChild +
                ", mCapacityUsed=" + mCapacityUsed +
                ", mRemark='" + mRemark + '\'' +
                ", mExist='" + mExist + '\'' +
                '}';
    }
}
