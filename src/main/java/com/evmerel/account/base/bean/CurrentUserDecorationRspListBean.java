/*
 * Gson target for the current user's decoration data: an official avatar frame URL, a user type, a
 * flag for showing the decoration entry, and a list of decoration entries. Each entry holds
 * several image URLs, a type, a sku and extra attribute text, which are read back through final
 * getters.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentUserDecorationRspListBean {
    @SerializedName("officialAvatarFrameUrl")
    String mOfficialAvatarFrameUrl;
    @SerializedName("userType")
    int mUserType;

    @SerializedName("showDecorateEnter")
    boolean mShowDecorateEnter;
    /**
     * Filled from the key decorateMaterials. It is null rather than empty when that key is
     * missing, so callers must check for null.
     */
    @SerializedName("decorateMaterials")
    List<CurrentUserDecRspBean> mCurrentUserDecRspBeanList;

    public final List<CurrentUserDecRspBean> getCurrentUserDecRspBeanList() {
        return mCurrentUserDecRspBeanList;
    }

    public final String getOfficialAvatarFrameUrl() {
        return mOfficialAvatarFrameUrl;
    }

    public final int getUserType() {
        return mUserType;
    }

    /**
     * Returns false when showDecorateEnter is absent, since false is the boolean default.
     */
    public final boolean getShowDecorateEnter() {
        return mShowDecorateEnter;
    }

    /**
     * Gson reads mDecID and mDecTinyUrl, but this class has no getter for either.
     */
    public static class CurrentUserDecRspBean {
        @SerializedName("id")
        int mDecID;
        @SerializedName("url")
        String mDecUrl;
        @SerializedName("bigUrl")
        String mDecBigUrl;
        @SerializedName("smallUrl")
        String mDecSmallUrl;
        @SerializedName("tinyUrl")
        String mDecTinyUrl;
        @SerializedName("type")
        int mDecType;
        @SerializedName("sku")
        String mDecSku;
        @SerializedName("videoAvatar")
        private String mVideoAvatar;
        @SerializedName("gifAvatar")
        String mGifAvatar;

        @SerializedName("transheadAvatar")
        private String mTransHeadAvatar;

        /**
         * Kept as raw JSON text. Nothing here parses it, so whoever reads it must decode any
         * structure inside.
         */
        @SerializedName("attributeJson")
        String mAttributeJson;


        public final String getAttributeJson() {
            return mAttributeJson;
        }

        public final String getDecBigUrl() {
            return mDecBigUrl;
        }

        public final String getDecSku() {
            return mDecSku;
        }

        public final String getDecSmallUrl() {
            return mDecSmallUrl;
        }

        public final int getDecType() {
            return mDecType;
        }

        public final String getDecUrl() {
            return mDecUrl;
        }

        public final String getGifAvatar() {
            return mGifAvatar;
        }

        public final String getTransHeadAvatar() {
            return mTransHeadAvatar;
        }

        public final String getVideoAvatar() {
            return mVideoAvatar;
        }


    }
}
