package com.evmerel.account.bean;

import java.util.Objects;

/**
 * Describes one service entry in the family group screen: a type code, an icon resource id, an
 * optional animation resource name, a label, tips and a tip color resource. All values are set
 * through the constructors or setters and are read back unchanged. Two entries are equal when all
 * six fields match, while the item type key depends only on the type code.
 */
public class FamilyGroupServiceItemBean extends Visitable {
    //家庭相册
    public static final int TYPE_FAMILY_PHOTOS = 1;
    //云空间
    public static final int TYPE_CLOUD_SPACE = 2;
    //健康管家
    public static final int TYPE_HEALTH_CARE = 3;
    //远程协助
    public static final int TYPE_REMOTE_ASSISTANT = 4;
    //儿童守护
    public static final int TYPE_CHILD_GUARD = 5;
    //安全事件
    public static final int TYPE_SECURITY_EVENT = 6;
    //查找手机
    public static final int TYPE_FIND_PHONE = 7;

    private int mItemIconResId;
    private String mAnimResource;
    private String mItemLabel;
    private String mItemTips;
    private int mItemTipColorRes;
    private int mType;

    /**
     * Delegates to the full constructor with an empty animation resource name and a fixed default
     * tip color resource id.
     */
    public FamilyGroupServiceItemBean(int type, int resId, String label, String tips) {
        this(type, resId, "", label, tips, 2131099694);
    }

    /**
     * Stores every argument as given, with no null or range checks.
     */
    public FamilyGroupServiceItemBean(int type, int resId, String animResource, String label, String tips, int colorRes) {
        mItemIconResId = resId;
        mAnimResource = animResource;
        mItemLabel = label;
        mItemTips = tips;
        mItemTipColorRes = colorRes;
        mType = type;
    }

    public String getAnimResource() {
        return mAnimResource;
    }

    public int getItemIconResId() {
        return mItemIconResId;
    }


    public String getItemLabel() {
        return mItemLabel;
    }

    public int getItemTipColorRes() {
        return mItemTipColorRes;
    }

    public String getItemTips() {
        return mItemTips;
    }

    @Override
    public String getItemType() {
        // For example, type 3 gives "FamilyGroupServiceItemBean_3", so entries with the same type
        // share a key even when their labels differ.
        return FamilyGroupServiceItemBean.class.getSimpleName() + "_" + mType;
    }

    public int getType() {
        return mType;
    }

    public void setAnimResource(String animResource) {
        mAnimResource = animResource;
    }

    public void setItemIconResId(int itemIconResId) {
        mItemIconResId = itemIconResId;
    }

    public void setItemLabel(String itemLabel) {
        mItemLabel = itemLabel;
    }

    public void setItemTipColorRes(int itemTipColorRes) {
        mItemTipColorRes = itemTipColorRes;
    }

    public void setItemTips(String itemTips) {
        mItemTips = itemTips;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Returns false whatever mAnimResource holds. getAnimResource still returns the stored name.
     */
    public boolean showServiceAnim() {
        return false;
    }

    @Override
    public int hashCode() {
        // Covers the same six fields as equals, so equal entries hash alike.
        return Objects.hash(mItemIconResId, mItemLabel, mItemTips, mItemTipColorRes, mAnimResource, mType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FamilyGroupServiceItemBean data = (FamilyGroupServiceItemBean) obj;
        return !(mItemIconResId != data.mItemIconResId || mItemTipColorRes != data.mItemTipColorRes || mType != data.mType
                || !Objects.equals(mItemLabel, data.mItemLabel) || !Objects.equals(mItemTips, data.mItemTips)
                || !Objects.equals(mAnimResource, data.mAnimResource));
    }
}
