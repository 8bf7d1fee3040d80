/*
 * Holds the flags and server reply behind the More page's security-settings screen and turns them
 * into an ordered list of Visitable rows. Callers first set the reply bean, the fingerprint and
 * bind-account flags, the WeChat state and the associated phone.
 * parserMoreSecuritySettingVisitable then reads that state, plus a stored preference and a region
 * check. The two-factor state is kept in the reply bean itself, so toggling it here changes the
 * same object that was passed to setSecuritySetRspBean.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * More页面安全设置界面数据实体类
 */
public class MoreSecuritySettingData {

    private static final String TAG = "MoreSecuritySettingData";

    /**
     * These are the values setDoubleCheckSwitchOn writes into tfaStatus. Only 1 is treated as on
     * when the list is built.
     */
    private static final int DOUBLE_CHECK_OFF = 0;
    private static final int DOUBLE_CHECK_ON = 1;

    /**
     * Starts true, as does mShowBindAccount. The other boolean flags start false.
     */
    private boolean mShowFingerItem = true;
    private String mAssociatePhone;

    private boolean mIsSwitchOn = false;
    private MoreSecuritySetRspBean mSecuritySetRspBean;
    // 显示个人信息栏绑定第三方账号
    private boolean mShowBindAccount = true;
    // 是否绑定微信
    private boolean mIsWechatBind = false;
    /**
     * When true, the update-tips row is hidden even where the region supports it.
     */
    private boolean mCloseFingerUpdate = false;

    public MoreSecuritySetRspBean getSecuritySetRspBean() {
        return mSecuritySetRspBean;
    }

    public boolean isCloseFingerUpdate() {
        return mCloseFingerUpdate;
    }

    /**
     * 双重验证是否开启
     */
    public int isDoubleCheckSwitchOn() {
        // Returns the raw tfaStatus, so values other than 0 and 1 (such as 2) reach the caller.
        // Without a bean the result is 0.
        if (null != mSecuritySetRspBean) {
            return mSecuritySetRspBean.getTfaStatus();
        }

        return DOUBLE_CHECK_OFF;
    }

    public boolean isShowBindAccount() {
        return mShowBindAccount;
    }

    public boolean isShowFingerItem() {
        return mShowFingerItem;
    }

    public boolean isSwitchOn() {
        return mIsSwitchOn;
    }

    public boolean isWechatBind() {
        return mIsWechatBind;
    }

    public List<Visitable> parserMoreSecuritySettingVisitable() {

        VLog.d(TAG, "----parserMoreSecuritySettingVisitable-----");
        List<Visitable> visitableList = new ArrayList<>();
        //更多页-升级有感
        boolean showFingerUpdate = PreferenceUtils.getBoolean("show_update_tips", true);
        boolean isSupportFingerUpdate = AreaCodeUtils.isFingerUpdateSupported();
        // The update-tips row needs all three conditions: region support, not closed here, and the
        // "show_update_tips" preference, which reads true when unset.
        if (isSupportFingerUpdate && !mCloseFingerUpdate) {
            if (showFingerUpdate) {
                // 1、升级有感 item
                MoreFingerUpdateItem moreFingerUpdateItem = new MoreFingerUpdateItem(MoreFingerUpdateItem.ITEM_FINGER_UPDATE);
                visitableList.add(moreFingerUpdateItem);
            }
        }
        // Uses the switch-style constructor, so this row carries mIsSwitchOn as its toggle state.
        if (mShowFingerItem) {
            // 1、指纹快捷登录 item
            MoreSecuritySettingItem fingerPrintItem = new MoreSecuritySettingItem(MoreSecuritySettingItem.TYPE_FINGER_PRINT_LOGIN,
                    BaseLib.getContext().getString(R.string.security_set_finger_switch), BaseLib.getContext().getString(R.string.security_set_finger_desc), mIsSwitchOn);
            visitableList.add(fingerPrintItem);
        }
        // The two-factor row is skipped when no bean has been set or tfaStatus is 2. Otherwise its
        // switch is on only for status 1, so 0 or any other value shows it off.
        if (null != mSecuritySetRspBean && mSecuritySetRspBean.getTfaStatus() != 2) {
            MoreSecuritySettingItem twoFactorAuthenticationItem = new MoreSecuritySettingItem(MoreSecuritySettingItem.TYPE_TWO_FACTOR_AUTHENTICATION,
                    BaseLib.getContext().getString(R.string.activity_two_factor_authentication_login), BaseLib.getContext().getString(R.string.activity_two_factor_authentication_login_desc)
                    , mSecuritySetRspBean.getTfaStatus() == DOUBLE_CHECK_ON);
            // 2、双重验证 item
            visitableList.add(twoFactorAuthenticationItem);
        }
        // 3、修改密码
        MoreSecuritySettingItem changePswItem = new MoreSecuritySettingItem(MoreSecuritySettingItem.TYPE_PWD_SECURITY, BaseLib.getContext().getString(R.string.account_safe_psw_setting), "", "");
        // The password and email rows are always added, using the arrow-style constructor with an
        // empty subtitle and end text.
        visitableList.add(changePswItem);
        // 4、邮箱
        MoreSecuritySettingItem emailSecurityItem = new MoreSecuritySettingItem(MoreSecuritySettingItem.TYPE_EMAIL_SECURITY, BaseLib.getContext().getString(R.string.account_app_set_email_security), "", "");
        visitableList.add(emailSecurityItem);
        if (mShowBindAccount) {
            // 5、绑定账号
            MoreSecuritySettingItem bindAccountItem = new MoreSecuritySettingItem(MoreSecuritySettingItem.TYPE_BIND_ACCOUNT, BaseLib.getContext().getString(R.string.third_party_account_bind), "", "");
            // The WeChat flag has to be set after construction because no constructor takes it.
            bindAccountItem.setWechatBind(mIsWechatBind);
            visitableList.add(bindAccountItem);
        }

        // The phone row appears only for a non-null, non-empty number, which becomes its end text.
        // With everything enabled the order is: update tips, fingerprint, two-factor, password,
        // email, bind account, phone. With tfaStatus 2 and no phone it is: fingerprint, password,
        // email, bind account.
        if (!TextUtils.isEmpty((mAssociatePhone))) {
            // 6、关联手机号
            MoreSecuritySettingItem settingItem = new MoreSecuritySettingItem(MoreSecuritySettingItem.TYPE_ASSOCIATE_PHONE, BaseLib.getContext().getString(R.string.verify_pwd_ass_phone), BaseLib.getContext().getString(R.string.associate_phone_change), mAssociatePhone);
            visitableList.add(settingItem);
        }
        return visitableList;
    }

    public void setAssociatePhone(final String associatePhone) {
        this.mAssociatePhone = associatePhone;
    }

    public void setCloseFingerUpdate(final boolean closeFingerUpdate) {
        this.mCloseFingerUpdate = closeFingerUpdate;
    }

    /**
     * 设置双重验证的开关状态
     */
    public void setDoubleCheckSwitchOn(final boolean switchOn) {
        // Does nothing until a reply bean is set, so a toggle made before setSecuritySetRspBean is
        // lost.
        if (null != mSecuritySetRspBean) {
            mSecuritySetRspBean.setTfaStatus(switchOn ? DOUBLE_CHECK_ON : DOUBLE_CHECK_OFF);
        }
    }

    public void setSecuritySetRspBean(final MoreSecuritySetRspBean mSecuritySetRspBean) {
        this.mSecuritySetRspBean = mSecuritySetRspBean;
    }

    public void setShowBindAccount(boolean showBindAccount) {
        this.mShowBindAccount = showBindAccount;
    }

    public void setShowFingerItem(final boolean showFingerItem) {
        this.mShowFingerItem = showFingerItem;
    }

    public void setSwitchOn(final boolean switchOn) {
        this.mIsSwitchOn = switchOn;
    }

    public void setWechatBind(boolean wechatBind) {
        this.mIsWechatBind = wechatBind;
    }
}
