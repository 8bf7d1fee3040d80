/*
 * Collects the account home page's state, filled piecemeal through setters, public fields and
 * updateDeviceAndSafeInfo, and turns it into an AccountMainInfoBean on demand.
 * createAccountMainInfoBean copies the current fields into a fresh bean, caches it and returns it.
 * So getAccountMainInfoBean gives null until the first build, and an out-of-date snapshot if
 * fields change afterwards. Device count and security level are derived together from one
 * device-and-safety bean. Some values, such as the open id, are read from BBKAccountManager at
 * build time instead of from fields.
 */
package com.evmerel.account.feature.home.data;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.FamilyDealMsgRspBean;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.feature.home.bean.AccountDeviceAndSafeBean;
import com.evmerel.account.feature.home.bean.AccountMainInfoBean;
import com.evmerel.account.feature.home.bean.UserCenterCardNotiRsp;
import com.vivo.ic.BaseLib;

public class AccountMainData {
    private static final String TAG = "AccountMainData";
    AccountDeviceAndSafeBean mAccountDeviceAndSafeBean;
    AccountMainInfoBean mAccountMainInfoBean;
    public String mAvatar;
    private String mAvatarCaseUrl;
    private String mBackgroundUrl;
    public String mBigAvatarUrl;
    /**
     * Display text for the device count, kept in step with mDeviceListSizeNum by
     * updateDeviceAndSafeInfo; it is empty when the count is zero.
     */
    public String mDeviceListSize;
    public int mDeviceListSizeNum;
    private int mEmergencyScheduleNum;
    private String mEmergencyScheduleTitle;
    public String mEncryptAccount;
    FamilyDealMsgRspBean mFamilyDealMsgRspBean;
    public String mGifAvatar;
    HasFamilyGroup mHasFamilyGroup;
    public int mInformationIntegrity;
    public boolean mIsAccountName;
    public boolean mIsAvatarUnderReview;
    public boolean mIsDefaultAvatar;
    public boolean mIsDefaultNickname;
    public boolean mIsNicknameUnderReview;
    private boolean mIsRealName;
    public String mNickname;
    private String mOfficialCaseUrl;
    private String mRegionCode;
    public int mSecurityLevel;
    private String mSku;
    public String mTransHeadAvatar;
    UserCenterCardNotiRsp mUserCenterCardNotiRsp;
    private int mUserType;
    public String mVideoAvatar;
    /**
     * Literal text that the encrypted account may hold; createAccountMainInfoBean treats it as no
     * value and writes an empty name.
     */
    private static final String NULL_STRING = "null";
    private static final String CN = "CN";

    /**
     * Returns the bean cached by the last createAccountMainInfoBean call, or null if none has been
     * built yet.
     */
    public final AccountMainInfoBean getAccountMainInfoBean() {
        return this.mAccountMainInfoBean;
    }

    public final FamilyDealMsgRspBean getFamilyDealMsgRspBean() {
        return this.mFamilyDealMsgRspBean;
    }

    public final String getRegionCode() {
        return this.mRegionCode;
    }

    /**
     * Stores the bean and derives the security level, device count and count text from it; a null
     * bean resets the level and count to 0 and the text to an empty string.
     */
    public final void updateDeviceAndSafeInfo(AccountDeviceAndSafeBean accountDeviceAndSafeBean) {
        this.mAccountDeviceAndSafeBean = accountDeviceAndSafeBean;
        this.mSecurityLevel = accountDeviceAndSafeBean != null ? this.mAccountDeviceAndSafeBean.getUserSafeLevel() : 0;
        int deviceListSize = accountDeviceAndSafeBean != null ? this.mAccountDeviceAndSafeBean.getDeviceListSize() : 0;
        this.mDeviceListSizeNum = deviceListSize;
        // For a non-zero count, the plural form is chosen by the count and filled with it, and the
        // result then goes through String.format with the count as text; for 3 devices both steps
        // receive 3. A zero count skips the resource lookup entirely.
        this.mDeviceListSize = deviceListSize == 0 ? "" : String.format(BaseLib.getContext().getResources().getQuantityString(R.plurals.device_num, deviceListSize, Integer.valueOf(deviceListSize)), String.valueOf(deviceListSize));
    }

    public final void setAvatarCaseUrl(String str) {
        this.mAvatarCaseUrl = str;
    }

    public final void setBackgroundUrl(String str) {
        this.mBackgroundUrl = str;
    }

    public final void setFamilyDealMsgRspBean(FamilyDealMsgRspBean familyDealMsgRspBean) {
        this.mFamilyDealMsgRspBean = familyDealMsgRspBean;
    }

    public final void setHasFamilyGroup(HasFamilyGroup hasFamilyGroup) {
        this.mHasFamilyGroup = hasFamilyGroup;
    }

    public final void setRealName(boolean isRealName) {
        this.mIsRealName = isRealName;
    }

    public final void setOfficialCaseUrl(String str) {
        this.mOfficialCaseUrl = str;
    }

    public final void setRegionCode(String str) {
        this.mRegionCode = str;
    }

    public final void setSku(String str) {
        this.mSku = str;
    }

    public final void setUserType(int userType) {
        this.mUserType = userType;
    }

    /**
     * Builds a new bean on every call from the fields as they are now and replaces the cached one;
     * fields set later are not seen until the next call.
     */
    public final AccountMainInfoBean createAccountMainInfoBean() {
        BBKAccountManager.getInstance().getUserData("regionCode");
        AccountMainInfoBean accountMainInfoBean = new AccountMainInfoBean();
        accountMainInfoBean.setAvatarUrl(this.mAvatar);
        accountMainInfoBean.setGifAvatarUrl(this.mGifAvatar);
        accountMainInfoBean.setTransHeadAvatar(this.mTransHeadAvatar);
        accountMainInfoBean.setVideoAvatarUrl(this.mVideoAvatar);
        accountMainInfoBean.setNickName(this.mNickname);
        accountMainInfoBean.setAvatarBigUrl(this.mBigAvatarUrl);
        // Three cases decide the shown name: the text "null" gives an empty name, any other
        // non-empty value is used as is, and a null or empty value falls back to the manager's
        // name for the safe center.
        if (NULL_STRING.equals(this.mEncryptAccount)) {
            accountMainInfoBean.setEncryptName("");
        } else if (!TextUtils.isEmpty(this.mEncryptAccount)) {
            accountMainInfoBean.setEncryptName(this.mEncryptAccount);
        } else {
            accountMainInfoBean.setEncryptName(BBKAccountManager.getInstance().getNameForAccountSafeCenter());
        }
        // The nickname bubble shows only when the stored user flag equals "1" and the nickname is
        // still the default; any other flag value, including a missing one, hides it.
        if ("1".equals(AccountPreferencesHelper.getUserString("isBubbleShow"))) {
            accountMainInfoBean.setNicknameBubbleShow(this.mIsDefaultNickname);
        } else {
            accountMainInfoBean.setNicknameBubbleShow(false);
        }
        accountMainInfoBean.setNicknameUnderReview(this.mIsNicknameUnderReview);
        accountMainInfoBean.setAvatarCaseUrl(this.mAvatarCaseUrl);
        accountMainInfoBean.setBackgroundWallUrl(this.mBackgroundUrl);
        accountMainInfoBean.setSku(this.mSku);
        accountMainInfoBean.setRegionCode(this.mRegionCode);
        accountMainInfoBean.setUserType(this.mUserType);
        accountMainInfoBean.setOfficialCaseUrl(this.mOfficialCaseUrl);
        accountMainInfoBean.setDefaultNickname(this.mIsDefaultNickname);
        // The open id is fetched from the account manager on each build and is not stored in this
        // object.
        accountMainInfoBean.setOpenId(BBKAccountManager.getInstance().getUserData("openid"));
        this.mAccountMainInfoBean = accountMainInfoBean;
        return this.mAccountMainInfoBean;
    }

}
