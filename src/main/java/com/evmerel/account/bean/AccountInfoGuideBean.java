/*
 * Gson model for a guide configuration: a switch, a title, a numeric type, and a nested
 * AccountInfoGuideConfigBean parsed from the "guideContent" object.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class AccountInfoGuideBean {

    /**
     * Missing keys leave defaults: false for the switch, 0 for the type, and null for the title
     * and nested content, so check getGuideContent for null before using it.
     */
    @SerializedName("bizSwitch")
    private boolean mBizSwitch;

    @SerializedName("guideContent")
    private AccountInfoGuideConfigBean mGuideContent;

    @SerializedName("guideTitle")
    private String mGuideTitle;

    @SerializedName("guideType")
    private int mGuideType;

    public boolean getBizSwitch() {
        return mBizSwitch;
    }

    public AccountInfoGuideConfigBean getGuideContent() {
        return mGuideContent;
    }

    public String getGuideTitle() {
        return mGuideTitle;
    }

    public int getGuideType() {
        return mGuideType;
    }

    public void setBizSwitch(boolean bizSwitch) {
        mBizSwitch = bizSwitch;
    }

    public void setGuideContent(AccountInfoGuideConfigBean guideContent) {
        mGuideContent = guideContent;
    }

    public void setGuideTitle(String guideTitle) {
        mGuideTitle = guideTitle;
    }

    public void setGuideType(int guideType) {
        mGuideType = guideType;
    }
}
