/*
 * Builds a new fingerprint-login record for a logged-in account and inserts it into the
 * fingerprint login store when the operator's delete callback fires. Phone and email prefer the
 * account's encrypted forms. The bio key and finger id list are copied from the presenter's
 * current fingerprint info, so that info has to be set before the callback runs if those fields
 * are to be kept.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

public final class AccountFingerprintSaver implements FingerprintLoginOperator.OnFingerDataDeleteListener {
    public final FingerprintLoginPresenter presenter;
    public final AccountInfoEx accountInfo;

    public AccountFingerprintSaver(FingerprintLoginPresenter presenter, AccountInfoEx accountInfo) {
        this.presenter = presenter;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onDeleted() {
        FingerprintInfoBean infoBean = new FingerprintInfoBean();
        AccountInfo accountInfo = this.accountInfo;
        infoBean.setOpenid(accountInfo.getOpenid());
        String encryptPhone = accountInfo.getPhoneNumEncrypt();
        // An empty encrypted phone falls back to masking the plain number with getSecretPhone.
        // Email follows the same rule below with getSecretEmail.
        if (TextUtils.isEmpty(encryptPhone)) {
            encryptPhone = FunctionUtils.getSecretPhone(accountInfo.getPhoneNum());
        }

        infoBean.setPhonenum(encryptPhone);

        String encryptEmail = accountInfo.getEmailEncrypt();
        if (TextUtils.isEmpty(encryptEmail)) {
            encryptEmail = FunctionUtils.getSecretEmail(accountInfo.getEmail());
        }

        infoBean.setEmail(encryptEmail);
        infoBean.setName(accountInfo.getName());
        // Stores the current epoch millisecond count as decimal text.
        infoBean.setLastLoginTime(String.valueOf(System.currentTimeMillis()));
        infoBean.setSwitch("1");

        FingerprintInfoBean tempFingerInfo = presenter.fingerprintInfo;
        // If the presenter holds no fingerprint info, the record is saved without a bio key or
        // finger id list.
        if (tempFingerInfo != null) {
            infoBean.setBioKey(tempFingerInfo.getBioKey());
            infoBean.setFingerIdList(presenter.fingerprintInfo.getFingerIdList());
        }

        FingerprintLoginOperator fingerprintLoginOperator = new FingerprintLoginOperator(BaseLib.getContext());
        fingerprintLoginOperator.insertFingerprintInfo(infoBean);
    }
}
