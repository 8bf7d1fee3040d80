/*
 * Pairs a bizSwitch flag with a nested CompleteInfoGuideBean, both mapped by Gson from the
 * bizSwitch and guideContent keys. toString embeds the nested bean's own toString, or "null" when
 * guideContent was absent.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 账户信息提示开关
 */
public class CompleteInfoGuideBase {
    /**
     * 开关
     */
    @SerializedName("bizSwitch")
    private boolean mBizSwitch;

    /**
     * 需要补充的信息
     */
    @SerializedName("guideContent")
    private CompleteInfoGuideBean mGuideContent;

    /**
     * Returns null when the JSON had no guideContent key, so callers must check it before reading
     * its fields.
     */
    public CompleteInfoGuideBean getGuideContent() {
        return mGuideContent;
    }

    public boolean isBizSwitch() {
        return mBizSwitch;
    }

    public void setBizSwitch(boolean bizSwitch) {
        mBizSwitch = bizSwitch;
    }

    public void setGuideContent(CompleteInfoGuideBean guideContent) {
        mGuideContent = guideContent;
    }

    @Override
    public String toString() {
        return "CompleteInfoGuideBase{"
                + "mBizSwitch=" + mBizSwitch
                + ", mGuideContent=" + mGuideContent
                + '}';
    }
}
