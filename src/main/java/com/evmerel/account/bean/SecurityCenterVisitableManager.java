/*
 * Builds the ordered row list of the security center screen from two pieces of state set
 * beforehand: the info response bean and the flag that shows the emergency contact row. Each call
 * to parserSecurityCenterItem creates a new list but reuses the single head item made in the
 * constructor. Rows whose data comes from the bean take one of three forms: value present, value
 * empty, or bean not yet set.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;
import com.evmerel.account.base.bean.SecurityCenterInfoRspBean;

public class SecurityCenterVisitableManager {
    private static final String TAG = "SecurityCenterVisitableManager";
    SecurityCenterInfoRspBean mSecurityInfoRspBean;
    /**
     * Defaults to false, so the emergency contact row appears only after setShowEmgContact(true).
     */
    private boolean mIsShowEmgContact = false;
    SecurityCenterHeadItem mSecurityCenterHeadItem;

    public SecurityCenterVisitableManager() {
        "1".equals(PreferenceUtils.getString("status"));
        // Created once here and added as the first element of every list, so successive lists
        // share this instance.
        mSecurityCenterHeadItem = new SecurityCenterHeadItem();
    }

    public SecurityCenterInfoRspBean getSecurityInfoRspBean() {
        return mSecurityInfoRspBean;
    }

    /**
     * Returns six to eight items in fixed order: head, modify password, real name, safe phone,
     * optional emergency contact, more security settings, privacy settings only for region CN,
     * then account appeal. All text comes from string resources through BaseLib.getContext().
     */
    public List<Visitable> parserSecurityCenterItem() {
        VLog.d(TAG, "----parserSecurityCenterItem-----");
        List<Visitable> items = new ArrayList<>();
        items.add(mSecurityCenterHeadItem);
        items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_MODIFY_PWD,
                BaseLib.getContext().getString(R.string.to_modify_pwd), "", "", false, false, true));
        // With a real name it is shown as end text with an arrow; with an empty one the row shows
        // the not_set_yet text and a button instead of an arrow; with no bean yet the end text is
        // empty and the arrow shows.
        if (mSecurityInfoRspBean != null) {
            if (!TextUtils.isEmpty(mSecurityInfoRspBean.getEncryptRealName())) {
                items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_REAL_NAME_VERIFIED,
                        BaseLib.getContext().getString(R.string.real_name_identities), "",
                        mSecurityInfoRspBean.getEncryptRealName(), false, false, true));
            } else {
                items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_REAL_NAME_VERIFIED,
                        BaseLib.getContext().getString(R.string.real_name_identities), "",
                        BaseLib.getContext().getString(R.string.not_set_yet), false, true, false));
            }
        } else {
            items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_REAL_NAME_VERIFIED,
                    BaseLib.getContext().getString(R.string.real_name_identities), "", "", false, false, true));
        }
        // Same three-way pattern as the real name row, using the phone value and the bind_phone_no
        // text.
        if (mSecurityInfoRspBean != null) {
            if (!TextUtils.isEmpty(mSecurityInfoRspBean.getEncryptPhone())) {
                items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_SAFE_PHONE,
                        BaseLib.getContext().getString(R.string.accountSafeMobilePhone), "",
                        mSecurityInfoRspBean.getEncryptPhone(), false, false, true));
            } else {
                items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_SAFE_PHONE,
                        BaseLib.getContext().getString(R.string.accountSafeMobilePhone), "",
                        BaseLib.getContext().getString(R.string.bind_phone_no), false, true, false));
            }
        } else {
            items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_SAFE_PHONE,
                    BaseLib.getContext().getString(R.string.accountSafeMobilePhone), "", "", false, false, true));
        }
        if (mIsShowEmgContact) {
            if (mSecurityInfoRspBean != null) {
                // A count of zero or below, including the 0 left when the response lacks it, shows
                // the no_add_contact text with a button and no arrow.
                if (mSecurityInfoRspBean.getEmergencyContactCount() <= 0) {
                    items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_EMG_CONTACT,
                            BaseLib.getContext().getString(R.string.emergency_contact), "",
                            BaseLib.getContext().getString(R.string.no_add_contact), false, true, false));
                } else {
                    // The count is passed both as the plural quantity and as the format argument,
                    // so a count of 3 picks the plural form for 3 and fills it with 3.
                    items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_EMG_CONTACT,
                            BaseLib.getContext().getString(R.string.emergency_contact), "",
                            BaseLib.getContext().getResources().getQuantityString(R.plurals.contact_count,
                                    mSecurityInfoRspBean.getEmergencyContactCount(),
                                    mSecurityInfoRspBean.getEmergencyContactCount()), false, false, true));
                }
            } else {
                items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_EMG_CONTACT,
                        BaseLib.getContext().getString(R.string.emergency_contact), "", "", false, false, true));
            }
        }
        items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_MORE_SECURITY_SET,
                BaseLib.getContext().getString(R.string.security_set_title_new), "", "", false, false, true));
        // The privacy row needs the "regionCode" user data to equal exactly "CN"; a null or any
        // other value omits it.
        if ("CN".equals(BBKAccountManager.getInstance().getUserData("regionCode"))) {
            items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_PRIVACY_SETTING,
                    BaseLib.getContext().getString(R.string.privacy_set_title), "", "", false, false, true));
        }
        items.add(new SecurityCenterItem(SecurityCenterItem.TYPE_ACCOUNT_APPEAL,
                BaseLib.getContext().getString(R.string.account_appeal_title), "", "", false, false, true));
        return items;
    }

    /**
     * Takes effect on the next parserSecurityCenterItem call; lists already built keep the rows
     * made from the old bean.
     */
    public void setSecurityInfoRspBean(SecurityCenterInfoRspBean bean) {
        mSecurityInfoRspBean = bean;
    }

    public void setShowEmgContact(boolean mIsShowEmgContact) {
        this.mIsShowEmgContact = mIsShowEmgContact;
    }
}
