/*
 * Builds one list item for the excited-potential layout from configuration entries. Each inner
 * entry keeps only four strings: cover image, deep link, web link and portal name. The inner bean
 * also has a no-argument constructor that leaves all four null until setters fill them. Outer
 * equality and hash rest on the list, whose elements are compared field by field.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.List;
import java.util.Objects;
import com.evmerel.account.feature.home.bean.ConfigItemDataRspBean;

public class AccountMainExcitedPotentialBean extends Visitable {
    /**
     * Set from the constructor or the setter as given; null is accepted by equals and hashCode.
     */
    private List<AccountMainExcitedDataBean> mExcitedDataBeanList;

    public AccountMainExcitedPotentialBean(List<AccountMainExcitedDataBean> dataBeanList) {
        mExcitedDataBeanList = dataBeanList;
    }

    @Override
    public String getItemType() {
        return getClass().getSimpleName();
    }

    public List<AccountMainExcitedDataBean> getExcitedDataBeanList() {
        return mExcitedDataBeanList;
    }

    public void setExcitedDataBeanList(List<AccountMainExcitedDataBean> excitedDataBeanList) {
        mExcitedDataBeanList = excitedDataBeanList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountMainExcitedPotentialBean that = (AccountMainExcitedPotentialBean) o;
        return Objects.equals(mExcitedDataBeanList, that.mExcitedDataBeanList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mExcitedDataBeanList);
    }

    public static class AccountMainExcitedDataBean {
        String mHtmlLinkUrl;
        String mDpLinkUrl;
        String mBannerUrl;
        String mPortalName;

        /**
         * Copies four values once. Other values the configuration entry offers, such as link-app
         * type or end time, are not kept.
         */
        public AccountMainExcitedDataBean(ConfigItemDataRspBean.ConfigItemBean configItemBean) {
            mBannerUrl = configItemBean.getCoverUrl();
            mDpLinkUrl = configItemBean.getDeepLinkUrl();
            mHtmlLinkUrl = configItemBean.getLinkUrl();
            mPortalName = configItemBean.getPortalName();
        }

        /**
         * Leaves every field null, so two beans built this way and never set compare equal and
         * hash alike.
         */
        public AccountMainExcitedDataBean() {
        }

        public void setBannerUrl(String bannerUrl) {
            mBannerUrl = bannerUrl;
        }
        public String getBannerUrl() {
            return mBannerUrl;
        }
        public void setDpLinkUrl(String dpLinkUrl) {
            mDpLinkUrl = dpLinkUrl;
        }
        public String getDpLinkUrl() {
            return mDpLinkUrl;
        }
        public String getHtmlLinkUrl() {
            return mHtmlLinkUrl;
        }
        public void setHtmlLinkUrl(String htmlLinkUrl) {
            mHtmlLinkUrl = htmlLinkUrl;
        }
        public String getPortalName() {
            return mPortalName;
        }
        public void setPortalName(String portalName) {
            mPortalName = portalName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            AccountMainExcitedDataBean that = (AccountMainExcitedDataBean) o;
            // All four strings must match; Objects.equals lets two nulls match.
            return Objects.equals(mHtmlLinkUrl, that.mHtmlLinkUrl)
                    && Objects.equals(mDpLinkUrl, that.mDpLinkUrl)
                    && Objects.equals(mBannerUrl, that.mBannerUrl)
                    && Objects.equals(mPortalName, that.mPortalName);
        }

        @Override
        public int hashCode() {
            // Hashes the same four strings that equals compares.
            return Objects.hash(mHtmlLinkUrl, mDpLinkUrl, mBannerUrl, mPortalName);
        }

    }
    @Override
    public int type(AdapterViewHolder typeFactory) {
        // The argument is not read; every instance maps to the same layout.
        return R.layout.account_mian_excited_potential;
    }
}
