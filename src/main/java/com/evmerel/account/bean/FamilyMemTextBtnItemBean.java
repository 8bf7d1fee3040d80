/*
 * Describes a text-and-button row in the family member list. A text type constant picks which text
 * applies, and flags record whether the button, disband tips, kids-space state and first-item
 * marker apply. Each constructor sets a different subset of the flags and leaves the rest false,
 * so the constructor a caller picks decides the starting state. All instances share one layout and
 * one type key, and equals and hashCode cover all six fields.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;

/**
 * desc   : 家庭成员中不同类型的文本按钮
 */
public class FamilyMemTextBtnItemBean extends Visitable {
    /**
     * 空文本
     */
    public static final int TYPE_TEXT_NULL = 0;
    /**
     * 自己-组织家庭
     */
    public static final int TYPE_TEXT_ORGANIZE_SELF = 1;
    /**
     * 成员-组织家庭
     */
    public static final int TYPE_TEXT_ORGANIZE_FAMILY = 2;
    /**
     * 自己-家庭成员
     */
    public static final int TYPE_TEXT_FAMILY_SELF = 3;
    /**
     * 成员-家庭子女
     */
    public static final int TYPE_TEXT_FAMILY_CHILDREN = 4;
    /**
     * 自己-儿童空间
     */
    public static final int TYPE_TEXT_CHILD_SELF = 5;

    /**
     * 是否显示按钮
     */
    private boolean mShowBtn;

    /**
     * 文本类型
     */
    private int mTextType;

    /**
     * 是否是监护人
     */
    private boolean mIsGuard;

    /**
     * 是否展示解散
     */
    private boolean mShowDisbandTips = false;

    /**
     * 是否已经开通了儿童空间
     */
    private boolean mIsOpenKidsSpace = false;

    /**
     * 是否是首次项
     */
    private boolean mIsFirstItem = false;


    /**
     * Button hidden; the guard, kids-space and first-item flags keep their false defaults.
     */
    public FamilyMemTextBtnItemBean(int textType) {
        mShowBtn = false;
        mTextType = textType;
    }

    /**
     * The only constructor that sets mIsOpenKidsSpace. There is no setter for it, so this value is
     * fixed once the bean is built.
     */
    public FamilyMemTextBtnItemBean(boolean isGuard, int textType, boolean isOpenKidsSpace) {
        mShowBtn = true;
        mTextType = textType;
        mIsGuard = isGuard;
        mIsOpenKidsSpace = isOpenKidsSpace;
    }

    /**
     * @param textType    类型
     * @param showBtn     是否显示按钮
     * @param isFirstItem 首次项
     */
    public FamilyMemTextBtnItemBean(int textType, boolean showBtn, boolean isFirstItem) {
        // Leaves mIsGuard and mIsOpenKidsSpace false, so isGuard returns false unless setIsGuard
        // is called later, and isOpenKidsSpace stays false for good.
        mTextType = textType;
        mShowBtn = showBtn;
        mIsFirstItem = isFirstItem;
    }

    @Override
    public int type(AdapterViewHolder adapterViewHolder) {
        return R.layout.item_family_mem_text_btn;
    }

    @Override
    public String getItemType() {
        // Unlike FamilyMemListItemBean, the text type is not part of the key, so every instance
        // shares the same type string.
        return FamilyMemTextBtnItemBean.class.getSimpleName();
    }

    public boolean isFirstItem() {
        return mIsFirstItem;
    }

    public boolean isGuard() {
        return mIsGuard;
    }

    public boolean isShowDisbandTips() {
        return mShowDisbandTips;
    }

    public boolean isShowBtn() {
        return mShowBtn;
    }

    public int getTextType() {
        return mTextType;
    }

    public boolean isOpenKidsSpace() {
        return mIsOpenKidsSpace;
    }

    public void setFirstItem(boolean firstItem) {
        mIsFirstItem = firstItem;
    }

    public void setIsGuard(boolean guard) {
        mIsGuard = guard;
    }

    public void setTextType(int textType) {
        mTextType = textType;
    }

    /**
     * mShowDisbandTips starts false in every constructor, and this setter is the only way to turn
     * it on.
     */
    public void setShowDisbandTips(boolean showDisbandTips) {
        mShowDisbandTips = showDisbandTips;
    }

    public void setShowBtn(boolean showBtn) {
        mShowBtn = showBtn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FamilyMemTextBtnItemBean.class != o.getClass()) return false;
        FamilyMemTextBtnItemBean that = (FamilyMemTextBtnItemBean) o;
        return mShowBtn == that.mShowBtn &&
                mIsGuard == that.mIsGuard &&
                mTextType == that.mTextType &&
                mShowDisbandTips == that.mShowDisbandTips &&
                mIsOpenKidsSpace == that.mIsOpenKidsSpace &&
                mIsFirstItem == that.mIsFirstItem;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mShowBtn, mIsGuard, mTextType, mShowDisbandTips, mIsOpenKidsSpace,mIsFirstItem);
    }
}
