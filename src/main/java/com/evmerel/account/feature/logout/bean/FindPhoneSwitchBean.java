/*
 * Gson body of the server's find-phone switch answer, with both fields kept as strings;
 * handleFindPhoneStatus takes the random-number logout path only when the switch equals "2".
 */
package com.evmerel.account.feature.logout.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName FindPhoneSwitchBean
 * @Description: 查找手机联网功能服务端开关实体类
 */
public class FindPhoneSwitchBean {
    @SerializedName("findPhoneSwitch")
    private String mFindPhoneSwitch;
    @SerializedName("randomNum")
    private String mRandomNum;

    public final String getFindPhoneSwitch() {
        return this.mFindPhoneSwitch;
    }

    public final String getRandomNum() {
        return this.mRandomNum;
    }
}
