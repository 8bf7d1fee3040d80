/*
 * Gson target for an image-cropping reply: aspect ratio and score as strings, width and height as
 * ints, and a box as an int array.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

public class CroppingImageResponse {
    @SerializedName("aspectRatio")
    private String mAspectRatio;
    @SerializedName("box")
    private int[] mBox;
    @SerializedName("height")
    private int mHeight;
    @SerializedName("score")
    private String mScore;
    @SerializedName("width")
    private int mWidth;
}
