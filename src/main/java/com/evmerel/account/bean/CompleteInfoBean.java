/*
 * Holds one list item made of an info type, an icon id, a title and a subtitle, with equality and
 * hashing over all four.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class CompleteInfoBean extends Visitable {
    private int mIcon;
    private int mInfoType;
    private String mSubTitle;
    private String mTitle;

    /**
     * Note the argument order: info type comes before icon, unlike the field order.
     */
    public CompleteInfoBean(
            int infoType, int icon, String title, String subTitle) {
        mInfoType = infoType;
        mIcon = icon;
        mTitle = title;
        mSubTitle = subTitle;
    }

    /**
     * This object's title and subtitle must be non-null, since equals is called on them directly;
     * the other object's may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CompleteInfoBean.class != o.getClass()) {
            return false;
        }
        CompleteInfoBean that = (CompleteInfoBean) o;
        return mInfoType == that.mInfoType
                   && mIcon == that.mIcon
                   && mTitle.equals(that.mTitle)
                   && mSubTitle.equals(that.mSubTitle);
    }

    public int getIcon() {
        return mIcon;
    }

    public int getInfoType() {
        return mInfoType;
    }

    /**
     * Appends the info type to the class name, so info type 2 gives "CompleteInfoBean2"; items of
     * different info types report different item types, while items of one type share one.
     */
    @Override
    public String getItemType() {
        return CompleteInfoBean.class.getSimpleName() + mInfoType;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mInfoType, mIcon, mTitle, mSubTitle);
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setInfoType(int infoType) {
        mInfoType = infoType;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
