/*
 * Gathers account-page state through setters, including profile strings, review flags, the
 * device-and-safety bean, a bluetooth count and real-name flags. updateAccountMainInfo turns this
 * state into an AccountMainInfoBean. That method also picks between a bind-phone tip and a
 * real-name tip, using the region, the account token, stored preferences and the day of the month.
 * It also records when the real-name tip has been shown. The device text comes from a plural
 * resource, built first from the server count and then from that count plus the bluetooth count.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.core.AccountManager2;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

import java.util.Calendar;

public class AccountMainData {

    private static final String TAG = "AccountMainData";
    AccountMainInfoBean mAccountMainInfoBean;
    AccountDeviceAndSafeBean mAccountDeviceAndSafeBean;
    HasFamilyGroup mHasFamilyGroup;

    public String mAvatar;
    public String mNickname;
    public boolean mIsAvatarUnderReview;
    public boolean mIsDefaultNickname;
    public boolean mIsNicknameUnderReview;
    public boolean mIsDefaultAvatar;
    public int mSafetyRate;
    public String mDeviceListSize;
    public int mDeviceListSizeNum;
    private int mBluetoothDeviceNum;
    public String mEncryptAccount;
    public boolean mIsAccountName;
    private String mRegionCode;
    private int mUserType;
    private String mOfficialCaseUrl;
    private String mAvatarCaseUrl;
    private String mBackgroundUrl;
    public String mBigAvatarUrl;
    public int mInformationIntegrity;
    private boolean mIsRealName;
    UserCenterCardNotiRsp mUserCenterCardNotiRsp;


    /**
     * An encrypted account equal to the four-letter text "null" is shown as an empty name instead
     * of that text.
     */
    private static final String NULL_STRING = "null";
    /**
     * Starts false and is set true only when updateAccountMainInfo picks a tip. No code in this
     * class sets it back to false.
     */
    private boolean mIsShowTips = false;


    public AccountMainInfoBean getAccountMainInfoBean() {
        return mAccountMainInfoBean;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public int getBluetoothDeviceNum() {
        return mBluetoothDeviceNum;
    }

    public String getDeviceListSize() {
        return mDeviceListSize;
    }

    public int getDeviceListSizeNum() {
        return mDeviceListSizeNum;
    }

    public String getEncryptAccount() {
        return mEncryptAccount;
    }

    public HasFamilyGroup getHasFamilyGroup() {
        return mHasFamilyGroup;
    }

    public int getInformationIntegrity() {
        return mInformationIntegrity;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public int getSafetyRate() {
        return mSafetyRate;
    }

    public UserCenterCardNotiRsp getUserCenterCardNotiRsp() {
        return mUserCenterCardNotiRsp;
    }

    /**
     * The stored flag defaults to true, and updateAccountMainInfo writes false when it shows the
     * real-name tip, so this returns true from then on.
     */
    public boolean hasRealNameNotiShow() {
        // 状态默认为true，提示显示后置为false
        return !PreferenceUtils.getBoolean("real_name_noti_state", true);
    }

    public boolean isRealName() {
        return mIsRealName;
    }


    public boolean isRealNameForeverClose() {
        return PreferenceUtils.getBoolean("realname_noti_close_forever", false);
    }

    public boolean isRealNameSwitchOpen() {
        return PreferenceUtils.getBoolean("real_name_switch", false);
    }

    /**
     * True only when the stored close value exactly equals today's string from
     * FunctionUtils.getCurrentDate, so a close stored on one day stops applying the next day. A
     * null date gives false.
     */
    public boolean isRealNameTempClose() {
        String date = FunctionUtils.getCurrentDate();
        String closeTempString = PreferenceUtils.getString("realname_noti_close_temp");
        return date != null && date.equals(closeTempString);
    }

    /**
     * Uses Calendar.getInstance, so the day comes from the device's default time zone. Returns
     * true only on the 15th of a month.
     */
    public boolean isShowRealNameNoti() {
        boolean is15 = Calendar.getInstance().get(Calendar.DATE) == 15;
        return is15;
    }

    public boolean isShowTips() {
        return mIsShowTips;
    }

    /**
     * A null bean gives a safety score of 0, a count of 0 and empty device text. A count of 3
     * selects the plural form for 3 and fills it with 3, then String.format receives "3" for any
     * specifier left in the result.
     */
    public void setAccountDeviceAndSafeBean(AccountDeviceAndSafeBean accountDeviceAndSafeBean) {
        mAccountDeviceAndSafeBean = accountDeviceAndSafeBean;
        mSafetyRate = accountDeviceAndSafeBean != null ? accountDeviceAndSafeBean.getSafeScore() : 0;
        int deviceNum = accountDeviceAndSafeBean == null ? 0 : accountDeviceAndSafeBean.getDeviceListSize();
        mDeviceListSizeNum = deviceNum;
        mDeviceListSize = deviceNum == 0 ? "" :
                String.format(BaseLib.getContext().getResources().getQuantityString(R.plurals.account_main_show_device_num_text, deviceNum, deviceNum), String.valueOf(deviceNum));
    }

    public void setAccountPersonInfo(String avatar, String nickName) {
        mAvatar = avatar;
        mNickname = nickName;
    }

    public void setAuditAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setAuditNickname(String nickName) {
        mNickname = nickName;
    }

    public void setAvatarAndNicknameStatus(boolean isAvatarUnderReview, boolean isDefaultNickname, boolean isNicknameUnderReview, boolean isDefaultAvatar) {
        mIsAvatarUnderReview = isAvatarUnderReview;
        mIsDefaultNickname = isDefaultNickname;
        mIsNicknameUnderReview = isNicknameUnderReview;
        mIsDefaultAvatar = isDefaultAvatar;
    }


    public void setAvatarCaseUrl(String avatarCaseUrl) {
        mAvatarCaseUrl = avatarCaseUrl;
    }

    public void setBigAvatarUrl(String bigAvatarUrl) {
        mBigAvatarUrl = bigAvatarUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        mBackgroundUrl = backgroundUrl;
    }

    /**
     * Adds to mDeviceListSizeNum, so call it after setAccountDeviceAndSafeBean. With 2 server
     * devices and 1 bluetooth device the text is formatted for 3, but a later
     * setAccountDeviceAndSafeBean rewrites the text from the server count alone. Unlike that
     * method, a total of 0 still produces formatted text, not "".
     */
    public void setBluetoothDeviceNum(int bluetoothNum) {
        mBluetoothDeviceNum = bluetoothNum;
        int totalDeviceNum = mDeviceListSizeNum + mBluetoothDeviceNum;
        mDeviceListSize = String.format(BaseLib.getContext().getResources().getQuantityString(R.plurals.account_main_show_device_num_text, totalDeviceNum, totalDeviceNum), String.valueOf(totalDeviceNum));

    }

    public void setEncryptAccount(String encryptAccount, boolean isAccountName) {
        mEncryptAccount = encryptAccount;
        mIsAccountName = isAccountName;
    }

    public void setHasFamilyGroup(HasFamilyGroup hasFamilyGroup) {
        mHasFamilyGroup = hasFamilyGroup;
    }

    public void setInformationIntegrity(int informationIntegrity) {
        mInformationIntegrity = informationIntegrity;
    }

    public void setIsRealName(boolean isRealName) {
        mIsRealName = isRealName;
    }

    public void setOfficialCaseUrl(String officialCaseUrl) {
        mOfficialCaseUrl = officialCaseUrl;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }

    public void setUserCenterCardNotiRsp(UserCenterCardNotiRsp userCenterCardNotiRsp) {
        mUserCenterCardNotiRsp = userCenterCardNotiRsp;
    }


    public void setUserType(int userType) {
        mUserType = userType;
    }

    /**
     * Builds a new bean on every call, stores it as mAccountMainInfoBean and returns it. The
     * regionCode read here from AccountManager2 only drives the tip choice, while the bean's own
     * region comes from mRegionCode.
     */
    public AccountMainInfoBean updateAccountMainInfo() {
        String regionCode = AccountManager2.getInstance().getString("regionCode");
        AccountMainInfoBean accountMainInfoBean = new AccountMainInfoBean();
        accountMainInfoBean.setAvatarUrl(mAvatar);
        accountMainInfoBean.setNickName(mNickname);
        accountMainInfoBean.setAvatarBigUrl(mBigAvatarUrl);
        // Three cases: "null" becomes "", any other non-empty value is used as is, and null or ""
        // falls back to AccountManager2's encrypted name.
        if (NULL_STRING.equals(mEncryptAccount)) {
            accountMainInfoBean.setEncryptName("");
        } else if (!TextUtils.isEmpty(mEncryptAccount)) {
            accountMainInfoBean.setEncryptName(mEncryptAccount);
        } else {
            accountMainInfoBean.setEncryptName(AccountManager2.getInstance().getEncryptName());
        }

        if ("1".equals(PreferenceUtils.getString("isBubbleShow"))) {
            if (mIsDefaultNickname) {
                accountMainInfoBean.setNicknameBubbleShow(true);
            } else {
                accountMainInfoBean.setNicknameBubbleShow(false);
            }
        } else {
            accountMainInfoBean.setNicknameBubbleShow(false);
        }

        accountMainInfoBean.setIsNicknameUnderReview(mIsNicknameUnderReview);

        accountMainInfoBean.setAvatarCaseUrl(mAvatarCaseUrl);
        accountMainInfoBean.setBackgroundWallUrl(mBackgroundUrl);
        accountMainInfoBean.setRegionCode(mRegionCode);
        accountMainInfoBean.setUserType(mUserType);
        accountMainInfoBean.setOfficialCaseUrl(mOfficialCaseUrl);
        accountMainInfoBean.setIsDefaultNickname(mIsDefaultNickname);

        // The bind-phone tip is checked first, and the real-name branch is reached only when that
        // tip is not chosen. If neither matches, both bean flags keep their false defaults and
        // mIsShowTips keeps its previous value.
        String accountToken = AccountManager2.getInstance().getAccountToken(false);

        // 非海外、地区码一致、无账号令牌且未手动关闭提醒时，显示绑定手机号提示
        if (!CountryHelper.getInstance().isOverseas() && CountryHelper.getInstance().getRegionCode().equals(regionCode) && TextUtils.isEmpty(accountToken)
                && !PreferenceUtils.getBoolean(BaseLib.getContext(), "account_tips_already_closed")) {
            accountMainInfoBean.setShowBindPhoneTips(true);
            accountMainInfoBean.setShowRealNameAuthTips(false);
            mIsShowTips = true;
        } else if (!isRealNameForeverClose() && isRealNameSwitchOpen() && !isRealName() && "CN".equals(regionCode)
                // 未临时关闭时每月的15号显示，或此前已显示过
                && (!isRealNameTempClose() && isShowRealNameNoti() || hasRealNameNotiShow())) {
            // && binds tighter than ||, so the condition reads as (not temp-closed and the 15th)
            // or already shown. Writing false here makes hasRealNameNotiShow true. After one
            // showing, the tip keeps appearing on other days and even after a temporary close,
            // until the forever-close flag, the switch, real-name status or region stops it.
            PreferenceUtils.putBoolean("real_name_noti_state", false);
            accountMainInfoBean.setShowRealNameAuthTips(true);
            accountMainInfoBean.setShowBindPhoneTips(false);
            mIsShowTips = true;
        }
        mAccountMainInfoBean = accountMainInfoBean;
        return accountMainInfoBean;
    }

    /**
     * Unlike the two-argument form, this leaves mIsAccountName unchanged.
     */
    public void setEncryptAccount(String encryptAccount) {
        mEncryptAccount = encryptAccount;
    }
}
