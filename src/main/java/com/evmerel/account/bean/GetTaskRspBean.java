/*
 * Gson fills a task result with a tip text, the points for the task as an int, and the total
 * points as a String. The total is therefore never parsed as a number here, and any arithmetic on
 * it must parse it first.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class GetTaskRspBean {

    @SerializedName("acquireTips")
    String mAcquireTip;
    @SerializedName("taskPoints")
    int mTaskPoints;
    @SerializedName("totalPoints")
    String mTotalPoints;

    public String getAcquireTip() {
        return mAcquireTip;
    }

    public int getTaskPoints() {
        return mTaskPoints;
    }

    public String getTotalPoints() {
        return mTotalPoints;
    }

    public void setAcquireTip(String pAcquireTip) {
        mAcquireTip = pAcquireTip;
    }

    public void setTaskPoints(int pTaskPoints) {
        mTaskPoints = pTaskPoints;
    }

    public void setTotalPoints(String pTotalPoints) {
        mTotalPoints = pTotalPoints;
    }
}
