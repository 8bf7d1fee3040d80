/*
 * Scene that adds the uuid stored in BBKAccountManager to the base parameters and posts to its own
 * endpoint.
 */
package com.evmerel.account.feature.verify.presenter.scene;

import com.evmerel.account.base.data.BBKAccountManager;

import java.util.HashMap;

public final class UuidVerifyScene extends BaseVerifyScene {

    public UuidVerifyScene(int verifyType) {
        super(verifyType);
    }

    @Override
    public final String getVerifyUrl() {
        return "https://account-api.example/usrprd/v5/verifyPwd";
    }

    @Override
    public final HashMap buildParams(HashMap map) {
        HashMap params = super.buildParams(map);
        // The value is put even when it is null, unlike bizCode, which is added only when
        // non-empty.
        params.put("uuid", BBKAccountManager.getInstance().getUserData("uuid"));
        return params;
    }
}
