/*
 * Aggregates the full profile the account center shows: avatars in several forms, nickname state,
 * region, SKU, user type, open id, colors, video avatar data and tip flags. It is a mutable holder
 * filled through setters. Several fields (emergency schedule count and title, official status,
 * main and sub colors, video cover URL, video avatar auditing, the tip flags) have no setter in
 * this class, so instances built through its methods keep those at 0, null or false. The cache
 * marker starts false and only markAsCacheData changes it.
 */
package com.evmerel.account.feature.home.bean;

/**
 * @Description 账号中心需要的完整用户实体类
 */
public class AccountMainInfoBean {
    private String mAvatarBigUrl;
    private String mAvatarCaseUrl;
    private String mAvatarUrl;
    private String mBackgroundWallUrl;
    private int mEmergencyScheduleNum;
    private String mEmergencyScheduleTitle;
    private String mEncryptName;
    private String mGifAvatarUrl;
    /**
     * Written only by markAsCacheData; no method clears it, so a bean once marked as cache stays
     * marked.
     */
    private boolean mIsCacheData;
    /**
     * Set through setDefaultNickname and read by isDefaultNickname; false until set.
     */
    private boolean mIsDefaultNickname;
    /**
     * Set through setNicknameUnderReview; false until set.
     */
    private boolean mIsNicknameUnderReview;
    private String mNickName;
    /**
     * Read by isNicknameBubbleShow; false until setNicknameBubbleShow(true).
     */
    private boolean mNicknameBubbleShow;
    private String mOfficialCaseUrl;
    private String mRegionCode;
    private String mSku;
    private String mTransHeadAvatar;
    private int mUserType;
    private String mVideoAvatarUrl;
    private boolean mIsShowBindPhoneTips = false;
    private boolean mIsShowRealNameAuthTips = false;
    private String mOpenId;
    private int mOfficialStatus;
    private String mMainColor;
    private String mSubColor;
    private String mVideoCoverUrl;
    private boolean mVideoAvatarAuditing;

    public final void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public final void setNicknameBubbleShow(boolean nicknameBubbleShow) {
        this.mNicknameBubbleShow = nicknameBubbleShow;
    }

    public final void setOfficialCaseUrl(String officialCaseUrl) {
        this.mOfficialCaseUrl = officialCaseUrl;
    }

    public final void setRegionCode(String regionCode) {
        this.mRegionCode = regionCode;
    }

    /**
     * Sets the bind-phone tip flag to false; repeated calls have the same effect.
     */
    public final void hideBindPhoneTips() {
        this.mIsShowBindPhoneTips = false;
    }

    public final void setSku(String sku) {
        this.mSku = sku;
    }

    public final void setTransHeadAvatar(String transHeadAvatar) {
        this.mTransHeadAvatar = transHeadAvatar;
    }

    public final void setUserType(int userType) {
        this.mUserType = userType;
    }

    public final void setVideoAvatarUrl(String videoAvatarUrl) {
        this.mVideoAvatarUrl = videoAvatarUrl;
    }

    public final String getAvatarBigUrl() {
        return this.mAvatarBigUrl;
    }

    public final String getAvatarCaseUrl() {
        return this.mAvatarCaseUrl;
    }

    public final String getAvatarUrl() {
        return this.mAvatarUrl;
    }

    public final String getBackgroundWallUrl() {
        return this.mBackgroundWallUrl;
    }

    public final String getEncryptName() {
        return this.mEncryptName;
    }

    public final String getGifAvatarUrl() {
        return this.mGifAvatarUrl;
    }

    public final boolean isDefaultNickname() {
        return this.mIsDefaultNickname;
    }

    public final boolean isNicknameUnderReview() {
        return this.mIsNicknameUnderReview;
    }

    public final String getNickName() {
        return this.mNickName;
    }

    public final boolean isNicknameBubbleShow() {
        return this.mNicknameBubbleShow;
    }

    public final String getOfficialCaseUrl() {
        return this.mOfficialCaseUrl;
    }

    public final String getRegionCode() {
        return this.mRegionCode;
    }

    public final String getSku() {
        return this.mSku;
    }

    public final String getTransHeadAvatar() {
        return this.mTransHeadAvatar;
    }

    /**
     * Returns 0 until setUserType is called.
     */
    public final int getUserType() {
        return this.mUserType;
    }

    public final String getVideoAvatarUrl() {
        return this.mVideoAvatarUrl;
    }

    public final boolean isCacheData() {
        return this.mIsCacheData;
    }

    public final void setAvatarBigUrl(String avatarBigUrl) {
        this.mAvatarBigUrl = avatarBigUrl;
    }

    public final void setAvatarCaseUrl(String avatarCaseUrl) {
        this.mAvatarCaseUrl = avatarCaseUrl;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    public final void setBackgroundWallUrl(String backgroundWallUrl) {
        this.mBackgroundWallUrl = backgroundWallUrl;
    }

    /**
     * One-way switch that flags this bean as cached data; isCacheData then returns true for the
     * life of the object.
     */
    public final void markAsCacheData() {
        this.mIsCacheData = true;
    }

    public final void setEncryptName(String encryptName) {
        this.mEncryptName = encryptName;
    }

    public final void setGifAvatarUrl(String gifAvatarUrl) {
        this.mGifAvatarUrl = gifAvatarUrl;
    }

    public final void setDefaultNickname(boolean defaultNickname) {
        this.mIsDefaultNickname = defaultNickname;
    }

    public final void setNicknameUnderReview(boolean nicknameUnderReview) {
        this.mIsNicknameUnderReview = nicknameUnderReview;
    }

    public final void setOpenId(String openId) {
        this.mOpenId = openId;
    }

    public final String getOpenId() {
        return this.mOpenId;
    }

    /**
     * No setter exists for this field in the class, so instances filled only through this class's
     * methods return 0.
     */
    public final int getOfficialStatus() {
        return this.mOfficialStatus;
    }

    /**
     * Returns null for instances filled only through this class's setters, since the color fields
     * have none.
     */
    public final String getMainColor() {
        return this.mMainColor;
    }

    public final String getSubColor() {
        return this.mSubColor;
    }

    /**
     * Like the colors, this has no setter here and stays null unless written by other means such
     * as reflection.
     */
    public final String getVideoCoverUrl() {
        return this.mVideoCoverUrl;
    }

    /**
     * false for any instance where this flag was never written, as the class offers no setter for
     * it.
     */
    public final boolean isVideoAvatarAuditing() {
        return this.mVideoAvatarAuditing;
    }

}
