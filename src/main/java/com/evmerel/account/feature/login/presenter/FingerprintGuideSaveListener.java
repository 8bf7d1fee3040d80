/*
 * Writes a new fingerprint-login record for the signed-in account when the operator's delete
 * callback fires. The fields are read by key from the account manager singleton rather than from
 * an account object. The bio key and finger id list come from the two constructor strings, in that
 * order. The presenter's target is used as the database context.
 */
package com.evmerel.account.feature.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.utils.FunctionUtils;

public final class FingerprintGuideSaveListener implements FingerprintLoginOperator.OnFingerDataDeleteListener {
    public final FingerprintGuidePresenter presenter;
    public final String firstExtra;
    public final String secondExtra;

    public FingerprintGuideSaveListener(FingerprintGuidePresenter presenter, String firstExtra, String secondExtra) {
        this.presenter = presenter;
        this.firstExtra = firstExtra;
        this.secondExtra = secondExtra;
    }

    @Override
    public void onDeleted() {
        FingerprintInfoBean infoBean = new FingerprintInfoBean();
        infoBean.setOpenid(BBKAccountManager.getInstance().getUserData("openid"));

        // Prefers the stored encrypted phone. If that is empty, the plain number is passed through
        // FunctionUtils.getSecretPhone. Email follows the same rule with maskEmail.
        String encryptPhone = BBKAccountManager.getInstance().getUserData("encryptPhone");
        if (TextUtils.isEmpty(encryptPhone)) {
            encryptPhone = FunctionUtils.getSecretPhone(BBKAccountManager.getInstance().getUserData("phonenum"));
        }
        infoBean.setPhonenum(encryptPhone);

        String encryptEmail = BBKAccountManager.getInstance().getUserData("encryptEmail");
        if (TextUtils.isEmpty(encryptEmail)) {
            encryptEmail = FunctionUtils.getSecretEmail(BBKAccountManager.getInstance().getUserData("email"));
        }
        infoBean.setEmail(encryptEmail);

        infoBean.setName(BBKAccountManager.getInstance().getUserData("name"));
        // Stores the current epoch milliseconds as text, in the same format
        // AccountFingerprintSaver writes.
        infoBean.setLastLoginTime(String.valueOf(System.currentTimeMillis()));
        infoBean.setSwitch("1");
        // firstExtra becomes the bio key and secondExtra the finger id list, so swapping the
        // constructor arguments would store each value in the other field.
        infoBean.setBioKey(firstExtra);
        infoBean.setFingerIdList(secondExtra);

        // The cast needs the presenter's target to be a Context; any other type throws
        // ClassCastException here.
        FingerprintLoginOperator fingerprintLoginOperator = new FingerprintLoginOperator((Context) presenter.target);
        fingerprintLoginOperator.insertFingerprintInfo(infoBean);
    }
}
