/*
 * A spacer row that carries only a height. Every instance shares one item type key, and two
 * spacers are equal exactly when their heights match.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class FamilyGroupSpaceViewBean extends Visitable{

    private int mHeight;

    public FamilyGroupSpaceViewBean(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String getItemType() {
        // The key is a constant, so spacers of different heights still share it.
        return FamilyGroupSpaceViewBean.class.getSimpleName();
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mHeight);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FamilyGroupSpaceViewBean data = (FamilyGroupSpaceViewBean) obj;
        return !(mHeight != data.mHeight);
    }
}
