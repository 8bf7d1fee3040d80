/*
 * Writes the encrypted phone and the encrypted email to BBKAccountManager user data, each only
 * when it differs from the stored value. The two checks are independent, so one can be written
 * without the other.
 */
package com.evmerel.account.feature.verify.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;

/** Stores the encrypted phone number and email when they differ from the saved ones. */
public final class EncryptInfoUpdateTask implements Runnable {
    public final String encryptPhone;
    public final String encryptEmail;

    public EncryptInfoUpdateTask(String encryptPhone, String encryptEmail) {
        this.encryptPhone = encryptPhone;
        this.encryptEmail = encryptEmail;
    }

    @Override
    public final void run() {
        String storedEncryptPhone = BBKAccountManager.getInstance().getUserData("encryptPhone");
        // With nothing stored, only a non-empty new value is written. With a stored value, any
        // difference is written, so a null or empty new value clears it.
        if (!TextUtils.isEmpty(storedEncryptPhone)
                ? !storedEncryptPhone.equals(this.encryptPhone)
                : !TextUtils.isEmpty(this.encryptPhone)) {
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("encryptPhone", this.encryptPhone);
        }
        String storedEncryptEmail = BBKAccountManager.getInstance().getUserData("encryptEmail");
        // The email check repeats the phone rule against the "encryptEmail" key.
        if (!TextUtils.isEmpty(storedEncryptEmail)
                ? !storedEncryptEmail.equals(this.encryptEmail)
                : !TextUtils.isEmpty(this.encryptEmail)) {
            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("encryptEmail", this.encryptEmail);
        }
    }
}
