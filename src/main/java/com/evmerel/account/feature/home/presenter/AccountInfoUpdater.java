/*
 * Copies a freshly fetched account profile into the local account store and reports whether an
 * encrypted phone came back. run first writes uuid, sk and regionCode when they are non-empty. It
 * then compares the stored name, phone and email with the new values and rewrites only the groups
 * that differ. If any group changed, BBKAccountManager checks the account name and
 * AccountRenameCallback refreshes the presenter afterwards; otherwise the presenter refreshes
 * directly. Both paths end by starting the IccidRegisterTask registration.
 */
package com.evmerel.account.feature.home.presenter;

import android.text.TextUtils;

import app.report.ReportHelper;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.iccid.IccidRegisterTask;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * All inputs are fixed at construction; run reads only these fields, the presenter and the shared
 * BBKAccountManager singleton.
 */
public final class AccountInfoUpdater implements Runnable {
    public final String upEmail;
    public final String email;
    public final String phoneNum;
    public final String uuid;
    public final String accountName;
    public final String sk;
    public final String encryptPhone;
    public final String encryptEmail;
    public final String regionCode;
    public final AccountMainPresenter presenter;

    public AccountInfoUpdater(AccountMainPresenter presenter, String uuid, String sk, String regionCode, String accountName, String phoneNum, String encryptPhone, String email, String encryptEmail, String upEmail) {
        this.presenter = presenter;
        this.uuid = uuid;
        this.sk = sk;
        this.regionCode = regionCode;
        this.accountName = accountName;
        this.phoneNum = phoneNum;
        this.encryptPhone = encryptPhone;
        this.email = email;
        this.encryptEmail = encryptEmail;
        this.upEmail = upEmail;
    }

    @Override
    public final void run() {
        // Empty or null values are skipped, so a blank field in the response never clears the
        // stored uuid, sk or regionCode.
        if (!TextUtils.isEmpty(this.uuid)) {
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("uuid", this.uuid);
        }

        if (!TextUtils.isEmpty(this.sk)) {
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("sk", this.sk);
        }

        if (!TextUtils.isEmpty(this.regionCode)) {
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("regionCode", this.regionCode);
        }
        AccountMainPresenter presenter = this.presenter;
        // Old values are read before any of the writes below, so each comparison sees the stored
        // state rather than the new one.
        String oldAccountName = BBKAccountManager.getInstance().getUserData("account_name");
        String oldPhoneNumber = BBKAccountManager.getInstance().getUserData("phonenum");
        BBKAccountManager.getInstance().getUserData("encryptPhone");
        String oldEmail = BBKAccountManager.getInstance().getUserData("email");
        BBKAccountManager.getInstance().getUserData("encryptEmail");
        BBKAccountManager.getInstance().getUserData("upemail");
        // A group counts as changed when the stored value is empty and the new one is not;
        // otherwise equals decides. Example: stored "" with new null gives false, but stored "a"
        // with new null gives true, and null is then written.
        boolean accNameFlag = TextUtils.isEmpty(oldAccountName) ? !TextUtils.isEmpty(this.accountName) : !oldAccountName.equals(this.accountName);
        if (accNameFlag) {
            // The name and account_name keys receive the same value.
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("name", this.accountName);
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("account_name", this.accountName);
        }
        VLog.i("AccountMainPresenter", "accountNameUpdate" + accNameFlag);
        boolean accPhoneFlag = TextUtils.isEmpty(oldPhoneNumber) ? !TextUtils.isEmpty(this.phoneNum) : !oldPhoneNumber.equals(this.phoneNum);
        VLog.i("AccountMainPresenter", "Update");
        if (accPhoneFlag) {
            VLog.i("AccountMainPresenter", "------------------accountmanager update phonenum!!!----------------------");
            // The encrypted phone is written together with the plain phone, and only when the
            // plain phone changed.
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("phonenum", this.phoneNum);
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("encryptPhone", this.encryptPhone);
        }

        // b is true when no encrypted phone came back. The report then carries issuc 2 and reason
        // 0; otherwise it carries issuc 1 and the literal reason null.
        boolean b = TextUtils.isEmpty(this.encryptPhone);
        // The report is built on the activity's common params, so it is skipped when the presenter
        // has no activity.
        if (presenter.activity != null) {
            HashMap<String, String> map = presenter.activity.getCommonParams();
            map.put("issuc", b ? "2" : "1");
            map.put("encryptphonenum", this.encryptPhone);
            if (b && !TextUtils.isEmpty("0")) {
                map.put("reason", "0");
            } else {
                map.put("reason", "null");
            }
            ReportConstants reportConstants = ReportConstants.GET_SERVER_PHONE_NUM_SUC;
            ReportHelper.reportImmediateNow(reportConstants, map);
        }
        // Same changed test as for the name and phone.
        boolean emailFlag = TextUtils.isEmpty(oldEmail) ? !TextUtils.isEmpty(this.email) : !oldEmail.equals(this.email);
        AccountDialogUtils.logInfoWithFlag("emailUpdate", "AccountMainPresenter", emailFlag);
        if (emailFlag) {
            VLog.i("AccountMainPresenter", "------------------accountmanager update email!!!----------------------");
            // email, encryptEmail and upemail are written as one group, decided by the plain email
            // alone.
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("email", this.email);
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("encryptEmail", this.encryptEmail);
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("upemail", this.upEmail);
        }
        VLog.i("AccountMainPresenter", "Update");
        // On any change, the refresh runs from AccountRenameCallback.onRenamed after the name
        // check instead of here.
        if (emailFlag || accPhoneFlag || accNameFlag) {
            VLog.i("AccountMainPresenter", "------------------checkAndUpdateAccountName----------------------");
            BBKAccountManager accountManager = BBKAccountManager.getInstance();
            BBKAccountManager.OnRenameAccountListener onRenameAccountListener = new AccountRenameCallback(presenter, this.accountName);
            accountManager.checkAndUpdateAccountName2(onRenameAccountListener);
        } else {
            presenter.refreshIfAccountChanged(this.accountName);
        }
        // Runs after either branch and does not wait for the rename callback.
        IccidRegisterTask.getInstance().startRegister();
    }
}
