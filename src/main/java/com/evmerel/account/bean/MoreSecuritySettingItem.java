/*
 * One row of the security-settings list, drawn with item_security_set_layout. Each of the three
 * short constructors delegates to the full one and turns on exactly one control: title only gives
 * a button, a boolean switch state gives a switch, and end text gives an arrow. equals and
 * hashCode cover all nine fields, and the type key joins the class name and id.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;

import java.util.Objects;

/**
 * 设置项item
 */
public class MoreSecuritySettingItem extends Visitable {

    // 指纹快捷登录
    public static final int TYPE_FINGER_PRINT_LOGIN = 0;
    // 双重验证
    public static final int TYPE_TWO_FACTOR_AUTHENTICATION = 1;
    // 安全密码
    public static final int TYPE_PWD_SECURITY = 2;
    // 安全邮箱
    public static final int TYPE_EMAIL_SECURITY = 3;
    //绑定账号
    public static final int TYPE_BIND_ACCOUNT = 4;
    // 关联手机号
    public static final int TYPE_ASSOCIATE_PHONE = 5;
    private String mItemTitle;
    private String mItemSubTitle;
    private String mItemEndText;
    private int mItemId;
    private boolean mShowArrow;
    private boolean mShowBtn;
    private boolean mShowSwitch;
    /**
     * Meaningful for rows built with the switch constructor. Rows built by the other short
     * constructors start false.
     */
    private boolean mIsSwitchOn;
    /**
     * No constructor sets this, so it stays false until setWechatBind is called.
     */
    private boolean mIsWechatBind;

    public MoreSecuritySettingItem(int mItemId, String mItemTitle) {
        // Button style: empty subtitle and end text, switch off.
        this(mItemId, mItemTitle, "", "", false, true, false, false);
    }

    public MoreSecuritySettingItem(int mItemId, String mItemTitle, String mItemSubTitle, boolean mIsSwitchOn) {
        // Switch style: empty end text, and the given state becomes the switch position.
        this(mItemId, mItemTitle, mItemSubTitle, "", false, false, true, mIsSwitchOn);
    }

    public MoreSecuritySettingItem(int mItemId, String mItemTitle, String mItemSubTitle, String mItemEndText) {
        // Arrow style, used by the password, email, bind-account and phone rows in
        // MoreSecuritySettingData.
        this(mItemId, mItemTitle, mItemSubTitle, mItemEndText, true, false, false, false);
    }

    /**
     * Sets every field except the WeChat flag.
     */
    public MoreSecuritySettingItem(int itemId, String itemTitle, String itemSubTitle, String itemEndText, final boolean showArrow, final boolean showBtn, final boolean showSwitch, final boolean isSwitchOn) {
        this.mItemId = itemId;
        this.mItemTitle = itemTitle;
        this.mItemSubTitle = itemSubTitle;
        this.mItemEndText = itemEndText;
        this.mShowArrow = showArrow;
        this.mShowBtn = showBtn;
        this.mShowSwitch = showSwitch;
        this.mIsSwitchOn = isSwitchOn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact class, so subclasses never compare equal.
        if (o == null || MoreSecuritySettingItem.class != o.getClass()) {
            return false;
        }

        MoreSecuritySettingItem moreSecuritySettingItem = (MoreSecuritySettingItem) o;
        return mItemId == moreSecuritySettingItem.mItemId
                && mShowArrow == moreSecuritySettingItem.mShowArrow
                && mShowBtn == moreSecuritySettingItem.mShowBtn
                && mShowSwitch == moreSecuritySettingItem.mShowSwitch
                && mIsSwitchOn == moreSecuritySettingItem.mIsSwitchOn
                && mIsWechatBind == moreSecuritySettingItem.mIsWechatBind
                && Objects.equals(mItemTitle, moreSecuritySettingItem.mItemTitle)
                && Objects.equals(mItemSubTitle, moreSecuritySettingItem.mItemSubTitle)
                && Objects.equals(mItemEndText, moreSecuritySettingItem.mItemEndText);
    }

    public String getItemEndText() {
        return mItemEndText;
    }

    public int getItemId() {
        return mItemId;
    }

    public String getItemSubTitle() {
        return mItemSubTitle;
    }

    public String getItemTitle() {
        return mItemTitle;
    }

    @Override
    public String getItemType() {
        // For example, TYPE_EMAIL_SECURITY (3) yields "MoreSecuritySettingItem_3".
        return MoreSecuritySettingItem.class.getSimpleName() + "_" + mItemId;
    }

    @Override
    public int hashCode() {
        // Covers the same nine fields as equals, keeping hashes consistent with equality.
        return Objects.hash(mItemId, mItemTitle, mItemSubTitle, mItemEndText, mShowArrow, mShowBtn, mShowSwitch, mIsSwitchOn, mIsWechatBind);
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public boolean isShowBtn() {
        return mShowBtn;
    }

    public boolean isShowSwitch() {
        return mShowSwitch;
    }

    public boolean isSwitchOn() {
        return mIsSwitchOn;
    }

    public boolean isWechatBind() {
        return mIsWechatBind;
    }

    public void setIsSwitchOn(final boolean isSwitchOn) {
        this.mIsSwitchOn = isSwitchOn;
    }

    public void setItemEndText(final String itemEndText) {
        this.mItemEndText = itemEndText;
    }

    public void setItemId(final int itemId) {
        this.mItemId = itemId;
    }

    public void setItemSubTitle(final String itemSubTitle) {
        this.mItemSubTitle = itemSubTitle;
    }

    public void setItemTitle(final String itemTitle) {
        this.mItemTitle = itemTitle;
    }

    public void setShowArrow(final boolean showArrow) {
        this.mShowArrow = showArrow;
    }

    public void setShowBtn(final boolean showBtn) {
        this.mShowBtn = showBtn;
    }

    public void setShowSwitch(final boolean showSwitch) {
        this.mShowSwitch = showSwitch;
    }

    public void setWechatBind(boolean wechatBind) {
        this.mIsWechatBind = wechatBind;
    }

    @Override
    public int type() {
        return R.layout.item_security_set_layout;
    }
}
