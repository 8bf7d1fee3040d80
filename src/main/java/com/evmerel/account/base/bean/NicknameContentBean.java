/*
 * Gson fills this holder for nickname guidance: a guide title, guide content and a suggested
 * random nickname, exposed through read-only getters. A key missing from the JSON leaves its field
 * null.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

public class NicknameContentBean {
    @SerializedName("guideContent")
    private String mGuideContent;
    @SerializedName("guideTitle")
    private String mGuideTitle;
    @SerializedName("randomNickname")
    private String mRandomNickname;

    public final String getGuideContent() {
        return mGuideContent;
    }

    public final String getGuideTitle() {
        return mGuideTitle;
    }

    public final String getRandomNickname() {
        return mRandomNickname;
    }
}
