/*
 * Rebuilds the stored fingerprint record for one openid once FingerprintLoginOperator has loaded
 * it, then writes it back through the same operator. The record keeps its id, switch, bioKey and
 * finger id list. Its phone, email, name and login time are replaced with the current account's
 * data.
 */
package com.evmerel.account.base.activity;

import android.text.TextUtils;

import app.switchui.CommonUtils;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.utils.FunctionUtils;
/**
 * Listener for fingerprint info query.
 */
public final class FingerprintQueryListener implements FingerprintLoginOperator.OnQueryFingerDataListener {

    public final String openId;
    public final FingerprintLoginOperator operator;

    public FingerprintQueryListener(String openId, FingerprintLoginOperator operator) {
        this.openId = openId;
        this.operator = operator;
    }

    @Override
    public final void onFingerprintInfoLoaded(FingerprintInfoBean infoBean) {
        // With no stored record there is nothing to refresh, and no record is created here.
        if (infoBean == null) {
            return;
        }
        FingerprintInfoBean fingerprintInfoBean = new FingerprintInfoBean();
        fingerprintInfoBean.setId(infoBean.getId());
        fingerprintInfoBean.setOpenid(openId);
        String userData = BBKAccountManager.getInstance().getUserData("encryptPhone");
        // The already encrypted phone is preferred, and the raw phonenum is masked with
        // getSecretPhone only when it is empty; email below follows the same order.
        if (TextUtils.isEmpty(userData)) {
            userData = FunctionUtils.getSecretPhone(BBKAccountManager.getInstance().getUserData("phonenum"));
        }
        fingerprintInfoBean.setPhonenum(userData);
        String userData2 = BBKAccountManager.getInstance().getUserData("encryptEmail");
        if (TextUtils.isEmpty(userData2)) {
            userData2 = FunctionUtils.getSecretEmail(BBKAccountManager.getInstance().getUserData("email"));
        }
        fingerprintInfoBean.setEmail(userData2);
        fingerprintInfoBean.setName(BBKAccountManager.getInstance().getUserData("name"));
        // Stamps the record with the current epoch milliseconds, stored as a string.
        fingerprintInfoBean.setLastLoginTime(String.valueOf(System.currentTimeMillis()));
        fingerprintInfoBean.setSwitch(infoBean.getSwitch());
        fingerprintInfoBean.setBioKey(infoBean.getBioKey());
        fingerprintInfoBean.setFingerIdList(infoBean.getFingerIdList());
        CommonUtils.logByMode("BaseWebActivity", "----after update fingerInfo=" + fingerprintInfoBean);
        this.operator.updateFingerprintInfo(openId, fingerprintInfoBean);
    }
}
