/*
 * Holds one avatar URL as a list item, with the simple class name as its type key. Two items with
 * the same URL are equal, and so are two items whose URL is null.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class AccountMainInfoOverSeaBean extends Visitable {

    String mAvatarUrl;
    public AccountMainInfoOverSeaBean (String avatarUrl){
        mAvatarUrl = avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl){
        mAvatarUrl = avatarUrl;
    }
    public String getAvatarUrl(){
        return mAvatarUrl;
    }

    @Override
    public String getItemType() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountMainInfoOverSeaBean infoBean = (AccountMainInfoOverSeaBean) o;
        // Only the avatar URL takes part in equality, the same single field that hashCode uses.
        return Objects.equals(mAvatarUrl, infoBean.mAvatarUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAvatarUrl);
    }
}
