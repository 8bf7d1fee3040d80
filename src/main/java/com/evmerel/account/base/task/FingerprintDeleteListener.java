/*
 * After fingerprint data has been deleted, writes a fresh fingerprint-login record for the
 * signed-in account to the local database, with the switch set to on. The record combines the
 * account's openid, name and protected contact details with the fingerprint ID and type captured
 * at construction, stamped with the current time.
 */
package com.evmerel.account.base.task;

import android.text.TextUtils;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

public final class FingerprintDeleteListener implements FingerprintLoginOperator.OnFingerDataDeleteListener {

    public final String fingerprintType;
    public final String fingerprintId;

    /**
     * The ID comes first and the type second, which is the reverse of the field order above.
     */
    public FingerprintDeleteListener(String fingerprintId, String fingerprintType) {
        this.fingerprintId = fingerprintId;
        this.fingerprintType = fingerprintType;
    }

    @Override
    public void onDeleted() {
        FingerprintInfoBean bean = new FingerprintInfoBean();

        bean.setOpenid(BBKAccountManager.getInstance().getUserData("openid"));

        // Prefers the server's encrypted values. Otherwise the raw phone or email is masked
        // through FunctionUtils before it is stored.
        String encryptPhone = BBKAccountManager.getInstance().getUserData("encryptPhone");
        if (TextUtils.isEmpty(encryptPhone)) {
            encryptPhone = FunctionUtils.getSecretPhone(BBKAccountManager.getInstance().getUserData("phonenum"));
        }
        bean.setPhonenum(encryptPhone);

        String encryptEmail = BBKAccountManager.getInstance().getUserData("encryptEmail");
        if (TextUtils.isEmpty(encryptEmail)) {
            encryptEmail = FunctionUtils.getSecretEmail(BBKAccountManager.getInstance().getUserData("email"));
        }
        bean.setEmail(encryptEmail);

        bean.setName(BBKAccountManager.getInstance().getUserData("name"));

        // Stored as a decimal string of epoch milliseconds, not as a number.
        bean.setLastLoginTime(String.valueOf(System.currentTimeMillis()));
        //标识 此账号的指纹登录功能 1 为打开，0为关闭
        bean.setSwitch("1");
        // The fingerprint ID is stored as the bio key, and the next line puts the type string in
        // the finger ID list field.
        bean.setBioKey(fingerprintId);

        bean.setFingerIdList(fingerprintType);

        //插入到本地数据库
        FingerprintLoginOperator fingerprintLoginOperator = new FingerprintLoginOperator(BaseLib.getContext());
        fingerprintLoginOperator.insertFingerprintInfo(bean);

    }
}
