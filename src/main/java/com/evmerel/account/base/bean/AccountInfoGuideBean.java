/*
 * Gson target for the account-info completion guide: a business switch, a guide type, a title and
 * a nested AccountInfoGuideConfigBean holding the default profile values.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @describe 账号信息完善引导bean
 */
public class AccountInfoGuideBean {
    /**
     * 业务开关
     */
    @SerializedName("bizSwitch")
    private boolean mBizSwitch;

    /**
     * 引导类型
     */
    @SerializedName("guideType")
    private int mGuideType;

    /**
     * 引导标题
     */
    @SerializedName("guideTitle")
    private String mGuideTitle;

    /**
     * 引导内容配置
     */
    @SerializedName("guideContent")
    private AccountInfoGuideConfigBean mGuideContent;

    /**
     * Reads false when bizSwitch is missing from the response, because a boolean field defaults to
     * false.
     */
    public final boolean getBizSwitch() {
        return mBizSwitch;
    }

    /**
     * Null when the response has no guideContent object.
     */
    public final AccountInfoGuideConfigBean getGuideContent() {
        return mGuideContent;
    }

    public final String getGuideTitle() {
        return mGuideTitle;
    }
}
