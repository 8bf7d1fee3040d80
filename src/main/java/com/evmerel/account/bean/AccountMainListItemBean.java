/*
 * Holds one configurable entry of the account main list: a title, a label, icon sources, a member
 * level icon URL, where a tap leads (link URL, link type, target package, sub type, portal type),
 * a game level string and a red-point flag. It is filled either from explicit values or from a
 * ConfigItemDataRspBean.ConfigItemBean, then handed to the list as a Visitable. The list takes the
 * entry's key from getItemType and its layout from type. equals and hashCode cover the same twelve
 * fields, so two entries match only when every value matches.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;
import com.evmerel.account.feature.home.bean.ConfigItemDataRspBean;

public class AccountMainListItemBean extends Visitable {
    private String mAccountMainListItemTitle;
    private String mAccountMainListItemLabel;
    /**
     * Only the value-based constructor sets this; entries built from a ConfigItemBean keep 0
     * unless setIconNativeResId is called.
     */
    private int mIconNativeResId;
    private String mIconUrl;
    /**vip等级图标*/
    private String mMemberLevelUrl;
    private String mLinkAppUrl;
    private int mLinkAppType;
    /**跳转app的包名*/
    private String mLinkAppPkg;
    private String mGameLvl;
    /**
     * Sub type, portal type, link URL, package and game level are filled by the ConfigItemBean
     * constructor or by setters; the value-based constructor leaves them 0 or null.
     */
    private int mSubType;
    private int mPortalType;
    /**
     * Public, and also reachable through isShowRedPoint and setShowRedPoint; it is false by
     * default and true for every entry built by the ConfigItemBean constructor.
     */
    public boolean mShowRedPoint = false;


    /**
     * Builds an entry from explicit values; link URL, package, game level, sub type and portal
     * type stay null or 0.
     */
    public AccountMainListItemBean(String title, String label, int linkAppType,
                                   String iconUrl, String memberLevelUrl, boolean showRed, int iconNativeResId){
        this.mAccountMainListItemTitle = title;
        this.mAccountMainListItemLabel = label;
        this.mLinkAppType = linkAppType;
        this.mIconUrl = iconUrl;
        this.mMemberLevelUrl = memberLevelUrl;
        this.mShowRedPoint = showRed;
        this.mIconNativeResId = iconNativeResId;
    }

    /**
     * Copies name, description, cover URL, link URL, link type, sub type and package from bean,
     * which must not be null or the first getter call throws NullPointerException; the red point
     * is always on and the native icon id stays 0.
     */
    public AccountMainListItemBean(int portalType,ConfigItemDataRspBean.ConfigItemBean bean,
                                   String memberLvlUrl,String gameLvl){
        this.mAccountMainListItemTitle = bean.getPortalName();
        this.mAccountMainListItemLabel = bean.getPortalDesc();
        this.mLinkAppType = bean.getLinkAppType();
        this.mIconUrl = bean.getCoverUrl();
        this.mLinkAppUrl = bean.getLinkUrl();
        this.mLinkAppType = bean.getLinkAppType();
        this.mSubType = bean.getSubType();
        this.mLinkAppPkg = bean.getLinkAppPkg();
        this.mPortalType = portalType;
        this.mMemberLevelUrl = memberLvlUrl;
        this.mGameLvl = gameLvl;
        this.mShowRedPoint = true;
    }

    public void setPortalType(int portalType) {
        this.mPortalType = portalType;
    }

    public int getPortalType() {
        return mPortalType;
    }

    public void setGameLvl(String gameLvl) {
        this.mGameLvl = gameLvl;
    }

    public String getGameLvl() {
        return mGameLvl;
    }

    public String getLinkAppPkg() {
        return mLinkAppPkg;
    }

    public void setLinkAppPkg(String linkAppPkg) {
        this.mLinkAppPkg = linkAppPkg;
    }

    /**
     * Joins the simple class name and the link type, e.g. link type 3 gives
     * "AccountMainListItemBean_3", so entries with different link types get different keys and
     * setLinkAppType changes the key.
     */
    @Override
    public String getItemType() {
        return getClass().getSimpleName() + "_" + String.valueOf(mLinkAppType);
    }

    public void setLinkAppUrl(String linkAppUrl) {
        this.mLinkAppUrl = linkAppUrl;
    }

    public String getLinkAppUrl() {
        return mLinkAppUrl;
    }

    public int getLinkAppType() {
        return mLinkAppType;
    }

    public int getSubType() {
        return mSubType;
    }

    public void setSubType(int subType) {
        this.mSubType = subType;
    }

    public boolean isShowRedPoint() {
        return mShowRedPoint;
    }

    public String getAccountMainListItemLabel() {
        return mAccountMainListItemLabel;
    }

    public int getIconNativeResId() {
        return mIconNativeResId;
    }

    public String getAccountMainListItemTitle() {
        return mAccountMainListItemTitle;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getMemberLevelUrl() {
        return mMemberLevelUrl;
    }

    public void setLinkAppType(int linkAppType) {
        this.mLinkAppType = linkAppType;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.mShowRedPoint = showRedPoint;
    }

    public void setAccountMainListItemLabel(String accountMainListItemLabel) {
        this.mAccountMainListItemLabel = accountMainListItemLabel;
    }

    public void setAccountMainListItemTitle(String accountMainListItemTitle) {
        this.mAccountMainListItemTitle = accountMainListItemTitle;
    }

    public void setIconNativeResId(int iconNativeResId) {
        this.mIconNativeResId = iconNativeResId;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public void setMemberLevelUrl(String memberLevelUrl) {
        this.mMemberLevelUrl = memberLevelUrl;
    }

    /**
     * An exact class match is required, so a subclass instance never equals a plain
     * AccountMainListItemBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountMainListItemBean that = (AccountMainListItemBean) o;
        return mLinkAppType == that.mLinkAppType
                && mIconNativeResId == that.mIconNativeResId
                && mSubType == that.mSubType
                && mPortalType == that.mPortalType
                && mShowRedPoint == that.mShowRedPoint
                && Objects.equals(mAccountMainListItemTitle, that.mAccountMainListItemTitle)
                && Objects.equals(mAccountMainListItemLabel, that.mAccountMainListItemLabel)
                && Objects.equals(mIconUrl, that.mIconUrl)
                && Objects.equals(mMemberLevelUrl, that.mMemberLevelUrl)
                && Objects.equals(mLinkAppUrl, that.mLinkAppUrl)
                && Objects.equals(mLinkAppPkg, that.mLinkAppPkg)
                && Objects.equals(mGameLvl, that.mGameLvl);
    }

    /**
     * Hashes the same fields equals compares, so equal entries hash alike; since setters change
     * these fields, changing an entry after it is put in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mAccountMainListItemTitle,
                mAccountMainListItemLabel,
                mIconUrl,
                mMemberLevelUrl,
                mLinkAppUrl,
                mLinkAppPkg,
                mLinkAppType,
                mIconNativeResId,
                mSubType,
                mPortalType,
                mGameLvl,
                mShowRedPoint);
    }

    /**
     * Returns the same layout id whatever factory is passed.
     */
    @Override
    public int type(AdapterViewHolder factory) {
        return R.layout.account_main_list_item;
    }
}
