/*
 * Card list item with a name and an image link, bound to the card layout. equals and hashCode both
 * use these two fields, and the type key appends the hash, so cards with the same name and image
 * share one key.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;

import java.util.Objects;

/**
 * 智能卡片Item
 **/
public class ZenroNexCardItem extends Visitable {

    /**
     * 标题
     **/
    private String mCardName;
    /**
     * 图片链接
     **/
    private String mCardImgUrl;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ZenroNexCardItem.class != obj.getClass()) {
            return false;
        }
        ZenroNexCardItem other = (ZenroNexCardItem) obj;
        // Uses Objects.equals, so two cards whose name and link are both null count as equal.
        if (!Objects.equals(mCardName, other.mCardName)) {
            return false;
        }
        return Objects.equals(mCardImgUrl, other.mCardImgUrl);
    }

    public String getCardImgUrl() {
        return mCardImgUrl;
    }

    public String getCardName() {
        return mCardName;
    }

    @Override
    public String getItemType() {
        // The key follows the current field values; for example, setting a new name after the key
        // was read gives a new hash and so a new key.
        return ZenroNexCardItem.class.getSimpleName() + hashCode();
    }

    @Override
    public int hashCode() {
        return Objects.hash(mCardName, mCardImgUrl);
    }

    public void setCardImgUrl(String cardImgUrl) {
        mCardImgUrl = cardImgUrl;
    }

    public void setCardName(String cardName) {
        mCardName = cardName;
    }

    @Override
    public int type() {
        // Returns the card layout resource id as this item's type.
        return R.layout.ak_shift_wallet_list_card_item;
    }
}
