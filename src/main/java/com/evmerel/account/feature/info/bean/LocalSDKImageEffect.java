/*
 * Effect whose isLocal returns true and which carries a material string plus a second string read
 * from imageEffectMaterialShar256; both stay read-only after parsing.
 */
package com.evmerel.account.feature.info.bean;

import com.google.gson.annotations.SerializedName;

public class LocalSDKImageEffect extends BaseImageEffect {

    @SerializedName("imageEffectMaterial")
    private String mImageEffectMaterial;

    @SerializedName("imageEffectMaterialShar256")
    private String mImageEffectMaterialShar256; // shar256

    public LocalSDKImageEffect() {
    }

    /**
     * The only subclass shown here that reports itself local, so callers branching on isLocal send
     * it down the local-material path.
     */
    @Override
    public final boolean isLocal() {
        return true;
    }

    /**
     * Returns the string as parsed; nothing here checks it against the Shar256 value.
     */
    public final String getImageEffectMaterial() {
        return mImageEffectMaterial;
    }

    public final String getImageEffectMaterialShar256() {
        return mImageEffectMaterialShar256;
    }
}
