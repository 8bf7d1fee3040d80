/*
 * Holds the user center page's card and notification configuration as Gson maps it from JSON: two
 * text strings, a list of UserCenterCardInfo and a list of UserCenterNotifyInfo, all exposed
 * through plain getters and setters.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户中心页卡片配置信息
 * */
public class UserCenterCardNotiRsp {
    /**
     * Despite the field name, this takes its value from the JSON key title.
     */
    @SerializedName("title")
    private String mTextConfigMyVivoBar;
    @SerializedName("textConfigMyVivoInstall")
    private String mTextConfigMyVivoInstall;
    /**
     * Both lists stay null when their keys are missing from the reply, so a caller has to check
     * before iterating.
     */
    @SerializedName("userCenterCardInfos")
    private List<UserCenterCardInfo> mUserCenterCardInfos;
    @SerializedName("userCenterNotifyInfos")
    private List<UserCenterNotifyInfo> mUserCenterNotifyInfos;

    public String getTextConfigMyVivoBar() {
        return mTextConfigMyVivoBar;
    }

    public String getTextConfigMyVivoInstall() {
        return mTextConfigMyVivoInstall;
    }

    public List<UserCenterCardInfo> getUserCenterCardInfos() {
        return mUserCenterCardInfos;
    }

    public List<UserCenterNotifyInfo> getUserCenterNotifyInfos() {
        return mUserCenterNotifyInfos;
    }

    public void setTextConfigMyVivoBar(String textConfigMyVivoBar) {
        mTextConfigMyVivoBar = textConfigMyVivoBar;
    }

    public void setTextConfigMyVivoInstall(String textConfigMyVivoInstall) {
        mTextConfigMyVivoInstall = textConfigMyVivoInstall;
    }

    public void setUserCenterCardInfos(List<UserCenterCardInfo> userCenterCardInfos) {
        mUserCenterCardInfos = userCenterCardInfos;
    }

    public void setUserCenterNotifyInfos(List<UserCenterNotifyInfo> userCenterNotifyInfos) {
        mUserCenterNotifyInfos = userCenterNotifyInfos;
    }
}
