/*
 * Models one row of the account main list that shows two rights entries side by side. Each side
 * starts as an AccountMainRightsItemBean read from a ConfigItemDataRspBean.ConfigItemBean. The row
 * constructor copies the seven values of the left and the right item into fourteen flat fields,
 * after which the row keeps no reference to either item. The list reads the row through
 * getItemType, which gives the same key for every row, and through type, which always returns the
 * rights layout. equals and hashCode compare and hash all fourteen flat fields.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;
import com.evmerel.account.feature.home.bean.ConfigItemDataRspBean;

public class AccountMainRightsBean extends Visitable {
    /**
     * Deep-link URLs of the two sides, taken from ConfigItemBean.getDeepLinkUrl; the web link URLs
     * further down come from getLinkUrl instead.
     */
    private String mAccountMainRightsDplUrlLeft;
    private String mAccountMainRightsDplUrlRight;
    private String mRightsPicLeft;
    private String mRightsPicRight;

    private String mRightsNameLeft;
    private String mRightsNameRight;
    private int mLinkAppTypeLeft;
    private int mLinkAppTypeRight;
    private String mLeftLinkAppPkg;
    private String mRightLinkAppPkg;
    private int mSubTypeLeft;
    private int mSubTypeRight;
    private String mAccountMainRightsHtmlUrlLeft;
    private String mAccountMainRightsHtmlUrlRight;

    /**
     * Reads the nested item's private fields directly, which Java allows because
     * AccountMainRightsItemBean is nested in this class; passing null for either side throws
     * NullPointerException on the first read.
     */
    public AccountMainRightsBean(AccountMainRightsItemBean left,
                                 AccountMainRightsItemBean right) {
        // Values are copied in left/right pairs, so later setters on left or right do not change
        // this row; a new item field needs a left and a right field here plus entries in equals
        // and hashCode.
        this.mAccountMainRightsDplUrlLeft = left.mAccountMainRightsDplUrl;
        this.mAccountMainRightsDplUrlRight = right.mAccountMainRightsDplUrl;
        this.mRightsPicLeft = left.mRightsPic;
        this.mRightsPicRight = right.mRightsPic;
        this.mRightsNameLeft = left.mRightsName;
        this.mRightsNameRight = right.mRightsName;
        this.mLinkAppTypeLeft = left.mLinkAppType;
        this.mLinkAppTypeRight = right.mLinkAppType;
        this.mLeftLinkAppPkg = left.mLinkAppPkg;
        this.mRightLinkAppPkg = right.mLinkAppPkg;
        this.mAccountMainRightsHtmlUrlLeft = left.mAccountMainRightsHtmlUrl;
        this.mAccountMainRightsHtmlUrlRight = right.mAccountMainRightsHtmlUrl;
        this.mSubTypeLeft = left.mSubType;
        this.mSubTypeRight = right.mSubType;
    }

    /**
     * Returns only the class name, so every rights row shares one key whatever its content, unlike
     * the list item and title beans, which append a number.
     */
    @Override
    public String getItemType() {
        return getClass().getSimpleName();
    }

    public String getAccountMainRightsDplUrlLeft() {
        return mAccountMainRightsDplUrlLeft;
    }

    public String getAccountMainRightsDplUrlRight() {
        return mAccountMainRightsDplUrlRight;
    }

    public String getRightsPicLeft() {
        return mRightsPicLeft;
    }

    public String getRightsPicRight() {
        return mRightsPicRight;
    }

    public void setAccountMainRightsDplUrlLeft(String accountMainRightsDplUrlLeft) {
        this.mAccountMainRightsDplUrlLeft = accountMainRightsDplUrlLeft;
    }

    public void setAccountMainRightsDplUrlRight(String accountMainRightsDplUrlRight) {
        this.mAccountMainRightsDplUrlRight = accountMainRightsDplUrlRight;
    }

    public void setRightsPicLeft(String rightsPicLeft) {
        this.mRightsPicLeft = rightsPicLeft;
    }

    public void setRightsPicRight(String rightsPicRight) {
        this.mRightsPicRight = rightsPicRight;
    }


    public int getLinkAppTypeLeft() {
        return mLinkAppTypeLeft;
    }

    public int getLinkAppTypeRight() {
        return mLinkAppTypeRight;
    }

    public String getRightsNameLeft() {
        return mRightsNameLeft;
    }

    public String getRightsNameRight() {
        return mRightsNameRight;
    }

    public void setRightsNameLeft(String rightsNameLeft) {
        this.mRightsNameLeft = rightsNameLeft;
    }

    public void setRightsNameRight(String rightsNameRight) {
        this.mRightsNameRight = rightsNameRight;
    }

    public void setLinkAppTypeLeft(int linkAppTypeLeft) {
        this.mLinkAppTypeLeft = linkAppTypeLeft;
    }

    public void setLinkAppTypeRight(int linkAppTypeRight) {
        this.mLinkAppTypeRight = linkAppTypeRight;
    }

    public String getLeftLinkAppPkg() {
        return mLeftLinkAppPkg;
    }

    public String getRightLinkAppPkg() {
        return mRightLinkAppPkg;
    }

    public void setLeftLinkAppPkg(String leftLinkAppPkg) {
        this.mLeftLinkAppPkg = leftLinkAppPkg;
    }

    public void setRightLinkAppPkg(String rightLinkAppPkg) {
        this.mRightLinkAppPkg = rightLinkAppPkg;
    }

    public String getAccountMainRightsHtmlUrlLeft() {
        return mAccountMainRightsHtmlUrlLeft;
    }

    public String getAccountMainRightsHtmlUrlRight() {
        return mAccountMainRightsHtmlUrlRight;
    }

    public void setAccountMainRightsHtmlUrlLeft(String accountMainRightsHtmlUrlLeft) {
        this.mAccountMainRightsHtmlUrlLeft = accountMainRightsHtmlUrlLeft;
    }

    public void setAccountMainRightsHtmlUrlRight(String accountMainRightsHtmlUrlRight) {
        this.mAccountMainRightsHtmlUrlRight = accountMainRightsHtmlUrlRight;
    }

    public int getSubTypeLeft() {
        return mSubTypeLeft;
    }

    public int getSubTypeRight() {
        return mSubTypeRight;
    }

    public void setSubTypeLeft(int subTypeLeft) {
        this.mSubTypeLeft = subTypeLeft;
    }

    public void setSubTypeRight(int subTypeRight) {
        this.mSubTypeRight = subTypeRight;
    }

    /**
     * Requires the exact same class and matches all fourteen fields pairwise, left with left and
     * right with right, so swapping the two sides gives an unequal row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountMainRightsBean that = (AccountMainRightsBean) o;
        return mLinkAppTypeLeft == that.mLinkAppTypeLeft
                && mLinkAppTypeRight == that.mLinkAppTypeRight
                && mSubTypeLeft == that.mSubTypeLeft
                && mSubTypeRight == that.mSubTypeRight
                && Objects.equals(mAccountMainRightsDplUrlLeft, that.mAccountMainRightsDplUrlLeft)
                && Objects.equals(mAccountMainRightsDplUrlRight, that.mAccountMainRightsDplUrlRight)
                && Objects.equals(mAccountMainRightsHtmlUrlLeft, that.mAccountMainRightsHtmlUrlLeft)
                && Objects.equals(mAccountMainRightsHtmlUrlRight, that.mAccountMainRightsHtmlUrlRight)
                && Objects.equals(mRightsPicLeft, that.mRightsPicLeft)
                && Objects.equals(mRightsPicRight, that.mRightsPicRight)
                && Objects.equals(mRightsNameLeft, that.mRightsNameLeft)
                && Objects.equals(mRightsNameRight, that.mRightsNameRight)
                && Objects.equals(mLeftLinkAppPkg, that.mLeftLinkAppPkg)
                && Objects.equals(mRightLinkAppPkg, that.mRightLinkAppPkg);
    }

    /**
     * Hashes the same fourteen fields equals compares, so equal rows hash alike; setters change
     * the hash of a row already stored in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mAccountMainRightsDplUrlLeft, mAccountMainRightsDplUrlRight,
                mAccountMainRightsHtmlUrlLeft, mAccountMainRightsHtmlUrlRight, mRightsPicLeft,
                mRightsPicRight, mRightsNameLeft, mRightsNameRight, mLeftLinkAppPkg,
                mRightLinkAppPkg, mLinkAppTypeLeft, mLinkAppTypeRight, mSubTypeLeft,
                mSubTypeRight);
    }

    /**
     * Returns the same layout id for any factory argument.
     */
    @Override
    public int type(AdapterViewHolder factory) {
        return R.layout.account_main_rights_item;
    }

    /**
     * Holds one side of a rights row as read from a ConfigItemBean; it is not a Visitable and
     * reaches the list only after being copied into an AccountMainRightsBean.
     */
    public static class AccountMainRightsItemBean{
        private String mAccountMainRightsDplUrl;
        private String mAccountMainRightsHtmlUrl;
        /** 会员权益图标*/
        private String mRightsPic;
        private int mLinkAppType;
        private String mRightsName;
        private String mLinkAppPkg;
        private int mSubType;

        /**
         * Maps getDeepLinkUrl to the deep-link URL, getCoverUrl to the picture, getPortalName to
         * the name and getLinkUrl to the web URL, and also copies link type, sub type and package;
         * bean must not be null.
         */
        public AccountMainRightsItemBean(ConfigItemDataRspBean.ConfigItemBean bean){
            this.mAccountMainRightsDplUrl = bean.getDeepLinkUrl();
            this.mRightsPic = bean.getCoverUrl();
            this.mLinkAppType = bean.getLinkAppType();
            this.mRightsName = bean.getPortalName();
            this.mSubType = bean.getSubType();
            this.mLinkAppPkg = bean.getLinkAppPkg();
            this.mAccountMainRightsHtmlUrl = bean.getLinkUrl();
        }

        /**
         * Setters here affect only rows built after the call, since AccountMainRightsBean copies
         * the values at construction.
         */
        public void setLinkAppType(int linkAppType) {
            this.mLinkAppType = linkAppType;
        }

        public int getLinkAppType() {
            return mLinkAppType;
        }

        public String getAccountMainRightsDplUrl() {
            return mAccountMainRightsDplUrl;
        }

        public void setAccountMainRightsDplUrl(String accountMainRightsDplUrl) {
            this.mAccountMainRightsDplUrl = accountMainRightsDplUrl;
        }

        public String getRightsName() {
            return mRightsName;
        }

        public void setRightsName(String rightsName) {
            this.mRightsName = rightsName;
        }

        public String getRightsPic() {
            return mRightsPic;
        }

        public void setRightsPic(String rightsPic) {
            this.mRightsPic = rightsPic;
        }

        public int getSubType() {
            return mSubType;
        }

        public void setSubType(int subType) {
            this.mSubType = subType;
        }

        public void setLinkAppPkg(String linkAppPkg) {
            this.mLinkAppPkg = linkAppPkg;
        }

        public String getLinkAppPkg() {
            return mLinkAppPkg;
        }

        public String getAccountMainRightsHtmlUrl() {
            return mAccountMainRightsHtmlUrl;
        }

        public void setAccountMainRightsHtmlUrl(String accountMainRightsHtmlUrl) {
            this.mAccountMainRightsHtmlUrl = accountMainRightsHtmlUrl;
        }

        /**
         * Compares all seven fields with exact class matching; hashCode below uses the same seven,
         * so the two stay consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AccountMainRightsItemBean that = (AccountMainRightsItemBean) o;
            return mLinkAppType == that.mLinkAppType
                    && mSubType == that.mSubType
                    && Objects.equals(mAccountMainRightsDplUrl, that.mAccountMainRightsDplUrl)
                    && Objects.equals(mAccountMainRightsHtmlUrl, that.mAccountMainRightsHtmlUrl)
                    && Objects.equals(mRightsPic, that.mRightsPic)
                    && Objects.equals(mRightsName, that.mRightsName)
                    && Objects.equals(mLinkAppPkg, that.mLinkAppPkg);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mAccountMainRightsDplUrl, mAccountMainRightsHtmlUrl, mRightsPic,
                    mLinkAppType, mRightsName, mLinkAppPkg, mSubType);
        }
    }
}
