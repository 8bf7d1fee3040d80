/*
 * Gson model for an event list response: a list of event records, each with descriptive strings, a
 * numeric time and an optional nested extra-info object. All three classes only store what Gson
 * fills in; nothing here validates or derives values.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecurityEventListRspBean {

    /**
     * Null when the "eventList" key is absent, while an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("eventList")
    private List<SecurityEventItem> mEventList;

    /**
     * Extra details attached to an event; any field absent from the JSON stays null, 0 or false.
     */
    public static class EventExtraInfo {

        /**
         * The only boolean field, read through isActiveCall rather than a get method.
         */
        @SerializedName("activeCall")
        private boolean mActiveCall;
        @SerializedName("appName")
        private String mAppName;
        @SerializedName("appSource")
        private String mAppSource;
        /**
         * Long fields stay 0 when absent, the same value as a real zero.
         */
        @SerializedName("callDuration")
        private long mCallDuration;
        @SerializedName("emergencyNum")
        private String mEmergencyNum;
        @SerializedName("leftRam")
        private long mLeftRam;
        /**
         * riskNum, emergencyNum and sourcePhoneNum are strings, so leading zeros survive parsing.
         */
        @SerializedName("riskNum")
        private String mRiskNum;
        /**
         * Area code and phone number are separate fields; nothing here joins them.
         */
        @SerializedName("sourceAreaCode")
        private String mSourceAreaCode;
        @SerializedName("sourcePhoneNum")
        private String mSourcePhoneNum;

        public String getAppName() {
            return mAppName;
        }

        public String getAppSource() {
            return mAppSource;
        }

        public long getCallDuration() {
            return mCallDuration;
        }

        public String getEmergencyNum() {
            return mEmergencyNum;
        }

        public long getLeftRam() {
            return mLeftRam;
        }

        public String getRiskNum() {
            return mRiskNum;
        }

        public String getSourceAreaCode() {
            return mSourceAreaCode;
        }

        public String getSourcePhoneNum() {
            return mSourcePhoneNum;
        }

        public boolean isActiveCall() {
            return mActiveCall;
        }

        public void setActiveCall(boolean activeCall) {
            mActiveCall = activeCall;
        }

        public void setAppName(String appName) {
            mAppName = appName;
        }

        public void setAppSource(String appSource) {
            mAppSource = appSource;
        }

        public void setCallDuration(long callDuration) {
            mCallDuration = callDuration;
        }

        public void setEmergencyNum(String emergencyNum) {
            mEmergencyNum = emergencyNum;
        }

        public void setLeftRam(long leftRam) {
            mLeftRam = leftRam;
        }

        public void setRiskNum(String riskNum) {
            mRiskNum = riskNum;
        }

        public void setSourceAreaCode(String sourceAreaCode) {
            mSourceAreaCode = sourceAreaCode;
        }

        public void setSourcePhoneNum(String sourcePhoneNum) {
            mSourcePhoneNum = sourcePhoneNum;
        }
    }

    /**
     * One event record; readFlag and eventType are strings, so callers compare them by text.
     */
    public static class SecurityEventItem {

        @SerializedName("content")
        private String mContent;
        /**
         * Null when the event carries no "eventExtraInfo" object; check before reading its fields.
         */
        @SerializedName("eventExtraInfo")
        private EventExtraInfo mEventExtraInfo;
        /**
         * A string that may be null or empty if the sender omits it.
         */
        @SerializedName("eventId")
        private String mEventId;
        /**
         * The numeric eventTime and the eventTimeDesc text are filled independently; nothing here
         * derives one from the other.
         */
        @SerializedName("eventTime")
        private long mEventTime;
        @SerializedName("eventTimeDesc")
        private String mEventTimeDesc;
        @SerializedName("eventType")
        private String mEventType;
        @SerializedName("modelName")
        private String mModelName;
        @SerializedName("processResult")
        private String mProcessResult;
        /**
         * Read state kept as text; comparing it with a boolean or number will not match.
         */
        @SerializedName("readFlag")
        private String mReadFlag;
        /**
         * Another ready-made text, separate from eventTimeDesc.
         */
        @SerializedName("serverTimeDesc")
        private String mServerTimeDesc;
        /**
         * Each source field is an independent string that may be absent.
         */
        @SerializedName("sourceEncryptAccount")
        private String mSourceEncryptAccount;
        @SerializedName("sourceOpenid")
        private String mSourceOpenid;
        @SerializedName("sourceUserAvatar")
        private String mSourceUserAvatar;
        @SerializedName("sourceUserImei")
        private String mSourceUserImei;
        @SerializedName("sourceUserNickname")
        private String mSourceUserNickname;
        /**
         * Remark and nickname are both stored; choosing which one to display is left to callers.
         */
        @SerializedName("sourceUserRemark")
        private String mSourceUserRemark;

        public String getContent() {
            return mContent;
        }

        /**
         * Returns the nested object directly, possibly null.
         */
        public EventExtraInfo getEventExtraInfo() {
            return mEventExtraInfo;
        }

        public String getEventId() {
            return mEventId;
        }

        public long getEventTime() {
            return mEventTime;
        }

        public String getEventTimeDesc() {
            return mEventTimeDesc;
        }

        public String getEventType() {
            return mEventType;
        }

        public String getModelName() {
            return mModelName;
        }

        public String getProcessResult() {
            return mProcessResult;
        }

        public String getReadFlag() {
            return mReadFlag;
        }

        public String getServerTimeDesc() {
            return mServerTimeDesc;
        }

        public String getSourceEncryptAccount() {
            return mSourceEncryptAccount;
        }

        public String getSourceOpenid() {
            return mSourceOpenid;
        }

        public String getSourceUserAvatar() {
            return mSourceUserAvatar;
        }

        public String getSourceUserImei() {
            return mSourceUserImei;
        }

        public String getSourceUserNickname() {
            return mSourceUserNickname;
        }

        public String getSourceUserRemark() {
            return mSourceUserRemark;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public void setEventExtraInfo(EventExtraInfo eventExtraInfo) {
            mEventExtraInfo = eventExtraInfo;
        }

        public void setEventId(String eventId) {
            mEventId = eventId;
        }

        public void setEventTime(long eventTime) {
            mEventTime = eventTime;
        }

        public void setEventTimeDesc(String eventTimeDesc) {
            mEventTimeDesc = eventTimeDesc;
        }

        public void setEventType(String eventType) {
            mEventType = eventType;
        }

        public void setModelName(String modelName) {
            mModelName = modelName;
        }

        public void setProcessResult(String processResult) {
            mProcessResult = processResult;
        }

        public void setReadFlag(String readFlag) {
            mReadFlag = readFlag;
        }

        public void setServerTimeDesc(String serverTimeDesc) {
            mServerTimeDesc = serverTimeDesc;
        }

        public void setSourceEncryptAccount(String sourceEncryptAccount) {
            mSourceEncryptAccount = sourceEncryptAccount;
        }

        public void setSourceOpenid(String sourceOpenid) {
            mSourceOpenid = sourceOpenid;
        }

        public void setSourceUserAvatar(String sourceUserAvatar) {
            mSourceUserAvatar = sourceUserAvatar;
        }

        public void setSourceUserImei(String sourceUserImei) {
            mSourceUserImei = sourceUserImei;
        }

        public void setSourceUserNickname(String sourceUserNickname) {
            mSourceUserNickname = sourceUserNickname;
        }

        public void setSourceUserRemark(String sourceUserRemark) {
            mSourceUserRemark = sourceUserRemark;
        }
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<SecurityEventItem> getEventList() {
        return mEventList;
    }

    /**
     * Keeps the given reference; no copy is made.
     */
    public void setEventList(List<SecurityEventItem> eventList) {
        mEventList = eventList;
    }
}
