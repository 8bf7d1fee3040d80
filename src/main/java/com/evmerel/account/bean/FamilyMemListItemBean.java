/*
 * Describes one row of a family member's settings list: which item it is, its title, an optional
 * subtitle and end text, and which controls (arrow, gender buttons, switch) the row shows. Three
 * convenience constructors fill preset combinations by delegating to the eleven-argument
 * constructor, the only place where all fields are set at once. All rows use one layout, but
 * getItemType adds the item id so each kind of row gets its own type key. equals and hashCode
 * cover all eleven fields.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;

/**
 * desc   : 家庭成员列表中item
 */
public class FamilyMemListItemBean extends Visitable {

    //ITEM 类型
    public static final int ITEM_TYPE_ACCOUNT = 0; //账号
    /**
     * Item ids are plain ints with no range check. getItemType embeds whatever value is stored, so
     * an id outside 0 to 5 still yields a key.
     */
    public static final int ITEM_TYPE_ROLE = 1; //角色
    public static final int ITEM_TYPE_RELATION = 2; //关系
    public static final int ITEM_TYPE_SPACE_PERMISSION = 3; //空间权限
    public static final int ITEM_TYPE_BIRTHDAY = 4; //生日
    public static final int ITEM_TYPE_GENDER = 5; //性别


    /**
     * 项目类型
     */
    private int mItemId;

    /**
     * 项目标题
     */
    private String mItemTitle;

    /**
     * 是否显示子标题
     */
    private boolean mShowSubTitle;

    /**
     * 项目子标题
     */
    private String mItemSubTitle;

    /**
     * 是否显示末尾文本
     */
    private boolean mShowEndText;

    /**
     * 项目末尾文本
     */
    private String mItemEndText;

    /**
     * 是否显示跳转箭头
     */
    private boolean mShowArrow;

    /**
     * Set true only by the three-argument constructor or by setShowGenderBtn; the other two
     * convenience constructors pass false.
     */
    private boolean mShowGenderBtn;

    /**
     * 是否显示开关
     */
    private boolean mShowSwitch;

    /**
     * 是否是监护人
     */
    private boolean mIsGuard;

    /**
     * 是否在加载中
     */
    private boolean mIsLoading;


    /**
     * 开关按钮
     *
     * @param itemId    项目类型
     * @param itemTitle 项目标题
     * @param isGuard   是否是监护人
     * @param isLoading 是否在加载中
     */
    public FamilyMemListItemBean(int itemId, String itemTitle, String itemSubTitle, boolean isGuard, boolean isLoading) {
        // Preset for a switch row: subtitle shown, empty end text, no arrow, no gender buttons,
        // switch on, with guard and loading taken from the caller.
        this(itemId, itemTitle, true, itemSubTitle, false, "", false, false, true, isGuard, isLoading);
    }


    public FamilyMemListItemBean(int itemId, String itemTitle, boolean showEndText, String itemEndText, boolean showArrow) {
        // Preset for a text row: no subtitle (empty string), no gender buttons or switch, and
        // guard and loading forced to false.
        this(itemId, itemTitle, false, "", showEndText, itemEndText, showArrow, false, false, false, false);
    }

    /**
     * 展示性别按钮
     */
    public FamilyMemListItemBean(int itemId, String itemTitle, boolean showArrow) {
        // Preset for a gender row: gender buttons on, arrow as given, subtitle and end text set to
        // empty strings rather than null, and every other flag false.
        this(itemId, itemTitle, false, "", false, "", showArrow, true, false, false, false);
    }

    /**
     * Argument order matters. showArrow, showGenderBtn and showSwitch sit next to each other as
     * booleans, so swapping two still compiles and changes which control the row shows.
     */
    public FamilyMemListItemBean(int itemId, String itemTitle, boolean showSubTitle, String itemSubTitle, boolean showEndText, String itemEndText, boolean showArrow, boolean showGenderBtn, boolean showSwitch, boolean isGuard, boolean isLoading) {
        mItemId = itemId;
        mItemTitle = itemTitle;
        mShowSubTitle = showSubTitle;
        mItemSubTitle = itemSubTitle;
        mShowEndText = showEndText;
        mItemEndText = itemEndText;
        mShowArrow = showArrow;
        mShowGenderBtn = showGenderBtn;
        mShowSwitch = showSwitch;
        mIsGuard = isGuard;
        mIsLoading = isLoading;
    }

    @Override
    public int type(AdapterViewHolder adapterViewHolder) {
        return R.layout.item_family_mem_list_info;
    }

    @Override
    public String getItemType() {
        // For example, itemId ITEM_TYPE_ROLE (1) gives "FamilyMemListItemBean_1" and
        // ITEM_TYPE_GENDER (5) gives "FamilyMemListItemBean_5". The rows differ in key even though
        // type returns one layout for all.
        return FamilyMemListItemBean.class.getSimpleName() + "_" + mItemId;
    }

    public int getItemId() {
        return mItemId;
    }

    public boolean isGuard() {
        return mIsGuard;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public String getItemTitle() {
        return mItemTitle;
    }

    public boolean isShowSubTitle() {
        return mShowSubTitle;
    }

    public String getItemSubTitle() {
        return mItemSubTitle;
    }

    public boolean isShowEndText() {
        return mShowEndText;
    }

    public String getItemEndText() {
        return mItemEndText;
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public boolean isShowGenderBtn() {
        return mShowGenderBtn;
    }

    public boolean isShowSwitch() {
        return mShowSwitch;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public void setIsGuard(boolean guard) {
        mIsGuard = guard;
    }

    public void setIsLoading(boolean loading) {
        mIsLoading = loading;
    }

    public void setItemTitle(String itemTitle) {
        mItemTitle = itemTitle;
    }

    public void setShowSubTitle(boolean showSubTitle) {
        mShowSubTitle = showSubTitle;
    }

    public void setItemSubTitle(String itemSubTitle) {
        mItemSubTitle = itemSubTitle;
    }

    public void setShowEndText(boolean showEndText) {
        mShowEndText = showEndText;
    }

    public void setItemEndText(String itemEndText) {
        mItemEndText = itemEndText;
    }

    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
    }

    public void setShowGenderBtn(boolean showGenderBtn) {
        mShowGenderBtn = showGenderBtn;
    }

    public void setShowSwitch(boolean showSwitch) {
        mShowSwitch = showSwitch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FamilyMemListItemBean.class != o.getClass()) return false;
        FamilyMemListItemBean that = (FamilyMemListItemBean) o;
        return mItemId == that.mItemId &&
                mShowSubTitle == that.mShowSubTitle &&
                mShowEndText == that.mShowEndText &&
                mShowArrow == that.mShowArrow &&
                mShowGenderBtn == that.mShowGenderBtn &&
                mShowSwitch == that.mShowSwitch &&
                mIsGuard == that.mIsGuard &&
                mIsLoading == that.mIsLoading &&
                Objects.equals(mItemTitle, that.mItemTitle) &&
                Objects.equals(mItemSubTitle, that.mItemSubTitle) &&
                Objects.equals(mItemEndText, that.mItemEndText);
    }

    @Override
    public int hashCode() {
        // Includes mIsLoading, so calling setIsLoading makes the bean unequal to an earlier copy
        // of itself and changes its hash.
        return Objects.hash(mItemId, mItemTitle, mShowSubTitle, mItemSubTitle, mShowEndText, mItemEndText, mShowArrow, mShowGenderBtn, mShowSwitch, mIsGuard, mIsLoading);
    }
}
