/*
 * Visitable describing one benefit row: a type code, an icon given as a local resource id or a
 * string, a label, tips, optional end text, an arrow flag and highlight and current-user flags.
 * The constructor derives the item id from the type, and getItemType appends that id to the class
 * name, so rows of different types report different item types. equals and hashCode compare every
 * field except the icon resource id, so two rows differing only in that id count as equal.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class FamilyGroupListBenefitItemBean extends Visitable {
    /**
     * Type codes passed to the constructor and stored in mType; they match the numbered list noted
     * at mType.
     */
    public static final int TYPE_FAMILY_PHOTOS = 1;
    public static final int TYPE_CLOUD_SPACE = 2;
    public static final int TYPE_HEALTH_CARE = 3;
    public static final int TYPE_REMOTE_ASSISTANT = 4;
    public static final int TYPE_CHILD_GUARD = 5;

    private String mItemId;

    /**
     * Starts null; the constructor sets only the resource id, so this holds a value only after
     * setItemIcon.
     */
    private String mItemIcon;
    /**
     * 本地资源文件
     */
    private int mItemIconResId;

    private String mItemLabel;
    private String mItemTips;
    /**
     * 是否显示最右边的文案，默认不显示
     */
    private boolean mShowEndText;
    private String mItemEndText;
    /**
     * 是否显示最右边的箭头，默认显示
     */
    private boolean mShowArrow;
    //1-家庭相册，2-云空间升级，3-健康养护，4-远程协助，5-儿童守护
    private int mType;
    /**
     * 表示是否需要对item内容加亮显示
     */
    private boolean mIsHighlight = false;
    /**
     * 表示是否需要对item是否只显示为当前用户
     */
    private boolean mCurrentUser = false;

    /**
     * Example: type 2 gives item id "2", end text hidden and arrow shown; mItemIcon and
     * mItemEndText stay null and both highlight and current-user flags stay false.
     */
    public FamilyGroupListBenefitItemBean(int type, int itemResId, String itemLabel, String itemTips) {
        this.mItemId = String.valueOf(type);
        this.mItemIconResId = itemResId;
        this.mItemLabel = itemLabel;
        this.mItemTips = itemTips;
        this.mShowEndText = false;
        this.mShowArrow = true;
        this.mType = type;
    }

    public String getItemId() {
        return mItemId;
    }

    /**
     * The id is not tied to mType after construction, so changing it alters getItemType and
     * equality but not getType.
     */
    public void setItemId(String itemId) {
        this.mItemId = itemId;
    }

    public String getItemIcon() {
        return mItemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.mItemIcon = itemIcon;
    }

    public int getItemIconResId() {
        return mItemIconResId;
    }

    public void setItemIconResId(int itemIconResId) {
        this.mItemIconResId = itemIconResId;
    }

    public String getItemLabel() {
        return mItemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.mItemLabel = itemLabel;
    }

    public String getItemTips() {
        return mItemTips;
    }

    public void setItemTips(String itemTips) {
        this.mItemTips = itemTips;
    }

    public boolean isShowEndText() {
        return mShowEndText;
    }

    public void setShowEndText(boolean showEndText) {
        this.mShowEndText = showEndText;
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.mShowArrow = showArrow;
    }

    public String getItemEndText() {
        return mItemEndText;
    }

    public void setItemEndText(String itemEndText) {
        this.mItemEndText = itemEndText;
    }

    public int getType() {
        return mType;
    }

    /**
     * Does not update mItemId, so getItemType keeps the suffix of the type given to the
     * constructor.
     */
    public void setType(int type) {
        this.mType = type;
    }

    public boolean isHighlight() {
        return mIsHighlight;
    }

    public void setIsHighlight(boolean isHighlight) {
        this.mIsHighlight = isHighlight;
    }

    public boolean isCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        this.mCurrentUser = currentUser;
    }

    @Override
    public int hashCode() {
        // Leaves out mItemIconResId, matching equals, so equal beans keep equal hash codes.
        return Objects.hash(mItemId, mItemIcon, mItemLabel, mItemTips, mShowEndText, mItemEndText, mShowArrow, mType, mIsHighlight, mCurrentUser);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FamilyGroupListBenefitItemBean.class != obj.getClass()) {
            return false;
        }
        FamilyGroupListBenefitItemBean bean = (FamilyGroupListBenefitItemBean) obj;
        if (mShowEndText != bean.mShowEndText
                || mShowArrow != bean.mShowArrow
                || mType != bean.mType
                || mIsHighlight != bean.mIsHighlight
                || mCurrentUser != bean.mCurrentUser
                || !Objects.equals(mItemId, bean.mItemId)
                || !Objects.equals(mItemIcon, bean.mItemIcon)
                || !Objects.equals(mItemLabel, bean.mItemLabel)
                || !Objects.equals(mItemTips, bean.mItemTips)
                || !Objects.equals(mItemEndText, bean.mItemEndText)
        ) {
            return false;
        }
        return true;
    }

    @Override
    public String getItemType() {
        // Example: an item built with type 3 reports "FamilyGroupListBenefitItemBean_3".
        return FamilyGroupListBenefitItemBean.class.getSimpleName() + "_" + mItemId;
    }

}
