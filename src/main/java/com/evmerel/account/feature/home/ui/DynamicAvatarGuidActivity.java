/*
 * Gate that opens the avatar screen after checking login state and device support.
 * onBeforeToolbarSetup parses fromType from the intent and copies the common report params into
 * AvatarSdkWrapper. It then sends a logged-out user to the launcher route and closes; on a
 * supported device it registers avatarCallback with the avatar SDK before starting initialisation.
 * The callback either opens AvatarActivity, passing fromType as both an extra and the request
 * code, or shows a not-supported toast, and it closes this activity in both cases. onDestroy
 * unregisters the callback.
 */
package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import avatar.AvatarSdkHelper;
import app.account.ui.BaseLoginActivity;
import logging.LogUtils;
import app.helper.DisplayHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.AvatarSdkWrapper;
import com.evmerel.account.base.utils.SecureIntent;
import com.vivo.avatar.core.AvatarActivity;

import java.util.HashMap;

public class DynamicAvatarGuidActivity extends BaseLoginActivity {

    /**
     * Parsed from the fromType string extra and stays 0 when that extra is missing or not a
     * number; it also serves as the request code for AvatarActivity.
     */
    public int fromType;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        try {
            SecureIntent mIntent = new SecureIntent(getIntent());
            String strFromType = mIntent.getStringExtra("fromType");
            fromType = Integer.parseInt(strFromType);
        } catch (Exception e) {
            // fromType keeps its previous value when the extra is missing or not a number
        }

        LogUtils.logByMode("DynamicAvatarGuidActivity", "RequestCode" + fromType);
        HashMap<String, String> params = getCommonParams();
        // The report params are copied to AvatarSdkWrapper.sCommonParams before any early exit.
        AvatarSdkWrapper.sCommonParams = new HashMap<>(params);
        //未登录的情况，不初始化直接跳去登录界面
        if (!BBKAccountManager.getInstance().isLogin()) {
            ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this);
            finish();
            return;
        }
        // An unsupported device gets a toast and the page closes without touching the avatar SDK.
        if (DisplayHelper.isCompatibleDevice()) {
            AvatarSdkHelper.Holder.AvatarSdkInstance.stateListeners.add(avatarCallback);
            AvatarSdkHelper.initAvatar(this, false);
        } else {
            Toast.makeText(this, R.string.function_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Declared as a field, so it is already set by the time onBeforeToolbarSetup registers it.
     */
    public final AvatarSdkHelper.StateListener avatarCallback = (previous, supportAvatar) -> {
        if (supportAvatar) {
            int fromType = this.fromType;
            Intent intent = new Intent(this, AvatarActivity.class);
            intent.putExtra("JUMP_FROM", fromType);
            startActivityForResult(intent, fromType);
        } else {
            Toast.makeText(this, R.string.function_not_supported, Toast.LENGTH_SHORT).show();
        }
        finish();
    };

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AvatarSdkHelper.Holder.AvatarSdkInstance.stateListeners.remove(avatarCallback);
    }
}
