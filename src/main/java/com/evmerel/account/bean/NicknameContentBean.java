/*
 * Gson-mapped content for a nickname prompt: a guide title, guide body text and a suggested random
 * nickname. Each is a String that stays null when its key is missing from the JSON.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class NicknameContentBean {

    @SerializedName("guideContent")
    private String mGuideContent;
    @SerializedName("guideTitle")
    private String mGuideTitle;
    @SerializedName("randomNickname")
    private String mRandomNickname;

    public String getGuideContent() {
        return mGuideContent;
    }

    public String getGuideTitle() {
        return mGuideTitle;
    }

    public String getRandomNickname() {
        return mRandomNickname;
    }

    public void setGuideContent(String guideContent) {
        this.mGuideContent = guideContent;
    }

    public void setGuideTitle(String guideTitle) {
        this.mGuideTitle = guideTitle;
    }

    public void setRandomNickname(String randomNickname) {
        this.mRandomNickname = randomNickname;
    }
}
