/*
 * Groups the state for a security settings view: several boolean flags with their starting values,
 * a response bean and an associated phone number. From outside, only the phone number can be set,
 * through setAssociatePhone.
 */
package com.evmerel.account.feature.security.data;

import com.evmerel.account.feature.security.bean.MoreSecuritySetRspBean;

public class MoreSecuritySettingData {
    private static final int DOUBLE_CHECK_OFF = 0;
    private static final int DOUBLE_CHECK_ON = 1;
    private static final String TAG = "MoreSecuritySettingData";
    private boolean mCloseFingerUpdate = false;
    private boolean mIsSwitchOn = false;
    private boolean mIsWechatBind = false;
    private String mAssociatePhone;
    private boolean mShowBindAccount = true;
    private boolean mShowFingerItem = true;
    private MoreSecuritySetRspBean mSecuritySetRspBean;

    public final void setAssociatePhone(String associatePhone) {
        this.mAssociatePhone = associatePhone;
    }
}
