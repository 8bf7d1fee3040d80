/*
 * Describes a decoration listing returned by the server: Gson fills a list of
 * UserDecorationItemRspBean entries from the list key and a flag from selectNone. Each item holds
 * its id, name, price, type, image URLs, a raw attribute JSON string, an SKU, and whether it is in
 * current use. All of it is exposed through plain getters and setters with no logic of its own.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDecorationRspBean {
    @SerializedName("list")
    List<UserDecorationItemRspBean> mUserDecorationItemRspBeanList;
    @SerializedName("selectNone")
    boolean mUseDaafault;

    public List<UserDecorationItemRspBean> getUserDecorationItemRspBeanList() {
        return mUserDecorationItemRspBeanList;
    }

    public boolean isUseDaafault() {
        return mUseDaafault;
    }

    public void setUseDaafault(boolean useDaafault) {
        mUseDaafault = useDaafault;
    }

    public void setUserDecorationItemRspBeanList(List<UserDecorationItemRspBean> userDecorationList) {
        mUserDecorationItemRspBeanList = userDecorationList;
    }

    /**
     * Field names differ from the JSON keys they are filled from. For example, mDecId comes from
     * id and mIsCurrentUse from currentUse, so matching against a reply has to use the annotation
     * values.
     */
    public static class UserDecorationItemRspBean {
        @SerializedName("smallUrl")
        String mDecSmallUrl;
        @SerializedName("bigUrl")
        String mBigUrl;
        @SerializedName("id")
        int mDecId;
        @SerializedName("url")
        String mDecUrl;
        /**
         * Declared as a String, so Gson stores the attributeJson value as text and does not parse
         * its contents into fields.
         */
        @SerializedName("attributeJson")
        String mDecAttributeJson;
        @SerializedName("name")
        String mDecName;
        @SerializedName("price")
        int mDecPrice;
        @SerializedName("type")
        int mDecType;
        /**
         * Read through isCurrentUse and written through setCurrentUse; false when the key is
         * missing.
         */
        @SerializedName("currentUse")
        boolean mIsCurrentUse;
        @SerializedName("sku")
        String mSku;

        public String getDecSmallUrl() {
            return mDecSmallUrl;
        }

        public String getBigUrl() {
            return mBigUrl;
        }

        public int getDecId() {
            return mDecId;
        }

        public String getDecUrl() {
            return mDecUrl;
        }

        public String getDecAttributeJson() {
            return mDecAttributeJson;
        }

        public String getDecName() {
            return mDecName;
        }

        public int getDecPrice() {
            return mDecPrice;
        }

        public int getDecType() {
            return mDecType;
        }

        public boolean isCurrentUse() {
            return mIsCurrentUse;
        }

        public String getSku() {
            return mSku;
        }

        public void setBigUrl(String bigUrl) {
            mBigUrl = bigUrl;
        }

        public void setCurrentUse(boolean currentUse) {
            mIsCurrentUse = currentUse;
        }

        public void setDecAttributeJson(String decAttributeJson) {
            mDecAttributeJson = decAttributeJson;
        }

        public void setDecId(int decId) {
            mDecId = decId;
        }

        public void setDecName(String decName) {
            mDecName = decName;
        }

        public void setDecPrice(int decPrice) {
            mDecPrice = decPrice;
        }

        public void setDecSmallUrl(String decSmallUrl) {
            mDecSmallUrl = decSmallUrl;
        }

        public void setDecType(int decType) {
            mDecType = decType;
        }

        public void setDecUrl(String decUrl) {
            mDecUrl = decUrl;
        }

        public void setSku(String sku) {
            mSku = sku;
        }
    }

}
