/*
 * ARouter provider for a fingerprint verification dialog. Callers bind a result handler to an
 * activity, then show the dialog with a tip and a backup token, and dismiss it. Two static helpers
 * read display strings out of a JSON config string.
 */
package com.evmerel.account.base.abs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.activity.FingerDialogResultHandler;
import com.vivo.ic.VLog;

import org.json.JSONObject;

public interface IFingerprintDialogInterface extends IProvider {

    void bindCallback(BaseActivity baseActivity, FingerDialogResultHandler callback);

    void showDialog(Activity activity, String verifyTip, String backupToken);

    void dismiss();

    IFingerprintDialogInterface getDialogInstance();

    @Override
    default void init(Context context) {

    }

    /**
     * Returns "" for a null or empty config and when parsing throws. Otherwise it returns what
     * getJsonString gives for the "verifyTip" key.
     */
    static String getVerifyTip(String verifyConfig) {
        if (TextUtils.isEmpty(verifyConfig)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(verifyConfig);
            return AccountVerifyDialogFactory.getJsonString("verifyTip", jsonObject);
        } catch (Exception e) {
            VLog.e("IFingerprintDialogInterface", "", e);
        }

        return "";
    }

    /**
     * Same parsing as getVerifyTip, but reads "verifyTitle". Malformed JSON is logged and yields
     * "".
     */
    static String getVerifyTitle(String verifyConfig) {
        if (TextUtils.isEmpty(verifyConfig)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(verifyConfig);
            return AccountVerifyDialogFactory.getJsonString("verifyTitle", jsonObject);
        } catch (Exception e) {
            VLog.e("IFingerprintDialogInterface", "", e);
        }

        return "";
    }
}
