/*
 * Models one row of the family group list as a Visitable. Each of the three constructors builds
 * one kind of row. The first builds the fixed child-guard entry from a drawable id, label and tip.
 * The second builds a group member from a FamilyGroupItemBean, and the third a pending invite from
 * an InviteItemBean. Each sets mType, a string mItemId, text and arrow flags. getItemType combines
 * the class name with mItemId. equals and hashCode cover every display field except
 * mItemIconResId. The highlight and current-user flags can change after construction through
 * setters.
 */
package com.evmerel.account.bean;

import com.evmerel.account.adapter.viewholder.AdapterViewHolder;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

import java.util.Objects;
import com.evmerel.account.feature.family.bean.FamilyGroupRspBean;

/**
 * 家人群列表的每一项Bean
 */
public class FamilyGroupListItemBean extends Visitable {
    /**
     * 普通家人群成员
     */
    public static final int TYPE_FAMILY_MEMBER = 0;

    /**
     * 邀请加入
     */
    public static final int TYPE_INVITE_MEMBER = 1;

    /**
     * 让我照顾
     */
    public static final int TYPE_CHILD_GUARD = 2;

    /**
     * 普通家人群成员
     * 邀请加入
     * 让我照顾
     */
    private int mType;

    /**
     * 图标资源id
     */
    private int mItemIconResId;

    /**
     * 显示网络头像，一般是家人群成员头像
     */
    private String mItemIcon;

    /**
     * 家人群列表的每一项标题
     */
    private String mItemLabel;

    /**
     * 列表项内容
     */
    private String mItemTips;

    /**
     * 是否显示尾部文字
     */
    private boolean mShowEndText;

    /**
     * 尾部文字
     */
    private String mItemEndText;

    /**
     * 是否展示右箭头
     */
    private boolean mShowArrow;

    /**
     * 是否高亮显示已选择
     * 默认不高亮
     */
    private boolean mIsHighlight = false;

    /**
     * 是否是当前用户
     * 默认不是
     */
    private boolean mCurrentUser = false;

    /**
     * 列表项ID
     */
    private String mItemId;

    /**
     * 初始化让我照顾项
     */
    public FamilyGroupListItemBean(int drawIcon, String label, String tip) {
        // The id is "2", the string form of TYPE_CHILD_GUARD, so getItemType yields
        // "FamilyGroupListItemBean_2". The icon comes from a drawable id and mItemIcon stays null.
        mItemId = String.valueOf(TYPE_CHILD_GUARD);
        mItemIconResId = drawIcon;
        mItemLabel = label;
        mItemTips = tip;
        mShowEndText = false;
        mShowArrow = true;
        mType = TYPE_CHILD_GUARD;
    }

    /**
     * 初始化家人群成员
     */
    public FamilyGroupListItemBean(FamilyGroupRspBean.FamilyGroupItemBean itemBean, boolean currentUser) {
        // A member's id is its openid. mItemIconResId stays 0, so the avatar string is the only
        // icon source for this kind.
        mItemId = itemBean.getOpenid();
        mItemIcon = itemBean.getAvatar();
        mCurrentUser = currentUser;

        mItemLabel = itemBean.getNickname();
        // Roles 0, 1 and 2 each pick a different string resource for the tips. Any other role
        // leaves mItemTips null.
        switch (itemBean.getAccountRole()) {
            case 0:
                mItemTips = BaseLib.getContext().getResources().getString(2131821663);
                break;
            case 1:
                mItemTips = BaseLib.getContext().getResources().getString(2131821662);
                break;
            case 2:
                mItemTips = BaseLib.getContext().getResources().getString(2131821661);
                break;
        }

        // Only beGuarded == 1 turns on the end text. Any other value hides it and leaves
        // mItemEndText null.
        if (itemBean.getBeGuarded() == 1) {
            mShowEndText = true;
            mItemEndText = BaseLib.getContext().getResources().getString(2131821018);
        } else {
            mShowEndText = false;
        }

        mShowArrow = true;
        mType = TYPE_FAMILY_MEMBER;
    }


    /**
     * 初始化家人邀请
     */
    public FamilyGroupListItemBean(FamilyGroupRspBean.InviteItemBean itemBean) {

        mItemIcon = itemBean.getAvatar();

        mItemLabel = itemBean.getNickname();

        // The tips text comes from a resource format string. Its single argument is the invite
        // time rendered by FunctionUtils.formatTimeUnit according to timeType.
        mItemTips = String.format(BaseLib.getContext().getResources().getString(2131821020),
                FunctionUtils.formatTimeUnit(itemBean.getTimeType(), itemBean.getInviteTime()));

        mShowEndText = false;
        mShowArrow = false;
        mType = TYPE_INVITE_MEMBER;

        // The invite id is "1_" plus the nickname: "Ann" gives "1_Ann", and a null nickname gives
        // "1_null". Two invites with the same nickname therefore share an id and an item type.
        mItemId = "1_" + mItemLabel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, so a subclass instance is never equal to this one.
        if (o == null || FamilyGroupListItemBean.class != o.getClass())
            return false;
        FamilyGroupListItemBean itemBean = (FamilyGroupListItemBean) o;
        // Compares display state and the selection flags. Two items that differ only in
        // mItemIconResId count as equal.
        return mShowEndText == itemBean.mShowEndText && mShowArrow == itemBean.mShowArrow && mType == itemBean.mType
                && mIsHighlight == itemBean.mIsHighlight && mCurrentUser == itemBean.mCurrentUser
                && Objects.equals(mItemId, itemBean.mItemId) && Objects.equals(mItemIcon, itemBean.mItemIcon)
                && Objects.equals(mItemLabel, itemBean.mItemLabel) && Objects.equals(mItemTips, itemBean.mItemTips)
                && Objects.equals(mItemEndText, itemBean.mItemEndText);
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
        // For example, a member with openid "abc" gives "FamilyGroupListItemBean_abc". Items with
        // the same id share an item type even when their kinds differ.
        return FamilyGroupListItemBean.class.getSimpleName() + "_" + mItemId;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping the two consistent.
        return Objects.hash(mItemId, mItemIcon, mItemLabel, mItemTips, mShowEndText, mItemEndText, mShowArrow, mType,
                mIsHighlight, mCurrentUser);
    }

    public boolean isCurrentUser() {
        return mCurrentUser;
    }

    public boolean isHighlight() {
        return mIsHighlight;
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public boolean isShowEndText() {
        return mShowEndText;
    }

    /**
     * This setter and the others change fields read by equals and hashCode. Mutating an item
     * already held in a hash-based collection changes its hash.
     */
    public void setCurrentUser(boolean currentUser) {
        mCurrentUser = currentUser;
    }

    public void setIsHighlight(boolean isHighlight) {
        mIsHighlight = isHighlight;
    }

    public void setItemEndText(String itemEndText) {
        this.mItemEndText = itemEndText;
    }

    public void setItemIcon(String itemIcon) {
        this.mItemIcon = itemIcon;
    }

    public void setItemIconResId(int itemIconResId) {
        this.mItemIconResId = itemIconResId;
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    public void setItemLabel(String itemLabel) {
        this.mItemLabel = itemLabel;
    }

    public void setItemTips(String itemTips) {
        this.mItemTips = itemTips;
    }

    public void setShowArrow(boolean showArrow) {
        this.mShowArrow = showArrow;
    }

    public void setShowEndText(boolean ShowEndText) {
        this.mShowEndText = ShowEndText;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int type(AdapterViewHolder visitor) {
        // Returns the same constant for all three kinds; the visitor argument is not read.
        return 2131493133;
    }
}
