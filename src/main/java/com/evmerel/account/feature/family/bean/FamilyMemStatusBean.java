/*
 * Gson-mapped member status with two derived checks, isCloudSpaceUsed and isExist, and a toString
 * that lists all five fields.
 */
package com.evmerel.account.feature.family.bean;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.google.gson.annotations.SerializedName;

public class FamilyMemStatusBean {
    @SerializedName("cloudSpaceUsed")
    int mCloudSpaceUsed;
    @SerializedName("hasChild")
    int mHasChild;
    @SerializedName("capacityUsed")
    int mCapacityUsed;
    @SerializedName("remark")
    String mRemark;
    @SerializedName("exist")
    String mExist;

    public final boolean isCloudSpaceUsed() {
        // True only for exactly 1; 0, 2 or an absent key all give false.
        return this.mCloudSpaceUsed == 1;
    }

    public final boolean isExist() {
        // Compares with the constant first, so a null exist gives false instead of throwing.
        // Values such as "true" or " 1" also give false.
        return "1".equals(this.mExist);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FamilyMemStatusBean{mCloudSpaceUsed=");
        sb.append(this.mCloudSpaceUsed);
        sb.append(", mHasChild=");
        sb.append(this.mHasChild);
        sb.append(", mCapacityUsed=");
        sb.append(this.mCapacityUsed);
        sb.append(", mRemark='");
        sb.append(this.mRemark);
        sb.append("', mExist='");
        // Passes the exist value, the closing text and the builder to
        // AuthInfoTextHelpers.appendPairToText and returns its result.
        return AuthInfoTextHelpers.appendPairToText(this.mExist, "'}", sb);
    }
}
