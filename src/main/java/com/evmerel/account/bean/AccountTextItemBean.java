/*
 * List item for a styled text row. The constructor fixes the text, color, size and two margins,
 * and with no setters these never change afterwards. Equality and hashing cover all five values,
 * getItemType returns one shared class-name key, and type returns the account_text_view_item_bbk
 * layout for every instance.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;

/**
 * @BelongsPackage: com.evmerel.account.bean
 */
public class AccountTextItemBean extends Visitable {

    private String mText;   //显示的文字
    private int mTextColor; //字体的颜色
    private float mTextSize;    //字体的大小
    private int mMarginTop;    //上边距
    private int mMarginBottom; //下边距


    public AccountTextItemBean(String text, int textColor, float textSize, int marginTop, int marginBottom) {
        mText = text;
        mTextColor = textColor;
        mTextSize = textSize;
        mMarginTop = marginTop;
        mMarginBottom = marginBottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AccountTextItemBean.class != o.getClass()) {
            return false;
        }
        AccountTextItemBean that = (AccountTextItemBean) o;
        // Float.compare treats two NaN sizes as equal and 0.0f as unequal to -0.0f. This matches
        // how Objects.hash boxes the float, so equals and hashCode stay consistent.
        return mTextColor == that.mTextColor && Float.compare(that.mTextSize, mTextSize) == 0 
                && mMarginTop == that.mMarginTop && mMarginBottom == that.mMarginBottom 
                && Objects.equals(mText, that.mText);
    }

    @Override
    public String getItemType() {
        return AccountTextItemBean.class.getSimpleName();
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mText, mTextColor, mTextSize, mMarginTop, mMarginBottom);
    }

    @Override
    public int type(AdapterViewHolder adapterViewHolder) {
        // Ignores the view holder argument and returns the same layout resource whatever the
        // content.
        return R.layout.account_text_view_item_bbk;
    }
}
