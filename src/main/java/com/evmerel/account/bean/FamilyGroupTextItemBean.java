/*
 * A styled text row made of the text, color, size and top and bottom margins. The constructor sets
 * all five fields and there are no setters, so they are fixed after construction. Two rows are
 * equal only when all five fields match.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class FamilyGroupTextItemBean extends Visitable {
    private String mText;
    private int mTextColor;
    private float mTextSize;
    private int mMarginTop;
    private int mMarginBottom;

    public FamilyGroupTextItemBean(String text, int textColor, float textSize, int marginTop, int marginBottom) {
        mText = text;
        mTextColor = textColor;
        mTextSize = textSize;
        mMarginTop = marginTop;
        mMarginBottom = marginBottom;
    }

    @Override
    public String getItemType() {
        // The key is a constant, so every text row shares it whatever its text.
        return FamilyGroupTextItemBean.class.getSimpleName();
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
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FamilyGroupTextItemBean data = (FamilyGroupTextItemBean) obj;
        // Float.compare treats two NaN sizes as equal and tells 0.0f from -0.0f. This agrees with
        // the boxed Float hashing inside Objects.hash.
        return !(mTextColor != data.mTextColor || Float.compare(data.mTextSize, mTextSize) != 0 || mMarginTop != data.mMarginTop
                || mMarginBottom != data.mMarginBottom || !Objects.equals(mText, data.mText));
    }
}
