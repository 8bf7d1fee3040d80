/*
 * Maps a server list of security events. Gson fills mEventList from eventList; each
 * SecurityEventItem holds source-user details, timing and content, and its nested EventExtraInfo
 * carries event-specific extras. Apart from deserialization, the only writes are setProcessResult
 * on an item and hideIgnoreButton on its extras. Callers can therefore update a displayed event in
 * place without refetching the list.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecurityEventListRspBean {
    @SerializedName("eventList")
    private List<SecurityEventItem> mEventList;

    /**
     * Returns the backing list as held; it is null when eventList is missing, so callers must
     * check before iterating.
     */
    public final List<SecurityEventItem> getEventList() {
        return mEventList;
    }

    /**
     * Filled from the eventExtraInfo object. A key missing from it leaves strings null, numbers 0
     * and mActiveCall false, so the getters cannot tell an absent key from a real zero or false.
     */
    public static class EventExtraInfo {
        @SerializedName("riskNum")
        private String mRiskNum;

        /**
         * Kept as the raw string sent under showIgnoreButton rather than a boolean;
         * hideIgnoreButton replaces it locally.
         */
        @SerializedName("showIgnoreButton")
        private String mShowIgnoreButton;

        @SerializedName("appName")
        private String mAppName;

        @SerializedName("sourcePhoneNum")
        private String mSourcePhoneNum;

        @SerializedName("sourceAreaCode")
        private String mSourceAreaCode;

        @SerializedName("activeCall")
        private boolean mActiveCall;

        @SerializedName("eventDuration")
        private int mEventDuration;

        @SerializedName("deviceStatus")
        private int mDeviceStatus;

        @SerializedName("leftRam")
        private long mLeftRam;

        @SerializedName("callDuration")
        private long mCallDuration;

        @SerializedName("appSource")
        private String mAppSource;

        @SerializedName("emergencyNum")
        private String mEmergencyNum;

        public final String getAppName() {
            return mAppName;
        }

        public final long getCallDuration() {
            return mCallDuration;
        }

        public final int getDeviceStatus() {
            return mDeviceStatus;
        }

        public final int getEventDuration() {
            return mEventDuration;
        }

        public final long getLeftRam() {
            return mLeftRam;
        }

        public final String getRiskNum() {
            return mRiskNum;
        }

        public final String getShowIgnoreButton() {
            return mShowIgnoreButton;
        }

        public final String getSourceAreaCode() {
            return mSourceAreaCode;
        }

        public final String getSourcePhoneNum() {
            return mSourcePhoneNum;
        }

        public final boolean getActiveCall() {
            return mActiveCall;
        }

        /**
         * Overwrites the flag with "2" in memory only. The server's copy is untouched, so the next
         * fetch brings back whatever showIgnoreButton value the reply carries.
         */
        public final void hideIgnoreButton() {
            this.mShowIgnoreButton = "2";
        }
    }

    /**
     * Holds both the numeric eventTime and the preformatted eventTimeDesc and serverTimeDesc
     * strings exactly as sent; nothing here converts between them.
     */
    public static class SecurityEventItem {
        @SerializedName("readFlag")
        private String mReadFlag;
        @SerializedName("modelName")
        private String mModelName;
        @SerializedName("eventType")
        private String mEventType;
        @SerializedName("eventId")
        private String mEventId;
        @SerializedName("sourceOpenid")
        private String mSourceOpenid;
        @SerializedName("sourceEncryptAccount")
        private String mSourceEncryptAccount;
        @SerializedName("sourceUserNickname")
        private String mSourceUserNickname;
        /**
         * Null when the event has no eventExtraInfo object, so callers must check it before
         * calling the extra-info getters.
         */
        @SerializedName("eventExtraInfo")
        private EventExtraInfo mEventExtraInfo;
        @SerializedName("sourceUserAvatar")
        private String mSourceUserAvatar;
        @SerializedName("serverTimeDesc")
        private String mServerTimeDesc;
        @SerializedName("content")
        private String mContent;
        @SerializedName("sourceUserRemark")
        private String mSourceUserRemark;
        @SerializedName("eventTime")
        private long mEventTime;
        @SerializedName("eventTimeDesc")
        private String mEventTimeDesc;
        @SerializedName("sourceUserImei")
        private String mSourceUserImei;
        /**
         * Starts as the server's processResult. It is the only item field with a setter, so a
         * caller can record a new result on the item it already holds.
         */
        @SerializedName("processResult")
        private String mProcessResult;

        public final String getContent() {
            return mContent;
        }

        public final EventExtraInfo getEventExtraInfo() {
            return mEventExtraInfo;
        }

        public final String getEventId() {
            return mEventId;
        }

        public final String getEventTimeDesc() {
            return mEventTimeDesc;
        }

        public final String getEventType() {
            return mEventType;
        }

        public final String getModelName() {
            return mModelName;
        }

        public final String getProcessResult() {
            return mProcessResult;
        }

        /**
         * Returns the raw readFlag string; it is not converted to a boolean.
         */
        public final String getReadFlag() {
            return mReadFlag;
        }

        public final String getServerTimeDesc() {
            return mServerTimeDesc;
        }

        public final String getSourceEncryptAccount() {
            return mSourceEncryptAccount;
        }

        public final String getSourceOpenid() {
            return mSourceOpenid;
        }

        public final String getSourceUserAvatar() {
            return mSourceUserAvatar;
        }

        public final String getSourceUserImei() {
            return mSourceUserImei;
        }

        public final String getSourceUserNickname() {
            return mSourceUserNickname;
        }

        public final String getSourceUserRemark() {
            return mSourceUserRemark;
        }

        public final void setProcessResult(String processResult) {
            this.mProcessResult = processResult;
        }
    }
}
