/*
 * Supplies fixed values to the base one-key verify service: a constant business code, and a scene
 * type that is the same whatever bundle is passed in.
 */
package com.evmerel.account.feature.login.onekeyverify.service;

import android.os.Bundle;

import onekey.verify.BaseOneKeyVerifyService;

public class OneKeyBindService extends BaseOneKeyVerifyService {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final String getBizCode() {
        return "BC0114";
    }

    @Override
    public final String getSceneType(Bundle params) {
        return "2";
    }
}
