/*
 * Gson-mapped response holding the JSON "eventStatusList" array, where each entry pairs an event
 * id with a status string. The getter and setter use the shorter name statusList but read and
 * write the same field. A response without that key leaves the list null.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProcessStatusRspBean {

    @SerializedName("eventStatusList")
    private List<ProcessStatus> mEventStatusList;

    public List<ProcessStatus> getStatusList() {
        return mEventStatusList;
    }

    public void setStatusList(List<ProcessStatus> statusList) {
        this.mEventStatusList = statusList;
    }

    /**
     * Both values stay strings, so any comparison of statuses is left to the caller.
     */
    public static class ProcessStatus {
        @SerializedName("eventId")
        private String mEventId;

        @SerializedName("status")
        private String mStatus;

        public String getEventId() {
            return mEventId;
        }

        public String getStatus() {
            return mStatus;
        }

        public void setEventId(String eventId) {
            this.mEventId = eventId;
        }

        public void setStatus(String status) {
            this.mStatus = status;
        }
    }
}
