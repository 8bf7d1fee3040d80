/*
 * Parses the emergency schedule bar: a backlog count, a hint message used as the bar title, and a
 * list of event type integers, each read-only. A missing backlogNum yields 0 and a missing list
 * yields null.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmergencyScheduleBarRspBean {
    @SerializedName("backlogNum")
    int mScheduleNum;
    @SerializedName("hintMsg")
    String mScheduleBarTitle;
    @SerializedName("eventTypeList")
    List<Integer> mEventTypeList;

    public final List<Integer> getEventTypeList() {
        return this.mEventTypeList;
    }

    public final String getScheduleBarTitle() {
        return this.mScheduleBarTitle;
    }

    public final int getScheduleNum() {
        return this.mScheduleNum;
    }

}
