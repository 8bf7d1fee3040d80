/*
 * Copies one message entry of a feature.family.bean CdGuardMsgInfoBean into a list item shown with
 * the item_cd_guard_msg layout. The entry's avatar becomes mAvatarUrl and its name-and-account
 * text becomes mRequestName, while the other four fields keep their names. Equality and hashing
 * cover all six fields.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;
import com.evmerel.account.feature.family.bean.CdGuardMsgInfoBean;

public class CdGuardMsgViewItem extends Visitable {
    private String mAvatarUrl;
    private int mMsgType;
    private String mRequestName;
    private String mMsgId;
    private String mBizCode;
    private String mJumpUrl;

    /**
     * The entry must be non-null, since every field is read from it at once.
     */
    public CdGuardMsgViewItem(CdGuardMsgInfoBean.CdGuardItemInfoBean infoBean) {
        mAvatarUrl = infoBean.getAvatar();
        mMsgId = infoBean.getMsgId();
        mMsgType = infoBean.getMsgType();
        mRequestName = infoBean.getNameAccount();
        mBizCode = infoBean.getBizCode();
        mJumpUrl = infoBean.getJumpUrl();
    }

    /**
     * Exact class match, then the int type and five null-safe string comparisons; two entries with
     * the same message id but a different avatar are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CdGuardMsgViewItem.class != o.getClass()) return false;

        CdGuardMsgViewItem that = (CdGuardMsgViewItem) o;
        return mMsgType == that.mMsgType
                && Objects.equals(mAvatarUrl, that.mAvatarUrl)
                && Objects.equals(mRequestName, that.mRequestName)
                && Objects.equals(mMsgId, that.mMsgId)
                && Objects.equals(mBizCode, that.mBizCode)
                && Objects.equals(mJumpUrl, that.mJumpUrl);
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getBizCode() {
        return mBizCode;
    }

    /**
     * Fixed per class, so every message item shares one item type regardless of its message type.
     */
    @Override
    public String getItemType() {
        return CdGuardMsgViewItem.class.getSimpleName();
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public String getRequestName() {
        return mRequestName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAvatarUrl, mRequestName, mMsgId, mMsgType, mBizCode, mJumpUrl);
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public void setBizCode(String bizCode) {
        mBizCode = bizCode;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }

    public void setMsgType(int msgType) {
        mMsgType = msgType;
    }

    public void setRequestName(String requestName) {
        mRequestName = requestName;
    }

    /**
     * Always the same layout, whatever the message type or the holder passed in.
     */
    @Override
    public int type(AdapterViewHolder adapterViewHolder) {
        return R.layout.item_cd_guard_msg;
    }
}
