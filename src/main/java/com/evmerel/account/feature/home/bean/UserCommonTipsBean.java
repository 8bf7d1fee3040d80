/*
 * Gson target for two int flags, one for the phone rebinding tip and one for the WeChat binding
 * tip, read through getters. Each flag stays 0 when its key is missing from the JSON.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户个人中心通用弹窗气泡信息（手机号修改绑定提示弹窗、微信关联提示气泡）
 */
public class UserCommonTipsBean {
    @SerializedName("showModifyBindTip")
    private int mIsShowChangeBindPhoneTips;
    @SerializedName("showModifyweChatBindTip")
    private int mIsShowWechatBindTips;

    public final int getShowChangeBindPhoneTips() {
        return this.mIsShowChangeBindPhoneTips;
    }

    public final int getShowWechatBindTips() {
        return this.mIsShowWechatBindTips;
    }
}
