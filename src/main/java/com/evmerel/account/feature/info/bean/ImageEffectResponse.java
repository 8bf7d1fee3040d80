/*
 * Gson target for an effects-list response: public fields hold the list of effects, a timeout
 * value and an image URL, with no logic of its own.
 */
package com.evmerel.account.feature.info.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageEffectResponse {

    @SerializedName("imageEffectList")
    public List<BaseImageEffect> mImageEffectList;

    @SerializedName("imageEffectTimeOut")
    public long mImageEffectTimeOut;

    @SerializedName("imageUrl")
    public String mImageUrl;
}
