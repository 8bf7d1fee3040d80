/*
 * Scene that posts to the family exit endpoint; every other hook keeps the base default.
 */
package com.evmerel.account.feature.verify.presenter.scene;

public final class FamilyExitVerifyScene extends BaseVerifyScene {

    public FamilyExitVerifyScene(int verifyType) {
        super(verifyType);
    }

    @Override
    public final String getVerifyUrl() {
        return "https://account-api.example/usrprd/v5/family/exit";
    }
}
