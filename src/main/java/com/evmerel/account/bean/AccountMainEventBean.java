/*
 * Turns event configuration entries into one list item for the event layout. Each configuration
 * entry becomes an AccountMainEventDataBean holding its cover image, deep link, web link, link-app
 * type and package, portal name, subtype and end time. The outer bean holds a list of these.
 * Equality cascades: the outer bean compares its lists, and the lists compare their elements
 * through the inner equals.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.List;
import java.util.Objects;
import com.evmerel.account.feature.home.bean.ConfigItemDataRspBean;

/**
 * 账户中心活动banner数据实体类，继承自{@link Visitable}
 *
 */
public class AccountMainEventBean extends Visitable {

    /**
     * Set only from the constructor or the setter, as given; null is accepted by equals and
     * hashCode.
     */
    private List<AccountMainEventDataBean> mMainEventDataBeanList;

    /**
     * 构造方法
     *
     * @param mainEventDataBeanList 活动数据bean集合
     */
    public AccountMainEventBean(List<AccountMainEventDataBean> mainEventDataBeanList) {
        mMainEventDataBeanList = mainEventDataBeanList;
    }

    @Override
    public String getItemType() {
        return getClass().getSimpleName();
    }

    public List<AccountMainEventDataBean> getMainEventDataBeanList() {
        return mMainEventDataBeanList;
    }

    public void setMainEventDataBeanList(List<AccountMainEventDataBean> mainEventDataBeanList) {
        mMainEventDataBeanList = mainEventDataBeanList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountMainEventBean that = (AccountMainEventBean) o;
        // List equality depends on order, so the same events in a different order make two beans
        // unequal.
        return Objects.equals(mMainEventDataBeanList, that.mMainEventDataBeanList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mMainEventDataBeanList);
    }

    @Override
    public int type(AdapterViewHolder typeFactory) {
        return R.layout.account_main_list_event;
    }

    /**
     * 账户中心活动内部数据Bean类
     *
     */
    public static class AccountMainEventDataBean {
        /**
         * HTML链接
         */
        String mHtmlLinkUrl;

        /**
         * Deeplink链接
         */
        String mDpLinkUrl;

        /**
         * Banner图片链接
         */
        String mBannerUrl;

        /**
         * 链接App类型
         */
        int mLinkAppType;

        /**
         * Banner名称
         */
        String mPortalName;

        /**
         * Banner子类型
         */
        int mSubType;

        /**
         * App包名
         */
        String mLinkAppPkg;

        /**
         * banner结束时间
         */
        String mEndTime;

        /**
         * 构造方法
         *
         * @param itemBean banner项Bean
         */
        public AccountMainEventDataBean(ConfigItemDataRspBean.ConfigItemBean itemBean) {
            // Each value is read once here, and the bean keeps no reference to itemBean, so later
            // changes to the entry are not seen. A null itemBean throws NullPointerException on
            // the first getter call.
            mBannerUrl = itemBean.getCoverUrl();
            mDpLinkUrl = itemBean.getDeepLinkUrl();
            mHtmlLinkUrl = itemBean.getLinkUrl();
            mLinkAppType = itemBean.getLinkAppType();
            mPortalName = itemBean.getPortalName();
            mSubType = itemBean.getSubType();
            mLinkAppPkg = itemBean.getLinkAppPkg();
            mEndTime = itemBean.getEndTime();
        }

        public void setHtmlLinkUrl(String htmlLinkUrl) {
            mHtmlLinkUrl = htmlLinkUrl;
        }

        public String getHtmlLinkUrl() {
            return mHtmlLinkUrl;
        }

        public int getLinkAppType() {
            return mLinkAppType;
        }

        public void setLinkAppType(int linkAppType) {
            mLinkAppType = linkAppType;
        }

        public String getDpLinkUrl() {
            return mDpLinkUrl;
        }

        public void setDpLinkUrl(String dpLinkUrl) {
            mDpLinkUrl = dpLinkUrl;
        }

        public String getBannerUrl() {
            return mBannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            mBannerUrl = bannerUrl;
        }

        public String getPortalName() {
            return mPortalName;
        }

        public void setPortalName(String portalName) {
            mPortalName = portalName;
        }

        public int getSubType() {
            return mSubType;
        }

        public void setSubType(int subType) {
            mSubType = subType;
        }

        public String getLinkAppPkg() {
            return mLinkAppPkg;
        }

        public void setLinkAppPkg(String linkAppPkg) {
            mLinkAppPkg = linkAppPkg;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public void setEndTime(String endTime) {
            mEndTime = endTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The same exact-class rule as the outer bean applies, so subclass instances never
            // match.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            AccountMainEventDataBean eventDataBean = (AccountMainEventDataBean) o;
            // Compares the two int fields first and then the six strings through Objects.equals,
            // where two nulls match.
            return mLinkAppType == eventDataBean.mLinkAppType && mSubType == eventDataBean.mSubType
                    && Objects.equals(mHtmlLinkUrl, eventDataBean.mHtmlLinkUrl) && Objects.equals(mDpLinkUrl, eventDataBean.mDpLinkUrl)
                    && Objects.equals(mBannerUrl, eventDataBean.mBannerUrl) && Objects.equals(mPortalName, eventDataBean.mPortalName)
                    && Objects.equals(mLinkAppPkg, eventDataBean.mLinkAppPkg) && Objects.equals(mEndTime, eventDataBean.mEndTime);
        }

        @Override
        public int hashCode() {
            // Uses the same eight fields as equals, so matching data beans hash alike and the hash
            // of an event list follows its elements.
            return Objects.hash(mLinkAppType, mSubType, mHtmlLinkUrl, mDpLinkUrl, mBannerUrl, mPortalName,
                    mLinkAppPkg, mEndTime);
        }
    }
}
