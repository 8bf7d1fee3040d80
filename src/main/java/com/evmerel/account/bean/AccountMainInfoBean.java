/*
 * Carries one snapshot of account-header data: avatar and background URLs, the nickname with its
 * review and default flags, the encrypted name, region, user type and two tip flags.
 * AccountMainData.updateAccountMainInfo fills a fresh instance on each call, so later changes to
 * that object's fields do not reach a snapshot already built. equals and hashCode cover all
 * fourteen fields, so two snapshots built from identical state compare equal.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class AccountMainInfoBean {


    private String mAvatarUrl;
    private String mNickName;
    private String mEncryptName;
    private String mAvatarCaseUrl;
    private boolean mIsNicknameUnderReview;
    private boolean mNicknameBubbleShow;
    /**
     * Filled from AccountMainData's own region field, not from the AccountManager2 region code
     * that decides which tip to show, so the two can differ.
     */
    private String mRegionCode;
    private boolean mIsDefaultNickname;
    private int mUserType;
    private String mOfficialCaseUrl;
    private String mBackgroundWallUrl;
    private String mAvatarBigUrl;
    /**
     * Both tip flags start false. updateAccountMainInfo turns on at most one of them and leaves
     * both false when neither tip applies.
     */
    private boolean mIsShowBindPhoneTips = false;
    private boolean mIsShowRealNameAuthTips = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AccountMainInfoBean.class != o.getClass()) {
            return false;
        }

        AccountMainInfoBean that = (AccountMainInfoBean) o;
        // The six primitive fields are compared first, then the eight strings with Objects.equals,
        // where two nulls count as equal. A new field must be added here and in hashCode.
        if (mNicknameBubbleShow != that.mNicknameBubbleShow || mIsNicknameUnderReview != that.mIsNicknameUnderReview ||
                mIsDefaultNickname != that.mIsDefaultNickname || mUserType != that.mUserType ||
                 mIsShowBindPhoneTips != that.mIsShowBindPhoneTips
                || mIsShowRealNameAuthTips != that.mIsShowRealNameAuthTips) {
            return false;
        }
        if (!Objects.equals(mAvatarUrl, that.mAvatarUrl)) {
            return false;
        }
        if (!Objects.equals(mNickName, that.mNickName)) {
            return false;
        }
        if (!Objects.equals(mEncryptName, that.mEncryptName)) {
            return false;
        }
        if (!Objects.equals(mAvatarCaseUrl, that.mAvatarCaseUrl)) {
            return false;
        }
        if (!Objects.equals(mBackgroundWallUrl, that.mBackgroundWallUrl)) {
            return false;
        }
        if (!Objects.equals(mRegionCode, that.mRegionCode)) {
            return false;
        }
        if (!Objects.equals(mAvatarBigUrl, that.mAvatarBigUrl)) {
            return false;
        }
        return Objects.equals(mOfficialCaseUrl, that.mOfficialCaseUrl);
    }

    public String getAvatarBigUrl() {
        return mAvatarBigUrl;
    }

    public String getAvatarCaseUrl() {
        return mAvatarCaseUrl;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getBackgroundWallUrl() {
        return mBackgroundWallUrl;
    }

    public String getEncryptName() {
        return mEncryptName;
    }

    public boolean getIsDefaultNickname() {
        return mIsDefaultNickname;
    }

    public boolean getIsNicknameUnderReview() {
        return mIsNicknameUnderReview;
    }

    public String getNickName() {
        return mNickName;
    }

    /**
     * updateAccountMainInfo sets this true only when the isBubbleShow preference is "1" and the
     * nickname is flagged as the default one.
     */
    public boolean getNickNameBubbleShow() {
        return mNicknameBubbleShow;
    }

    public String getOfficialCaseUrl() {
        return mOfficialCaseUrl;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public int getUserType() {
        return mUserType;
    }

    /**
     * Hashes exactly the fourteen fields that equals compares, in a different order. Equal objects
     * still pass equal values in the same order, so they produce equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mAvatarUrl, mNickName, mEncryptName, mNicknameBubbleShow, mIsNicknameUnderReview, mAvatarCaseUrl, mBackgroundWallUrl
                , mRegionCode, mIsDefaultNickname, mUserType, mOfficialCaseUrl, mIsShowBindPhoneTips, mIsShowRealNameAuthTips, mAvatarBigUrl);
    }

    public boolean isShowBindPhoneTips() {
        return mIsShowBindPhoneTips;
    }

    public boolean isShowRealNameAuthTips() {
        return mIsShowRealNameAuthTips;
    }

    public void setAvatarBigUrl(String avatarBigUrl) {
        mAvatarBigUrl = avatarBigUrl;
    }

    public void setAvatarCaseUrl(String avatarCaseUrl) {
        mAvatarCaseUrl = avatarCaseUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public void setBackgroundWallUrl(String backgroundWallUrl) {
        mBackgroundWallUrl = backgroundWallUrl;
    }

    public void setEncryptName(String encryptName) {
        mEncryptName = encryptName;
    }

    public void setIsDefaultNickname(boolean isDefaultNickname) {
        mIsDefaultNickname = isDefaultNickname;
    }

    public void setIsNicknameUnderReview(boolean isUnderReview) {
        mIsNicknameUnderReview = isUnderReview;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setNicknameBubbleShow(boolean nicknameBubbleShow) {
        mNicknameBubbleShow = nicknameBubbleShow;
    }

    public void setOfficialCaseUrl(String officialCaseUrl) {
        mOfficialCaseUrl = officialCaseUrl;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }

    /**
     * Nothing here keeps the two tip flags exclusive. A caller that turns one on sets the other
     * off itself, as updateAccountMainInfo does.
     */
    public void setShowBindPhoneTips(boolean showBindPhoneTips) {
        mIsShowBindPhoneTips = showBindPhoneTips;
    }

    public void setShowRealNameAuthTips(boolean showRealNameAuthTips) {
        mIsShowRealNameAuthTips = showRealNameAuthTips;
    }

    public void setUserType(int userType) {
        mUserType = userType;
    }
}
