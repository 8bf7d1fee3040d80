/*
 * Validates the nickname typed in NicknameActivity. When it passes, posts it to the user info
 * update endpoint with the account's openid and token, and NicknameActivity$2 handles the
 * response.
 */
package com.evmerel.account.feature.info.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import java.util.HashMap;

public final class NicknameSaveClickListener implements View.OnClickListener {
    public final NicknameActivity activity;

    public NicknameSaveClickListener(NicknameActivity nicknameActivity) {
        this.activity = nicknameActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NicknameActivity nicknameActivity = this.activity;
        String string = nicknameActivity.nicknameInput.getText().toString();
        // An empty field shows the nickname hint through setLayoutMode and sends nothing.
        if (TextUtils.isEmpty(string)) {
            nicknameActivity.setLayoutMode(R.string.edit_vivo_nikename_hint, 0);
            return;
        }
        // The limit applies to the value of calculateNicknameLength, not the raw character count,
        // and a result of exactly 10 still passes.
        if (nicknameActivity.calculateNicknameLength(string) > 10) {
            nicknameActivity.setLayoutMode(R.string.content_over_limit, 0);
            return;
        }
        HashMap bodyParams = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("nickname", string);
        HashMap authParams = new HashMap<>();
        // The auth parameters are read from the stored account data under the openid and token
        // keys, fetched fresh on each tap.
        authParams.put("userid", BBKAccountManager.getInstance().getUserData("openid"));
        authParams.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        OkHttpManager.getInstance().submitRequest(Method.POST, false, "https://usercenter.example/user/v5/info/base/update.do", authParams, bodyParams, true, new NicknameActivity$2(nicknameActivity));
    }
}
