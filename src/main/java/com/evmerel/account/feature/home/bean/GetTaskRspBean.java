/*
 * Gson target holding task points as an int, total points as a string and an acquire tip text.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

public class GetTaskRspBean {
    @SerializedName("taskPoints")
    int mTaskPoints;
    @SerializedName("totalPoints")
    String mTotalPoints;
    @SerializedName("acquireTips")
    String mAcquireTip;

}
