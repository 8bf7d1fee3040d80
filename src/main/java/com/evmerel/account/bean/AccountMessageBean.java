/*
 * Holds one message parsed from JSON, mapping short keys such as "msgId", "dspType" and "dpVal"
 * onto longer field names through @SerializedName. Link data is spread over several fields: a link
 * type, a "selfVal" int, an H5 URL and a nested DeepLinkRspBean. Nothing here chooses among them.
 * The getters and setters only read and write the fields.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @BelongsPackage: com.evmerel.account.bean
 * @Description: 消息对象
 */
public class AccountMessageBean {

    /**
     * Ids and times are held as strings as sent, and a missing key leaves them null. Missing int
     * keys such as "dspType" leave 0 instead.
     */
    @SerializedName("msgId")
    private String mMessageId;

    @SerializedName("dspType")
    private int mMessageDspType;

    @SerializedName("msgTime")
    private String mMessageTime;

    @SerializedName("msgTitle")
    private String mMessageTitle;

    @SerializedName("msgCont")
    private String mMessageContent;

    @SerializedName("imgUrl")
    private String mMessageImageUrl;

    @SerializedName("linkText")
    private String mMessageLinkText;

    /**
     * The link type and the "selfVal" value are separate ints that this bean never relates.
     * Choosing between the H5 URL, the deep link and selfVal is left to whatever reads these
     * getters.
     */
    @SerializedName("linkType")
    private int mMessageLinkType;

    @SerializedName("selfVal")
    private int mSelfLinkType;

    @SerializedName("h5Val")
    private String mH5LinkUrl;

    /**
     * This nested object is parsed from the "dpVal" key and stays null when that key is absent.
     * Callers of getDeepLinkRspBean therefore need a null check.
     */
    @SerializedName("dpVal")
    private DeepLinkRspBean mDeepLinkRspBean;

    /**
     * get
     */
    public DeepLinkRspBean getDeepLinkRspBean() {
        return mDeepLinkRspBean;
    }

    public String getH5LinkUrl() {
        return mH5LinkUrl;
    }

    public String getMessageContent() {
        return mMessageContent;
    }

    public int getMessageDspType() {
        return mMessageDspType;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getMessageImageUrl() {
        return mMessageImageUrl;
    }

    public String getMessageLinkText() {
        return mMessageLinkText;
    }

    public int getMessageLinkType() {
        return mMessageLinkType;
    }

    public String getMessageTime() {
        return mMessageTime;
    }

    public String getMessageTitle() {
        return mMessageTitle;
    }

    public int getSelfLinkType() {
        return mSelfLinkType;
    }

    /**
     * set
     */
    public void setDeepLinkRspBean(DeepLinkRspBean deepLinkRspBean) {
        mDeepLinkRspBean = deepLinkRspBean;
    }

    public void setH5LinkUrl(String h5LinkUrl) {
        mH5LinkUrl = h5LinkUrl;
    }

    public void setMessageContent(String messageContent) {
        mMessageContent = messageContent;
    }

    public void setMessageDspType(int messageDspType) {
        mMessageDspType = messageDspType;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public void setMessageImageUrl(String messageImageUrl) {
        mMessageImageUrl = messageImageUrl;
    }

    public void setMessageLinkText(String messageLinkText) {
        mMessageLinkText = messageLinkText;
    }

    public void setMessageLinkType(int messageLinkType) {
        mMessageLinkType = messageLinkType;
    }

    public void setMessageTime(String messageTime) {
        mMessageTime = messageTime;
    }

    public void setMessageTitle(String messageTitle) {
        mMessageTitle = messageTitle;
    }

    public void setSelfLinkType(int selfLinkType) {
        mSelfLinkType = selfLinkType;
    }
}
