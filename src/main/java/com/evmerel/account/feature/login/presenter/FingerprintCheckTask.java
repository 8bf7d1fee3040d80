/*
 * Looks up the stored fingerprint-login record for a user id and, when the record belongs to that
 * same user, clears its phone number and writes it back, reporting the update result through
 * FingerprintUpdateCallback. The query and the update both go through FingerprintLoginOperator,
 * and the update is issued from inside the query callback.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.vivo.ic.BaseLib;

import app.switchui.CommonUtils;

/**
 * 移除指纹数据中老的手机号
 */
public final class FingerprintCheckTask implements Runnable {

    public final String userId;

    public FingerprintCheckTask(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        FingerprintLoginOperator fingerprintLoginOperator = new FingerprintLoginOperator(BaseLib.getContext());
        FingerprintLoginOperator.OnQueryFingerDataListener onQueryFingerDataListener = new FingerprintLoginOperator.OnQueryFingerDataListener() {
            @Override
            public void onFingerprintInfoLoaded(FingerprintInfoBean fingerprintInfoBean) {
                CommonUtils.logByMode("LoginOneKeyPresenter", "checknumAndEmailUpdate(), fingerprintInfoBean=");
                if (fingerprintInfoBean == null) {
                    return;
                }
                // TextUtils.equals treats two nulls as equal, so a null userId matches a record
                // with a null openid; differing ids leave the record untouched.
                if (TextUtils.equals(userId, fingerprintInfoBean.getOpenid())) {
                    fingerprintInfoBean.setPhonenum("");
                    CommonUtils.logByMode("LoginOneKeyPresenter", "----after update fingerInfo=");

                    FingerprintLoginOperator.OnUpdateFingerDataListener onUpdateListener = new FingerprintUpdateCallback();
                    fingerprintLoginOperator.updateFingerprintInfoWithListener(userId, fingerprintInfoBean, onUpdateListener);
                }
            }
        };
        fingerprintLoginOperator.queryFingerprintInfo(userId, null, onQueryFingerDataListener);
    }

}
