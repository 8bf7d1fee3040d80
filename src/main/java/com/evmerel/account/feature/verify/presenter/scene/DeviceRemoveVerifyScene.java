/*
 * Scene for removing a device. It posts to its own endpoint and adds the caller's deviceId from
 * the incoming map to the base parameters under the key id.
 */
package com.evmerel.account.feature.verify.presenter.scene;

import android.text.TextUtils;

import java.util.HashMap;

public final class DeviceRemoveVerifyScene extends BaseVerifyScene {

    public DeviceRemoveVerifyScene(int verifyType) {
        super(verifyType);
    }

    @Override
    public final String getVerifyUrl() {
        return "https://account-api.example/usrprd/v5s7/deviceManagement/remove";
    }

    @Override
    public final HashMap buildParams(HashMap map) {
        HashMap params = super.buildParams(map);

        // The cast expects a String. An absent or empty deviceId leaves id out.
        String deviceId = (String) map.get("deviceId");
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("id", String.valueOf(deviceId));
        }
        return params;
    }
}
