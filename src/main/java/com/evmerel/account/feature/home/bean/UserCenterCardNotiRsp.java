package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The JSON key title fills mTextConfigMyVivoBar; each list is null when its key is absent.
 */
public class UserCenterCardNotiRsp {
    /**
     * title
     */
    @SerializedName("title")
    private String mTextConfigMyVivoBar;

    /**
     * 文本
     */
    @SerializedName("textConfigMyVivoInstall")
    private String mTextConfigMyVivoInstall;

    @SerializedName("userCenterCardInfos")
    private List<UserCenterCardInfo> mUserCenterCardInfos;

    /**
     * 通知栏信息
     */
    @SerializedName("userCenterNotifyInfos")
    private List<UserCenterNotifyInfo> mUserCenterNotifyInfos;

    /** Returns the card list, null when the key is absent. */
    public List<UserCenterCardInfo> getUserCenterCardInfos() {
        return mUserCenterCardInfos;
    }

    /** Returns the notice list, null when the key is absent. */
    public List<UserCenterNotifyInfo> getUserCenterNotifyInfos() {
        return mUserCenterNotifyInfos;
    }
}
