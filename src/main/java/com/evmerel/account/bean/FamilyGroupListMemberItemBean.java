/*
 * Builds one display row for a family group list from server data, either a current member or a
 * pending invite. Each constructor reads its source bean once and fills in the label, tips text,
 * trailing text and the arrow, end-text and re-invite flags. Display strings are resolved through
 * resources obtained from BaseLib.getContext(), so that context must be available before either
 * constructor runs. After construction the row is mutable state read through getters. equals and
 * hashCode compare the visible fields, so rows rebuilt from unchanged data match.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.vivo.ic.BaseLib;

import java.util.Objects;
import com.evmerel.account.feature.family.bean.FamilyGroupRspBean;

public class FamilyGroupListMemberItemBean extends Visitable {

    /**
     * The two values are distinct bits (1 and 2). Each constructor stores exactly one of them in
     * mType, and that value also becomes part of the item type key.
     */
    public static final int TYPE_FAMILY_MEMBER = 0x1;
    public static final int TYPE_INVITE_MEMBER = 0x1 << 1;

    /**
     * 有效期的时间单位标识，有效期单位为：小时
     */
    public static final int EFFECT_TIME_TYPE_HOUR = 2;

    /**
     * 有效期的时间单位标识，有效期单位为：天
     */
    public static final int EFFECT_TIME_TYPE_DAY = 3;
    /**
     * Set only by the member constructor or setCurrentUser. Invite rows keep false.
     */
    private boolean mCurrentUser = false;
    /**
     * Holds the server's raw int. isGuard treats exactly 1 as guarded and every other value,
     * including 0 for invite rows, as not guarded.
     */
    private int mIsGuard;
    /**
     * No constructor assigns this field, so it stays 0 until setItemIconResId is called.
     */
    private int mItemIconResId;
    private String mItemEndText;
    private String mItemIcon;
    private String mItemId;
    private String mItemLabel;
    private String mItemTips;
    private int mType;
    private boolean mIsOrganizer = false;
    private boolean mShowArrow;
    private boolean mShowEndText;
    private boolean mShowReInvite;

    /**
     * Every member row shows the arrow and never shows re-invite. The tips text and the organizer
     * flag come from the account role, and the end text comes from the guard flag.
     */
    public FamilyGroupListMemberItemBean(FamilyGroupRspBean.FamilyGroupItemBean familyGroupItemBean, boolean currentUser) {
        mItemId = familyGroupItemBean.getOpenid();
        mItemIcon = familyGroupItemBean.getAvatar();
        mCurrentUser = currentUser;
        String remarkName = familyGroupItemBean.getAccountRemark();
        // TextUtils.isEmpty is true for both null and "". For example, a remark of "" with the
        // nickname "Ann" gives the label "Ann".
        mItemLabel = TextUtils.isEmpty(remarkName) ? familyGroupItemBean.getNickname() : remarkName;
        int role = familyGroupItemBean.getAccountRole();
        // Roles 0, 1 and 2 each select a different tips string. Only role 0 marks the row as
        // organizer.
        switch (role) {
            case 2:
                mIsOrganizer = false;
                mItemTips = BaseLib.getContext().getResources().getString(2131821956);
                break;
            case 1:
                mIsOrganizer = false;
                mItemTips = BaseLib.getContext().getResources().getString(2131821957);
                break;
            case 0:
                // role 0 is the group organizer
                mItemTips = BaseLib.getContext().getResources().getString(2131821958);
                mIsOrganizer = true;
                break;
            // An unknown role leaves mItemTips null and mIsOrganizer false.
            default:
                break;
        }
        mIsGuard = familyGroupItemBean.getBeGuarded();
        // Guarded members get a fixed end text. Other members leave mItemEndText null and hide it.
        if (isGuard()) {
            mShowEndText = true;
            mItemEndText = BaseLib.getContext().getResources().getString(2131821086);
        } else {
            mShowEndText = false;
        }
        mShowArrow = true;
        mShowReInvite = false;
        mType = TYPE_FAMILY_MEMBER;
    }

    /**
     * An invite row carries no role or guard data, so mIsOrganizer, mIsGuard and mCurrentUser keep
     * their defaults.
     */
    public FamilyGroupListMemberItemBean(FamilyGroupRspBean.InviteItemBean inviteItemBean) {
        mItemIcon = inviteItemBean.getAvatar();
        String inviteName = inviteItemBean.getAccountRemark();
        mItemLabel = TextUtils.isEmpty(inviteName) ? inviteItemBean.getNickname() : inviteName;
        int effectTimeType = inviteItemBean.getEffectTimeType();
        // An effect time type other than 2 or 3 leaves mItemTips null.
        if (effectTimeType == EFFECT_TIME_TYPE_HOUR) {
            // getQuantityString picks the plural form for the count, and String.format then
            // inserts the same count. For example, an effectTime of 5 with the hour type selects
            // the form for 5 and substitutes 5.
            String hourQuantityString = BaseLib.getContext().getResources().getQuantityString(2131689477, inviteItemBean.getEffectTime());
            mItemTips = String.format(hourQuantityString, inviteItemBean.getEffectTime());
        } else if (effectTimeType == EFFECT_TIME_TYPE_DAY) {
            String dayQuantityString = BaseLib.getContext().getResources().getQuantityString(2131689476, inviteItemBean.getEffectTime());
            mItemTips = String.format(dayQuantityString, inviteItemBean.getEffectTime());
        }
        mShowEndText = true;
        mShowArrow = true;
        mShowReInvite = true;
        mType = TYPE_INVITE_MEMBER;
        mItemEndText = BaseLib.getContext().getString(2131821143);
        mItemId = inviteItemBean.getOpenid();
    }

    public String getItemEndText() {
        return mItemEndText;
    }

    public String getItemIcon() {
        return mItemIcon;
    }

    public int getItemIconResId() {
        return mItemIconResId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getItemLabel() {
        return mItemLabel;
    }

    public String getItemTips() {
        return mItemTips;
    }

    @Override
    public String getItemType() {
        // The key joins the class name, type and id. For example, openid "abc" gives
        // "FamilyGroupListMemberItemBean_1_abc" for a member and "..._2_abc" for an invite, so the
        // two never share a key. A null id appears as "null".
        return FamilyGroupListMemberItemBean.class.getSimpleName() + "_" + mType + "_" + mItemId;
    }

    public int getType() {
        return mType;
    }

    public boolean isCurrentUser() {
        return mCurrentUser;
    }

    public boolean isGuard() {
        return mIsGuard == 1;
    }

    public boolean isOrganizer() {
        return mIsOrganizer;
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public boolean isShowEndText() {
        return mShowEndText;
    }

    public boolean isShowReInvite() {
        return mShowReInvite;
    }

    public void setCurrentUser(boolean currentUser) {
        mCurrentUser = currentUser;
    }

    public void setItemEndText(String itemEndText) {
        mItemEndText = itemEndText;
    }

    public void setItemIcon(String itemIcon) {
        mItemIcon = itemIcon;
    }

    public void setItemIconResId(int itemIconResId) {
        mItemIconResId = itemIconResId;
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    public void setItemLabel(String itemLabel) {
        mItemLabel = itemLabel;
    }

    public void setItemTips(String itemTips) {
        mItemTips = itemTips;
    }

    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
    }

    public void setShowEndText(boolean showEndText) {
        mShowEndText = showEndText;
    }

    public void setShowReInvite(boolean showReInvite) {
        mShowReInvite = showReInvite;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields that equals compares. mIsGuard, mIsOrganizer and mItemIconResId
        // are left out of both, so rows that differ only in those fields are equal. Any field
        // added to one method must be added to the other.
        return Objects.hash(mItemId, mItemIcon, mItemLabel, mItemTips, mShowEndText, mItemEndText, mShowArrow, mShowReInvite, mType, mCurrentUser);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FamilyGroupListMemberItemBean data = (FamilyGroupListMemberItemBean) obj;
        return !(mShowEndText != data.mShowEndText || mShowArrow != data.mShowArrow
                || mShowReInvite != data.mShowReInvite || mType != data.mType || mCurrentUser != data.mCurrentUser
                || !Objects.equals(mItemId, data.mItemId) || !Objects.equals(mItemIcon, data.mItemIcon)
                || !Objects.equals(mItemLabel, data.mItemLabel) || !Objects.equals(mItemTips, data.mItemTips)
                || !Objects.equals(mItemEndText, data.mItemEndText));
    }
}
