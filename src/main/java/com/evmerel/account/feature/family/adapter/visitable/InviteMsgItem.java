/*
 * Holds one family-invite message row for a list adapter: the sender's names and avatars, invite
 * and validity times, message id and type, plus the row's selected and clicked state. Its class
 * name and layout id identify the row type, and equals and hashCode compare message content only,
 * ignoring the UI state flags.
 */
package com.evmerel.account.feature.family.adapter.visitable;

import com.evmerel.account.R;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import listitem.ListItem;

/**
 * 数据item项：数据bean对象，也是具体展示view的数据对象
 */
public class InviteMsgItem extends ListItem implements Serializable {
    public String mNickName;
    public String mAccountName;
    public List<String> mAvatarList;
    public int mInviteTime;
    public int mTimeType;
    public int mMsgId;
    public int mMsgType;
    //是否选中
    public boolean mSelected = false;
    //是否点击了该条消息
    public boolean mIsClickThisMsg;
    //邀请有效时间
    public int mEffectTime;
    //邀请有效时间类型
    public int mEffectTimeType;
    //家庭成员邀请人账号
    public String mInviterAccount;
    //家庭成员邀请人头像
    public String mInviterAvatar;

    public InviteMsgItem() {
    }

    /**
     * The text omits mIsClickThisMsg and mInviterAvatar, so two items can print the same while
     * differing in those fields.
     */
    @Override
    public String toString() {
        return "InviteMsgItem{" +
                "mNickName='" + mNickName + '\'' +
                ", mAccountName='" + mAccountName + '\'' +
                ", mAvatarList=" + mAvatarList +
                ", mInviteTime=" + mInviteTime +
                ", mTimeType=" + mTimeType +
                ", mMsgId=" + mMsgId +
                ", mMsgType=" + mMsgType +
                ", selected=" + mSelected +
                ", mEffectTime=" + mEffectTime +
                ", mEffectTimeType=" + mEffectTimeType +
                ", mInviterAccount=" + mInviterAccount +
                '}';
    }

    /**
     * Requires the exact same class, so a subclass instance never equals an InviteMsgItem;
     * mSelected, mIsClickThisMsg and mInviterAvatar do not take part, so selecting or clicking a
     * row leaves equality unchanged.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InviteMsgItem that = (InviteMsgItem) o;
        return  mInviteTime == that.mInviteTime && mTimeType == that.mTimeType && mMsgId == that.mMsgId && mMsgType == that.mMsgType && Objects.equals(mNickName, that.mNickName) && Objects.equals(mAccountName, that.mAccountName) && Objects.equals(mAvatarList, that.mAvatarList) && mEffectTime == that.mEffectTime && mEffectTimeType == that.mEffectTimeType && Objects.equals(mInviterAccount, that.mInviterAccount);
    }

    /**
     * Uses only fields that equals also compares, leaving out mInviterAccount, so any two equal
     * items still get the same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mNickName, mAccountName, mAvatarList, mInviteTime, mTimeType, mMsgId, mMsgType, mEffectTime, mEffectTimeType);
    }

    /**
     * The simple class name serves as the item type key, so each ListItem subclass gets its own
     * key.
     */
    @Override
    public String getItemType() {
        return this.getClass().getSimpleName();
    }

    /**
     * The row layout resource id doubles as the view type number.
     */
    @Override
    public int type() {
        return R.layout.invite_msg_item_layout;
    }
}
