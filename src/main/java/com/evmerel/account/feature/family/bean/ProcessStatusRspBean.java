/*
 * Maps a server reply that lists events with a status each. Gson fills the private fields from
 * eventStatusList, eventId and status, and only getters are exposed.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProcessStatusRspBean {
    @SerializedName("eventStatusList")
    private List<ProcessStatus> mEventStatusList;

    /**
     * Returns null when eventStatusList is absent from the reply.
     */
    public final List<ProcessStatus> getEventStatusList() {
        return mEventStatusList;
    }

    public static class ProcessStatus {
        @SerializedName("eventId")
        private String mEventId;

        @SerializedName("status")
        private String mStatus;

        public final String getEventId() {
            return mEventId;
        }

        public final String getStatus() {
            return mStatus;
        }
    }
}
