/*
 * Refreshes the stored fingerprint-login record for one openid. It loads the record, aligns the
 * name, nickname flag, phone and email with the constructor values, writes the record back, and
 * then hands it to the presenter on the main thread. The steps are nested callbacks, so each one
 * runs only after the previous query or update reports back. The final hand-off is a CallbackTask
 * of kind 1 posted to the main handler together with the edited record.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import app.switchui.CommonUtils;
import app.channel2.CallbackTask;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.BaseLib;

public final class FingerprintUpdateRunnable implements Runnable {
    public final FingerprintLoginPresenter presenter;
    public final String openid;
    public final String newName;
    public final String deviceTag;
    public final String encryptPhone;
    public final String encryptEmail;

    public FingerprintUpdateRunnable(FingerprintLoginPresenter presenter, String openid, String newName,
                                     String deviceTag, String encryptPhone, String encryptEmail) {
        this.presenter = presenter;
        this.openid = openid;
        this.newName = newName;
        this.deviceTag = deviceTag;
        this.encryptPhone = encryptPhone;
        this.encryptEmail = encryptEmail;
    }

    @Override
    public void run() {
        FingerprintLoginOperator fingerprintLoginOperator = new FingerprintLoginOperator(BaseLib.getContext());
        fingerprintLoginOperator.queryFingerprintInfo(openid, null, new FingerprintLoginOperator.OnQueryFingerDataListener() {
            @Override
            public void onFingerprintInfoLoaded(FingerprintInfoBean fingerprintInfoBean) {
                CommonUtils.logByMode("FingerprintLoginPresenter", "checkPhonenumAndEmailUpdate()," + " fingerprintInfoBean=");
                // No stored record for this openid means nothing is updated and no main-thread
                // task is posted.
                if (fingerprintInfoBean == null) {
                    return;
                }

                String name = fingerprintInfoBean.getName();
                // An empty or unchanged new name leaves the stored name as it is.
                if (!TextUtils.isEmpty(newName) && !newName.equals(name)) {
                    fingerprintInfoBean.setName(newName);
                }

                // The nickname flag is overwritten with deviceTag unconditionally, even when
                // deviceTag is null.
                fingerprintInfoBean.setHasModifyNickname(deviceTag);

                String sourceOpenid = openid;
                String destOpenid = fingerprintInfoBean.getOpenid();
                // If the loaded record belongs to another openid, the method stops here and the
                // name and flag changes above are never written. TextUtils.equals counts two nulls
                // as equal.
                if (!TextUtils.equals(sourceOpenid, destOpenid)) {
                    return;
                }

                String phoneNumFromSource = encryptPhone;
                String phoneNumFromDest = fingerprintInfoBean.getPhonenum();
                // Any difference replaces the stored phone, so a null encryptPhone overwrites a
                // stored value with null. Email follows the same rule below.
                if (!TextUtils.equals(phoneNumFromSource, phoneNumFromDest)) {
                    fingerprintInfoBean.setPhonenum(encryptPhone);
                }

                String emailFromSource = encryptEmail;
                String emailFromDest = fingerprintInfoBean.getEmail();
                if (!TextUtils.equals(emailFromSource, emailFromDest)) {
                    fingerprintInfoBean.setEmail(encryptEmail);
                }

                CommonUtils.logByMode("FingerprintLoginPresenter", "----after update fingerInfo=");

                // The update is keyed by the openid this runnable was given, which the check above
                // has already matched.
                fingerprintLoginOperator.updateFingerprintInfoWithListener(sourceOpenid, fingerprintInfoBean,
                        new FingerprintLoginOperator.OnUpdateFingerDataListener() {
                            @Override
                            public void onUpdateResult(boolean success) {
                                androidx.fragment.app.BuilderParamLogHelpers.logValue("onFingerDataUpdate()," + "success=", "FingerprintLoginPresenter", success);
                                presenter.getClass();
                                CommonUtils.logByMode("FingerprintLoginPresenter", "updateHisAccDataInMainThread()," + " fingerprintInfoBean=");
                                // The task is posted whatever success says, so the presenter
                                // receives the edited record even when the write failed.
                                MainHandlerHolder.getMainHandler().post(new CallbackTask(1, presenter, fingerprintInfoBean));
                            }
                        });
            }
        });
    }
}
