/*
 * Serializable holder for recall data: an int flag plus three strings for a pass-through
 * parameter, a third-party package name and a third-party app ID. Values are only stored and
 * returned, and no setter checks or changes its input.
 */
package com.vivo.tipssdk.data.bean;

import java.io.Serializable;

/**
 * 召回信息类
 */
public class RecallInfo implements Serializable {

    // 召回标志 -int
    private int recallFlag = 0;
    // 透传参数 -String
    private String thirdParam;
    // 第三方包名 -String
    private String appPackage;
    // 第三方应用ID
    private String thirdAppId;

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so an empty value reads thirdParam='' and
        // a null one reads thirdParam='null'.
        return "RecallInfo{" +
                "recallFlag=" + recallFlag +
                ", thirdParam='" + thirdParam + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", thirdAppId='" + thirdAppId + '\'' +
                '}';
    }

    public String getAppPackage() {
        return appPackage;
    }

    public int getRecallFlag() {
        return recallFlag;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public String getThirdParam() {
        return thirdParam;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Any int is kept as given; the flag is 0 until this is called.
     */
    public void setRecallFlag(int recallFlag) {
        this.recallFlag = recallFlag;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public void setThirdParam(String thirdParam) {
        this.thirdParam = thirdParam;
    }
}
