/*
 * Gson target for the user's decoration list: a flag read from selectNone and a list of items.
 * Each item describes one decoration with id, name, image URLs, type, price, SKU and whether it is
 * in use. Fields are package-private and exposed only through final getters, so code outside the
 * package cannot change them after parsing.
 */
package com.evmerel.account.feature.info.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDecorationRspBean {

    /**
     * default
     */
    @SerializedName("selectNone")
    boolean mUseDaafault;

    /**
     * Null when the response has no list key; the getter returns this same list object, not a
     * copy.
     */
    @SerializedName("list")
    List<UserDecorationItemRspBean> mUserDecorationItemRspBeanList;

    public final List<UserDecorationItemRspBean> getUserDecorationItemRspBeanList() {
        return mUserDecorationItemRspBeanList;
    }

    /**
     * Returns the value read from selectNone, or false when the key is absent.
     */
    public final boolean getUseDefault() {
        return mUseDaafault;
    }

    /**
     * Static nested so Gson can build it without an outer instance; each field maps to one JSON
     * key.
     */
    public static class UserDecorationItemRspBean {

        /**
         * 商品id
         */
        @SerializedName("id")
        int mDecId;

        /**
         * 衣饰名称
         */
        @SerializedName("name")
        String mDecName;

        /**
         * 属性JSON
         */
        @SerializedName("attributeJson")
        String mDecAttributeJson;

        /**
         * 封面
         */
        @SerializedName("smallUrl")
        String mDecSmallUrl;

        /**
         * 资源大图
         */
        @SerializedName("bigUrl")
        String mBigUrl;

        /**
         * 衣饰类型
         */
        @SerializedName("type")
        int mDecType;

        /**
         * 图片
         */
        @SerializedName("url")
        String mDecUrl;

        /**
         * 价格
         */
        @SerializedName("price")
        int mDecPrice;

        /**
         * 商品sku
         */
        @SerializedName("sku")
        String mSku;

        /**
         * 当前是否使用状态
         */
        @SerializedName("currentUse")
        boolean mIsCurrentUse;

        public final int getDecId() {
            return mDecId;
        }

        public final boolean isCurrentUse() {
            return mIsCurrentUse;
        }

        /**
         * Returns the attributeJson string as sent; nothing in this class parses it.
         */
        public final String getDecAttributeJson() {
            return mDecAttributeJson;
        }

        public final String getDecName() {
            return mDecName;
        }

        public final String getBigUrl() {
            return mBigUrl;
        }

        public final String getDecSmallUrl() {
            return mDecSmallUrl;
        }

        /**
         * Price is an int as sent, with no unit conversion here.
         */
        public final int getDecPrice() {
            return mDecPrice;
        }

        public final String getDecUrl() {
            return mDecUrl;
        }

        public final int getDecType() {
            return mDecType;
        }

        public final String getSku() {
            return mSku;
        }
    }
}
