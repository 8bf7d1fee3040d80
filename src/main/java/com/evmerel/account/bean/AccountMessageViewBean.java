/*
 * Display-side copy of a message. The constructor that takes the imported AccountMessageBean
 * copies its eleven values one to one through getters, while the no-argument constructor plus
 * setters builds one field by field. equals compares all eleven fields and hashCode hashes exactly
 * those, so equal beans always hash alike. getItemType appends the message id to the class name,
 * giving each message id its own type string.
 */
package com.evmerel.account.bean;

import java.util.Objects;
import com.evmerel.account.feature.home.bean.AccountMessageBean;
import com.evmerel.account.feature.home.bean.DeepLinkRspBean;

/**
 * @BelongsPackage: com.evmerel.account.bean
 * @Description: 显示的消息对象
 */
public class AccountMessageViewBean extends Visitable {
    private String mMessageId;              //消息ID
    private int mMessageDspType;            //消息展现形式
    private String mMessageTime;            //消息发送时间
    private String mMessageTitle;           //消息标题
    private String mMessageContent;         //消息内容
    private String mMessageImageUrl;        //消息图片URL
    private String mMessageLinkText;        //链接文本
    private int mMessageLinkType;           //链接跳转类型
    private int mSelfLinkType;              //自有页面
    private String mH5LinkUrl;              //H5地址
    private DeepLinkRspBean mDeepLinkRspBean;   //DeepLink链接地址

    /**
     * Leaves strings and the deep link null and ints at 0 until setters fill them. Until an id is
     * set, getItemType yields "AccountMessageViewBeannull".
     */
    public AccountMessageViewBean() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match rather than instanceof, so an instance of a subclass is never
        // equal to this class, even with identical field values.
        if (o == null || AccountMessageViewBean.class != o.getClass()) {
            return false;
        }
        AccountMessageViewBean that = (AccountMessageViewBean) o;
        // Int fields are compared with ==, and object fields with Objects.equals, so two null
        // values count as equal. The deep link is compared by its own equals, which means identity
        // unless DeepLinkRspBean overrides it.
        return mMessageDspType == that.mMessageDspType && mMessageLinkType == that.mMessageLinkType
                && mSelfLinkType == that.mSelfLinkType && Objects.equals(mMessageId, that.mMessageId)
                && Objects.equals(mMessageTime, that.mMessageTime) && Objects
                .equals(mMessageTitle, that.mMessageTitle) && Objects
                .equals(mMessageContent, that.mMessageContent) && Objects
                .equals(mMessageImageUrl, that.mMessageImageUrl) && Objects
                .equals(mMessageLinkText, that.mMessageLinkText) && Objects
                .equals(mH5LinkUrl, that.mH5LinkUrl) && Objects
                .equals(mDeepLinkRspBean, that.mDeepLinkRspBean);
    }

    /**
     * get
     */
    public DeepLinkRspBean getDeepLinkRspBean() {
        return mDeepLinkRspBean;
    }

    public String getH5LinkUrl() {
        return mH5LinkUrl;
    }

    @Override
    public String getItemType() {
        // Example: id "1024" gives "AccountMessageViewBean1024". Two beans with the same id share
        // a type key even when their other fields differ.
        return AccountMessageViewBean.class.getSimpleName() + mMessageId;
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

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares. When adding a field to one method, add
        // it to the other too, or equal beans may hash differently.
        return Objects.hash(mMessageId, mMessageDspType, mMessageTime, mMessageTitle, mMessageContent, mMessageImageUrl
                , mMessageLinkText, mMessageLinkType, mSelfLinkType, mH5LinkUrl, mDeepLinkRspBean);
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

    /**
     * Passing a null argument throws NullPointerException at the first getter call. Setters called
     * later on this bean replace only its own fields, never the source bean's.
     */
    public AccountMessageViewBean(AccountMessageBean accountMessageBean) {
        mMessageId = accountMessageBean.getMessageId();
        mMessageDspType = accountMessageBean.getMessageDspType();
        mMessageTime = accountMessageBean.getMessageTime();
        mMessageTitle = accountMessageBean.getMessageTitle();
        mMessageContent = accountMessageBean.getMessageContent();
        mMessageImageUrl = accountMessageBean.getMessageImageUrl();
        mMessageLinkText = accountMessageBean.getMessageLinkText();
        mMessageLinkType = accountMessageBean.getMessageLinkType();
        mSelfLinkType = accountMessageBean.getSelfLinkType();
        mH5LinkUrl = accountMessageBean.getH5LinkUrl();
        mDeepLinkRspBean = accountMessageBean.getDeepLinkRspBean();
    }

}
