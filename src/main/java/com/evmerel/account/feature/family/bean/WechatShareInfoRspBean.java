/*
 * Maps share-card details from the server: a title, content text, the jumpUrl link and an avatar
 * image URL. Each is read through a getter and is null when absent.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

public class WechatShareInfoRspBean {

    @SerializedName("title")
    String mTitle;

    @SerializedName("content")
    String mContent;

    @SerializedName("jumpUrl")
    String mUrl;

    @SerializedName("avatar")
    String mAvatarUrl;

    public final String getAvatarUrl() {
        return mAvatarUrl;
    }

    public final String getContent() {
        return mContent;
    }

    public final String getTitle() {
        return mTitle;
    }

    public final String getUrl() {
        return mUrl;
    }
}
