/*
 * Holds the header data for one family member: avatar, nickname, join time, and the self, role and
 * guardian flags. Every instance returns R.layout.item_family_mem_info as its layout. Values come
 * only from the constructor or the setters. equals and hashCode compare all six fields, so two
 * beans built from the same data count as the same item.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;

/**
 * desc   : 家庭成员基本信息
 */
public class FamilyMemInfoBean extends Visitable {

    /**
     * 用户头像
     */
    private String mAvatarUrl;

    /**
     * 用户昵称
     */
    private String mNickname;

    /**
     * 入组时间
     */
    private String mAddTime;

    /**
     * 是否本人
     */
    private boolean mIsSelf;

    /**
     * 用户当前角色
     */
    private int mCurrentRole;

    /**
     * 是否监护人
     */
    private boolean mIsGuard;

    public FamilyMemInfoBean(String avatarUrl, String nickname, String addTime, boolean isSelf, int currentRole, boolean isGuard) {
        mAvatarUrl = avatarUrl;
        mNickname = nickname;
        mAddTime = addTime;
        mIsSelf = isSelf;
        mCurrentRole = currentRole;
        mIsGuard = isGuard;
    }

    @Override
    public int type(AdapterViewHolder adapterViewHolder) {
        // Every instance maps to item_family_mem_info, whatever its field values.
        return R.layout.item_family_mem_info;
    }

    @Override
    public String getItemType() {
        // The type key is the bare class name, so all instances share one key, unlike
        // FamilyMemListItemBean, which appends its item id.
        return FamilyMemInfoBean.class.getSimpleName();
    }

    public boolean isGuard() {
        return mIsGuard;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public boolean isSelf() {
        return mIsSelf;
    }

    public String getAddTime() {
        return mAddTime;
    }

    public int getCurrentRole() {
        return mCurrentRole;
    }

    public void setIsSelf(boolean self) {
        mIsSelf = self;
    }

    public void setGuard(boolean guard) {
        mIsGuard = guard;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public void setCurrentRole(int currentRole) {
        mCurrentRole = currentRole;
    }

    public void setAddTime(String addTime) {
        mAddTime = addTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match through getClass, so a subclass instance is never equal to
        // a FamilyMemInfoBean even when the fields match.
        if (o == null || FamilyMemInfoBean.class != o.getClass()) return false;
        FamilyMemInfoBean that = (FamilyMemInfoBean) o;
        return mIsSelf == that.mIsSelf &&
                mCurrentRole == that.mCurrentRole &&
                mIsGuard == that.mIsGuard &&
                Objects.equals(mAvatarUrl, that.mAvatarUrl) &&
                Objects.equals(mNickname, that.mNickname) &&
                Objects.equals(mAddTime, that.mAddTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal beans have equal hashes.
        // Because the setters change these fields, a bean's hash shifts if it is edited while
        // stored in a hashed collection.
        return Objects.hash(mAvatarUrl, mNickname, mAddTime, mIsSelf, mCurrentRole, mIsGuard);
    }
}
