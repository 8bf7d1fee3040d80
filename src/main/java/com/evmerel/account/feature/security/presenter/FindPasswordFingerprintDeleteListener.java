/*
 * Runs after old fingerprint-login data has been deleted and writes a fresh record for the
 * signed-in account. The record is built from account user data plus the bio key and finger ids
 * passed to the constructor. It is switched on and stamped with the current time as last login.
 * The account's bioKey is then updated, and the row is inserted through FingerprintLoginOperator
 * with the presenter's target as the Context. Nothing is posted to the main thread and the
 * presenter is not asked to refresh.
 */
package com.evmerel.account.feature.security.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.utils.FunctionUtils;
public final class FindPasswordFingerprintDeleteListener implements FingerprintLoginOperator.OnFingerDataDeleteListener {
    public final FindPasswordSuccessPagePresenter presenter;
    public final String bioKey;
    public final String bioSecret;

    /**
     * The fingerIds argument is kept in the bioSecret field and later written as the record's
     * finger id list.
     */
    public FindPasswordFingerprintDeleteListener(FindPasswordSuccessPagePresenter findPasswordSuccessPagePresenter, String bioKey, String fingerIds) {
        this.presenter = findPasswordSuccessPagePresenter;
        this.bioKey = bioKey;
        this.bioSecret = fingerIds;
    }

    @Override
    public final void onDeleted() {
        FingerprintInfoBean fingerprintInfoBean = new FingerprintInfoBean();
        fingerprintInfoBean.setOpenid(BBKAccountManager.getInstance().getUserData("openid"));
        // A stored masked phone wins; only when it is empty is the plain number masked by
        // FunctionUtils.getSecretPhone, and the email below uses the same fallback.
        String maskedPhone = BBKAccountManager.getInstance().getUserData("encryptPhone");
        if (TextUtils.isEmpty(maskedPhone)) {
            maskedPhone = FunctionUtils.getSecretPhone(BBKAccountManager.getInstance().getUserData("phonenum"));
        }
        fingerprintInfoBean.setPhonenum(maskedPhone);
        String maskedEmail = BBKAccountManager.getInstance().getUserData("encryptEmail");
        if (TextUtils.isEmpty(maskedEmail)) {
            maskedEmail = FunctionUtils.getSecretEmail(BBKAccountManager.getInstance().getUserData("email"));
        }
        fingerprintInfoBean.setEmail(maskedEmail);
        fingerprintInfoBean.setName(BBKAccountManager.getInstance().getUserData("name"));
        // Last login is the current epoch milliseconds as text, and switch "1" marks the record as
        // on.
        fingerprintInfoBean.setLastLoginTime(String.valueOf(System.currentTimeMillis()));
        fingerprintInfoBean.setSwitch("1");
        fingerprintInfoBean.setBioKey(this.bioKey);
        fingerprintInfoBean.setFingerIdList(this.bioSecret);
        // bioKey is saved on the account before the insert; presenter.target must be a Context, or
        // the cast throws ClassCastException and no row is written.
        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("bioKey", this.bioKey);
        new FingerprintLoginOperator((Context) this.presenter.target).insertFingerprintInfo(fingerprintInfoBean);
    }
}
