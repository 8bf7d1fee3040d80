/*
 * Represents one invitation message as an entry in a list of mixed item types built on Visitable.
 * type() returns the layout resource for the row, and getItemType() returns the class's simple
 * name. equals compares message content rather than identity and leaves out the selected flag and
 * the inviter avatar. Serializable lets items travel in an Intent or Bundle.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class InviteMsgItem extends Visitable implements Serializable {

    public String mNickName;
    public String mAccountName;
    public List<String> mAvatarList;
    public int mInviteTime;
    public int mTimeType;
    public int mMsgId;
    public int mMsgType;
    public int mEffectTime;
    public int mEffectTimeType;
    public String mInviterAccount; // 邀请人账号
    public String mInviterAvatar; // 邀请人账户头像

    /**
     * Selection state for the row only. It is left out of equals and hashCode, so selecting an
     * item never makes it unequal to an otherwise identical one.
     */
    public boolean selected = false;

    @Override
    public int type() {
        // Uses the layout resource id as the type value, so each type maps to exactly one row
        // layout.
        return R.layout.familyc_invite_msg_item;
    }

    @Override
    public boolean equals(Object pO) {

        InviteMsgItem inviteMsgItem = null;

        if (this == pO) {
            return true;
        }

        // Uses an exact class match rather than instanceof, so a subclass instance never equals an
        // InviteMsgItem and equality stays symmetric.
        if (pO == null || InviteMsgItem.class != pO.getClass()) {
            return false;
        } else {
            inviteMsgItem = (InviteMsgItem) pO;
        }

        // Compares ten fields, skipping mInviterAvatar and selected. Two items that differ only in
        // avatar or selection count as equal.
        return inviteMsgItem.mInviteTime == mInviteTime &&
                inviteMsgItem.mTimeType == mTimeType  &&
                inviteMsgItem.mMsgId == mMsgId  &&
                inviteMsgItem.mMsgType == mMsgType  &&
                Objects.equals(inviteMsgItem.mNickName, mNickName)  &&
                Objects.equals(inviteMsgItem.mAccountName, mAccountName)  &&
                Objects.equals(inviteMsgItem.mAvatarList, mAvatarList)  &&
                inviteMsgItem.mEffectTime == mEffectTime  &&
                inviteMsgItem.mEffectTimeType == mEffectTimeType  &&
                Objects.equals(inviteMsgItem.mInviterAccount, mInviterAccount);
    }

    @Override
    public String getItemType() {
        // Returns "InviteMsgItem".
        return InviteMsgItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        // Hashes nine of the ten fields equals compares and leaves out mInviterAccount. Equal
        // items still always hash the same. Two items that differ only in inviter account are
        // unequal but collide, which the equals/hashCode contract allows.
        return Objects.hash(mNickName,mAccountName,mAvatarList,mInviteTime,mTimeType,mMsgId,mMsgType,
                mEffectTime,mEffectTimeType);
    }


    @Override
    public String toString() {
        // Unlike equals, includes selected but leaves out mInviterAvatar.
        return "InviteMsgItem{" +
                "mNickName='" + mNickName + '\'' +
                ", mAccountName='" + mAccountName + '\'' +
                ", mAvatarList=" + mAvatarList +
                ", mInviteTime=" + mInviteTime +
                ", mTimeType=" + mTimeType +
                ", mMsgId=" + mMsgId +
                ", mMsgType=" + mMsgType +
                ", selected=" + selected +
                ", mEffectTime=" + mEffectTime +
                ", mEffectTimeType=" + mEffectTimeType +
                ", mInviterAccount=" + mInviterAccount +
                '}';
    }
}
