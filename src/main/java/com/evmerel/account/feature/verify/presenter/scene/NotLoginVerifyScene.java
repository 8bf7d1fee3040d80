/*
 * Scene that adds a fixed business code, so buildParams sends bizCode, and posts to the same
 * endpoint as the exit scenes.
 */
package com.evmerel.account.feature.verify.presenter.scene;

public final class NotLoginVerifyScene extends BaseVerifyScene {

    public NotLoginVerifyScene(int verifyType) {
        super(verifyType);
    }

    @Override
    public final String getVerifyUrl() {
        return "https://account-api.example/usrprd/v5/common/verifyPwdForSafeNotLogin";
    }

    @Override
    public final String getBizCode() {
        return "BC0088";
    }
}
