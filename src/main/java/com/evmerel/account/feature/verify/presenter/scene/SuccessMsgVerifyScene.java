/*
 * Scene whose business code depends on verifyType, and whose success message the launching intent
 * can turn off.
 */
package com.evmerel.account.feature.verify.presenter.scene;

public final class SuccessMsgVerifyScene extends BaseVerifyScene {

    @Override
    public final String getVerifyUrl() {
        return "https://account-api.example/usrprd/v5/common/verifyPwdForSafeNotLogin";
    }

    public SuccessMsgVerifyScene(int verifyType) {
        super(verifyType);
    }

    @Override
    public final String getBizCode() {
        // Type 12 gets its own code. Every other type, for example 0, gets the second code.
        if (verifyType == 12) {
            return "BC0117";
        }
        return "BC0101";
    }

    @Override
    public final boolean shouldShowSuccessMsg() {
        if (host != null && host.activity != null && host.activity.getIntent() != null) {
            // A missing extra, or a missing host chain below, keeps the default of showing the
            // message.
            return host.activity.getIntent().getBooleanExtra("isShowSuccessMsg", true);
        }
        return true;
    }
}
