/*
 * Describes a section heading in the account main list, given either by a title resource id alone
 * or by a title text with portal type, portal link URL and member level URL. Its item key depends
 * on the portal type, and equals and hashCode cover all five fields.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;

public class AccountMainListTitleBean extends Visitable {
    private String mListTitle;
    private int mTitleResId;
    private String mPortalLinkUrl;
    private int mPortalType;
    private String mMemberLvlUrl;

    /**
     * Only the resource id is set; text, link URL and member level URL stay null and portal type
     * stays 0.
     */
    public AccountMainListTitleBean(int id) {
        this.mTitleResId = id;
    }

    /**
     * The resource id stays 0 here, so this heading is described by its text.
     */
    public AccountMainListTitleBean(int portalType,String title, String portalLinkUrl,String memberLvlUrl) {
        this.mListTitle = title;
        this.mPortalLinkUrl = portalLinkUrl;
        this.mPortalType = portalType;
        this.mMemberLvlUrl = memberLvlUrl;
    }

    public String getListTitle() {
        return mListTitle;
    }

    public void setListTitle(String mListTitle) {
        this.mListTitle = mListTitle;
    }

    public String getPortalLinkUrl() {
        return mPortalLinkUrl;
    }

    public void setPortalLinkUrl(String mPortalLinkUrl) {
        this.mPortalLinkUrl = mPortalLinkUrl;
    }

    public void setPortalType(int portalType) {
        this.mPortalType = portalType;
    }

    public int getPortalType() {
        return mPortalType;
    }

    public void setMemberLvlUrl(String memberLvlUrl) {
        this.mMemberLvlUrl = memberLvlUrl;
    }

    public String getMemberLvlUrl() {
        return mMemberLvlUrl;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public void setTitleResId(int titleResId) {
        this.mTitleResId = titleResId;
    }

    /**
     * Joins the class name and the portal type, e.g. portal type 2 gives
     * "AccountMainListTitleBean_2"; headings from the id-only constructor all give
     * "AccountMainListTitleBean_0".
     */
    @Override
    public String getItemType() {
        return getClass().getSimpleName()+ "_" + String.valueOf(mPortalType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountMainListTitleBean that = (AccountMainListTitleBean) o;
        return mTitleResId == that.mTitleResId
                && mPortalType == that.mPortalType
                && Objects.equals(mListTitle, that.mListTitle)
                && Objects.equals(mPortalLinkUrl, that.mPortalLinkUrl)
                && Objects.equals(mMemberLvlUrl, that.mMemberLvlUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTitleResId, mListTitle, mPortalLinkUrl, mPortalType, mMemberLvlUrl);
    }

    @Override
    public int type(AdapterViewHolder factory) {
        return R.layout.account_main_list_item_title;
    }
}
