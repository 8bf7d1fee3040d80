package com.evmerel.account.base.helper;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;

/**
 * Used when fingerprint login may no longer be trusted (rooted device, no enrolled finger):
 * receives every stored fingerprint login and, when asked to, deletes each one on the device.
 */
public final class RootInfoUploadListener implements FingerprintLoginOperator.OnQueryAllFingerDataListener {

    public final Object owner;

    public final boolean deleteNative;

    public RootInfoUploadListener(Object owner, boolean deleteNative) {
        this.owner = owner;
        this.deleteNative = deleteNative;
    }

    @Override
    public void onAllFingerprintInfoLoaded(ArrayList<FingerprintInfoBean> list) {
        VLog.i("PhoneRootPresenter", "fingerprint logins found: " + (list == null ? 0 : list.size()));
        if (!deleteNative || list == null) {
            return;
        }
        FingerprintLoginOperator operator = new FingerprintLoginOperator(BaseLib.getContext());
        for (FingerprintInfoBean info : list) {
            operator.deleteFingerprintInfo(info.getOpenid(), null);
        }
    }
}
