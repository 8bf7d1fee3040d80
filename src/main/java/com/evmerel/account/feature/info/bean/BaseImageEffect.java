/*
 * Common base for image effects that Gson parses. The id, name, thumbnail and type come from the
 * JSON keys named in each SerializedName, and subclasses answer isLocal to tell local-material
 * effects from the others. After parsing, state is read through final getters. Only the name and
 * type can be changed afterwards, which OriginImageEffect uses to build an entry with no server
 * data.
 */
package com.evmerel.account.feature.info.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public abstract class BaseImageEffect {

    @SerializedName("imageEffectId")
    private int mImageEffectId;

    @SerializedName("imageEffectName")
    private String mImageEffectName;

    @SerializedName("imageEffectThumbnail")
    private String mImageEffectThumbnail;

    @SerializedName("imageEffectType")
    private int mImageEffectType;

    /**
     * These two public fields carry load state and the source bitmap between steps; being
     * transient, Gson neither reads nor reflects into them when it parses an effect.
     */
    public transient boolean mIsLoadFail = false;

    public transient Bitmap mOriginBitmap;

    /**
     * Only LocalSDKImageEffect returns true; AiImageEffect and OriginImageEffect both return
     * false.
     */
    public abstract boolean isLocal();

    public BaseImageEffect() {
    }

    public final int getImageEffectId() {
        return mImageEffectId;
    }

    public final String getImageEffectName() {
        return mImageEffectName;
    }

    public final String getImageEffectThumbnail() {
        return mImageEffectThumbnail;
    }

    public final int getImageEffectType() {
        return mImageEffectType;
    }

    public final void setImageEffectName(String imageEffectName) {
        mImageEffectName = imageEffectName;
    }

    /**
     * Sets the type to -1 instead of the int default 0; OriginImageEffect calls this first in its
     * constructor.
     */
    public final void resetImageEffectType() {
        mImageEffectType = -1;
    }

    @Override
    public final String toString() {
        // Leaves out the thumbnail and the transient fields, so two effects that differ only there
        // print the same text.
        return "BaseImageEffect{" +
                "mName='" + mImageEffectName + '\'' +
                ", mId=" + mImageEffectId +
                ", mType=" + mImageEffectType +
                '}';
    }
}
