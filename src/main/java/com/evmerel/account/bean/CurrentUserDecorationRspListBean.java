/*
 * Carries the parsed answer for the current user's decorations: a list of decoration materials, an
 * official avatar frame URL and an int user type, all bound by Gson to the JSON keys named in the
 * annotations. Each material holds an id, an int type, a SKU, image URLs in several sizes and an
 * attribute payload kept as an unparsed string. Nothing here validates or derives values, so
 * callers must handle null lists and URLs themselves.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentUserDecorationRspListBean {
    /**
     * Null when decorateMaterials is missing; an empty JSON array gives an empty list instead.
     */
    @SerializedName("decorateMaterials")
    List<CurrentUserDecRspBean> mCurrentUserDecRspBeanList;
    @SerializedName("officialAvatarFrameUrl")
    String mOfficialAvatarFrameUrl;
    /**
     * Stored as the raw number, and zero when the key is absent because nothing sets a default.
     */
    @SerializedName("userType")
    int mUserType;

    public List<CurrentUserDecRspBean> getCurrentUserDecRspBeanList() {
        return this.mCurrentUserDecRspBeanList;
    }

    public String getOfficialAvatarFrameUrl() {
        return this.mOfficialAvatarFrameUrl;
    }

    public int getUserType() {
        return this.mUserType;
    }

    public void setCurrentUserDecRspBeanList(List<CurrentUserDecRspBean> currentUserDecRspBeanList) {
        this.mCurrentUserDecRspBeanList = currentUserDecRspBeanList;
    }

    public void setOfficialAvatarFrameUrl(String officialAvatarFrameUrl) {
        this.mOfficialAvatarFrameUrl = officialAvatarFrameUrl;
    }

    public void setUserType(int userType) {
        this.mUserType = userType;
    }

    public static class CurrentUserDecRspBean {
        /**
         * Bound as a plain string, so any structured content inside it is not parsed here and must
         * be decoded by whoever reads it.
         */
        @SerializedName("attributeJson")
        String mAttributeJson;
        /**
         * bigUrl, smallUrl, tinyUrl and url are separate keys, and none of them falls back to
         * another when it is missing.
         */
        @SerializedName("bigUrl")
        String mDecBigUrl;
        @SerializedName("id")
        int mDecID;
        @SerializedName("sku")
        String mDecSku;
        @SerializedName("smallUrl")
        String mDecSmallUrl;
        @SerializedName("tinyUrl")
        String mDecTinyUrl;
        @SerializedName("type")
        int mDecType;
        @SerializedName("url")
        String mDecUrl;

        public String getAttributeJson() {
            return this.mAttributeJson;
        }

        public String getDecBigUrl() {
            return this.mDecBigUrl;
        }

        public int getDecID() {
            return this.mDecID;
        }

        public String getDecSku() {
            return this.mDecSku;
        }

        public String getDecSmallUrl() {
            return this.mDecSmallUrl;
        }

        public String getDecTinyUrl() {
            return this.mDecTinyUrl;
        }

        public int getDecType() {
            return this.mDecType;
        }

        public String getDecUrl() {
            return this.mDecUrl;
        }

        public void setAttributeJson(String attributeJson) {
            this.mAttributeJson = attributeJson;
        }

        public void setDecBigUrl(String decBigUrl) {
            this.mDecBigUrl = decBigUrl;
        }

        public void setDecID(int decID) {
            this.mDecID = decID;
        }

        public void setDecSku(String decSku) {
            this.mDecSku = decSku;
        }

        public void setDecSmallUrl(String decSmallUrl) {
            this.mDecSmallUrl = decSmallUrl;
        }

        public void setDecTinyUrl(String decTinyUrl) {
            this.mDecTinyUrl = decTinyUrl;
        }

        public void setDecType(int decType) {
            this.mDecType = decType;
        }

        public void setDecUrl(String decUrl) {
            this.mDecUrl = decUrl;
        }
    }
}
