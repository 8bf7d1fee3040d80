/*
 * Rebuilds the fingerprint-login record after old data is deleted, then hands it back to the
 * security settings presenter. A FingerprintInfoBean is filled from account user data and the
 * given bio key and finger ids. The bean is marked on with the current time, and the bioKey is
 * stored on the account. The row is inserted, the presenter reloads its settings list, and a
 * MoreSecuritySettingTask is posted that sets presenter.fingerprintInfo and turns the switch on.
 * The presenter is the state shared by this listener and that task.
 */
package com.evmerel.account.feature.security.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;

public final class MoreSecuritySettingFingerprintDeleteListener implements FingerprintLoginOperator.OnFingerDataDeleteListener {
    public final MoreSecuritySettingPresenter presenter;
    public final String bioKey;
    public final String bioSecret;

    /**
     * fingerIds is stored in bioSecret and becomes the record's finger id list.
     */
    public MoreSecuritySettingFingerprintDeleteListener(MoreSecuritySettingPresenter moreSecuritySettingPresenter, String bioKey, String fingerIds) {
        this.presenter = moreSecuritySettingPresenter;
        this.bioKey = bioKey;
        this.bioSecret = fingerIds;
    }

    @Override
    public final void onDeleted() {
        FingerprintInfoBean fingerprintInfoBean = new FingerprintInfoBean();
        fingerprintInfoBean.setOpenid(BBKAccountManager.getInstance().getUserData("openid"));
        // Prefers the stored masked phone and masks the plain number only when it is empty; email
        // follows the same rule.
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
        fingerprintInfoBean.setLastLoginTime(String.valueOf(System.currentTimeMillis()));
        // Switch "1" is a value FingerprintQueryListener shows as on, and last login is the
        // current epoch milliseconds as text.
        fingerprintInfoBean.setSwitch("1");
        fingerprintInfoBean.setBioKey(this.bioKey);
        fingerprintInfoBean.setFingerIdList(this.bioSecret);
        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("bioKey", this.bioKey);
        // Order matters: insert, then the security list refresh (the close path's step too, so the
        // two-step switch is re-read), then the posted task, which sets
        // presenter.fingerprintInfo and calls turnSwitchOn on the main thread.
        MoreSecuritySettingPresenter presenter = this.presenter;
        // presenter.target must be a Context for this cast to succeed; if it throws, the list
        // refresh and posted task never run.
        new FingerprintLoginOperator((Context) presenter.target).insertFingerprintInfo(fingerprintInfoBean);
        presenter.requestSecuritySetList();
        MainHandlerHolder.getMainHandler().post(new MoreSecuritySettingTask(this, fingerprintInfoBean));
    }
}
