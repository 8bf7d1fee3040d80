/*
 * Compares the given account name, phone number and email with the values in BBKAccountManager
 * user data, then writes each group that changed together with its companion keys. The three
 * comparisons are independent, so one group can be written while another is left alone. When at
 * least one group was written, checkAndUpdateAccountName2(null) runs once at the end. The
 * presenter field is dereferenced through getClass(), so a null presenter makes run throw before
 * any read.
 */
package com.evmerel.account.feature.verify.mvp;

import android.text.TextUtils;

import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.vivo.ic.VLog;

/** Writes the account name, phone number and email to the account store when they changed. */
public final class AccountInfoUpdateTask implements Runnable {
    public final String accountName;
    public final String encryptPhone;
    public final String email;
    public final String encryptEmail;
    public final String upEmail;
    public final String phoneNum;
    public final AccountVerifyPresenter presenter;

    public AccountInfoUpdateTask(
            AccountVerifyPresenter accountVerifyPresenter,
            String accountName,
            String phoneNum,
            String encryptPhone,
            String emailStr,
            String encryptEmail,
            String upEmail) {
        this.presenter = accountVerifyPresenter;
        this.accountName = accountName;
        this.phoneNum = phoneNum;
        this.encryptPhone = encryptPhone;
        this.email = emailStr;
        this.encryptEmail = encryptEmail;
        this.upEmail = upEmail;
    }

    @Override
    public final void run() {
        AccountVerifyPresenter accountVerifyPresenter = this.presenter;
        accountVerifyPresenter.getClass();
        String storedAccountName = BBKAccountManager.getInstance().getUserData("account_name");
        String storedPhoneNum = BBKAccountManager.getInstance().getUserData("phonenum");
        BBKAccountManager.getInstance().getUserData("encryptPhone");
        String storedEmail = BBKAccountManager.getInstance().getUserData("email");
        BBKAccountManager.getInstance().getUserData("encryptEmail");
        BBKAccountManager.getInstance().getUserData("upemail");
        // The name is written when the new one is empty but a stored one exists, which clears it,
        // or when it is non-empty and differs from the phone number, the email and the stored
        // name. For example, a name equal to the email is never written, even if nothing is
        // stored.
        boolean accountNameUpdate = TextUtils.isEmpty(this.accountName)
                ? !TextUtils.isEmpty(storedAccountName)
                : !this.accountName.equals(this.phoneNum)
                        && !this.accountName.equals(this.email)
                        && !this.accountName.equals(storedAccountName);
        if (accountNameUpdate) {
            // Both the "name" and "account_name" keys get the same value.
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("name", this.accountName);
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("account_name", this.accountName);
        }
        VLog.i("AccountVerifyAbsPresenter", "accountNameUpdate" + accountNameUpdate);
        // With nothing stored, only a non-empty new phone is written. With a stored phone, any
        // difference is written, including a null or empty new value, which then clears it;
        // encryptPhone is always written with it.
        boolean phoneNumUpdate = TextUtils.isEmpty(storedPhoneNum)
                ? !TextUtils.isEmpty(this.phoneNum)
                : !storedPhoneNum.equals(this.phoneNum);
        VLog.i("AccountVerifyAbsPresenter", "Update");
        if (phoneNumUpdate) {
            VLog.i(
                    "AccountVerifyAbsPresenter",
                    "------------------accountmanager update phonenum!!!----------------------");
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("phonenum", this.phoneNum);
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("encryptPhone", this.encryptPhone);
        }
        // Same rule as the phone: email, encryptEmail and upemail are written together as one
        // group, and only when the plain email differs.
        boolean emailUpdate = TextUtils.isEmpty(storedEmail)
                ? !TextUtils.isEmpty(this.email)
                : !storedEmail.equals(this.email);
        AccountDialogUtils.logInfoWithFlag("emailUpdate", "AccountVerifyAbsPresenter", emailUpdate);
        if (emailUpdate) {
            VLog.i(
                    "AccountVerifyAbsPresenter",
                    "------------------accountmanager update email!!!----------------------");
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("email", this.email);
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("encryptEmail", this.encryptEmail);
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("upemail", this.upEmail);
        }
        VLog.i("AccountVerifyAbsPresenter", "Update=\t emailUpdate=,accountNameUpdate=");
        // Runs after all writes, so the follow-up sees the values just stored.
        if (emailUpdate || phoneNumUpdate || accountNameUpdate) {
            BBKAccountManager.getInstance().checkAndUpdateAccountName2(null);
        }
    }
}
