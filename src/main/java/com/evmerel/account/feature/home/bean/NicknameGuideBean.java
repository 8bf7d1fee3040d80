/*
 * Gson target that pairs a bizSwitch flag with a NicknameContentBean content object; getters read
 * both.
 */
package com.evmerel.account.feature.home.bean;

import com.evmerel.account.base.bean.NicknameContentBean;
import com.google.gson.annotations.SerializedName;

public class NicknameGuideBean {
    /**
     * Stays false when bizSwitch is missing from the JSON, because the field keeps its default.
     */
    @SerializedName("bizSwitch")
    private boolean mBizSwitch;
    @SerializedName("content")
    private NicknameContentBean mContent;

    public final boolean isBizSwitch() {
        return mBizSwitch;
    }

    public final NicknameContentBean getContent() {
        return mContent;
    }


}
