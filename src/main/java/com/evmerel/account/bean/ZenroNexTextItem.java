/*
 * Text list item with a clickable flag, keyed by its class name and bound to the text layout. The
 * flag is only stored here and defaults to false, and the text stays null until setText is called.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;

/**
 * 文本Item
 **/
public class ZenroNexTextItem extends Visitable {

    /**
     * 文本
     **/
    private String mText;
    /**
     * 是否可点击
     **/
    private boolean mClickable;

    @Override
    public String getItemType() {
        return ZenroNexTextItem.class.getSimpleName();
    }

    public String getText() {
        return mText;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public int type() {
        return R.layout.ak_shift_wallet_list_text_item;
    }
}
