/*
 * Wraps a boolean bizSwitch and a nested NicknameContentBean parsed from the "content" object. The
 * switch reads false when its key is absent.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 昵称引导信息
 */
public class NicknameGuideBean {
    @SerializedName("bizSwitch")
    private boolean mBizSwitch;

    /**
     * Null when the "content" object is missing, so callers check it before reading its strings.
     */
    @SerializedName("content")
    private NicknameContentBean mContent;

    public boolean getBizSwitch() {
        return mBizSwitch;
    }

    public NicknameContentBean getContent() {
        return mContent;
    }

    public void setBizSwitch(boolean bizSwitch) {
        this.mBizSwitch = bizSwitch;
    }

    public void setContent(NicknameContentBean content) {
        this.mContent = content;
    }

}
