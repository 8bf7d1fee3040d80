package com.evmerel.account.bean;

import java.util.Objects;

/**
 * A guide card made of three resource ids, for its image, title and tips. Its item type key
 * includes its hash code, so the key follows the current field values.
 */
public class FamilyGuideCardItemBean extends Visitable {

    private int mImgRes;
    private int mTitleRes;
    private int mTipsRes;

    public FamilyGuideCardItemBean(int imgRes, int titleRes, int tipsRes) {
        mImgRes = imgRes;
        mTitleRes = titleRes;
        mTipsRes = tipsRes;
    }

    public int getImgRes() {
        return mImgRes;
    }

    @Override
    public String getItemType() {
        // hashCode is computed from the three ids. Cards with the same ids share a key, and
        // calling any setter on a card changes its key.
        return FamilyGuideCardItemBean.class.getSimpleName() + hashCode();
    }

    public int getTipsRes() {
        return mTipsRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public void setImgRes(int imgRes) {
        mImgRes = imgRes;
    }

    public void setTipsRes(int tipsRes) {
        mTipsRes = tipsRes;
    }

    public void setTitleRes(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    public int hashCode() {
        // Uses the same three ids that equals compares.
        return Objects.hash(mImgRes, mTitleRes, mTipsRes);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FamilyGuideCardItemBean data = (FamilyGuideCardItemBean) obj;
        // Objects.equals boxes the int ids, which gives the same result as comparing them with !=.
        return !(mImgRes != data.mImgRes || !Objects.equals(mTitleRes, data.mTitleRes)
                || !Objects.equals(mTipsRes, data.mTipsRes));
    }
}
