/*
 * Carries one flag from the showModifyBindTip JSON key, stored as an int and read through
 * getIsShowChangeBindPhoneTips; it is 0 when the key is absent.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>用户中心通用tips实体
 */
public class UserCommonTipsBean {
    @SerializedName("showModifyBindTip")
    private int mIsShowChangeBindPhoneTips;

    public int getIsShowChangeBindPhoneTips() {
        return mIsShowChangeBindPhoneTips;
    }

    public void setIsShowChangeBindPhoneTips(int isShowChangeBindPhoneTips) {
        mIsShowChangeBindPhoneTips = isShowChangeBindPhoneTips;
    }
}
