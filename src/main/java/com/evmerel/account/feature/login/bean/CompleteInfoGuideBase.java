/*
 * Pairs a boolean business switch with a nested CompleteInfoGuideBean, parsed from "bizSwitch" and
 * "guideContent".
 */
package com.evmerel.account.feature.login.bean;

import com.google.gson.annotations.SerializedName;

public class CompleteInfoGuideBase {
    @SerializedName("bizSwitch")
    private boolean mBizSwitch;
    @SerializedName("guideContent")
    private CompleteInfoGuideBean mGuideContent;


    public final CompleteInfoGuideBean getGuideContent() {
        return this.mGuideContent;
    }

    public final boolean getBizSwitch() {
        return this.mBizSwitch;
    }

    @Override
    public final String toString() {
        return "CompleteInfoGuideBase{mBizSwitch=" + this.mBizSwitch + ", mGuideContent=" + this.mGuideContent + '}';
    }
}
