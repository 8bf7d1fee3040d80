/*
 * Answers a caller's query about whether the signed-in account's avatar and nickname have been
 * set. execute2 turns away logged-out users with stat -4. It turns away accounts whose region code
 * is present and not "CN" with stat -12. Otherwise it answers from a stored per-user flag, or
 * posts an asynchronous request and leaves the server reply to a separate callback object built
 * with this presenter. sendResult gives every answer the same shape: "stat", "msg" and an optional
 * "data" sub-bundle.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import java.util.HashMap;

import account.command.dispatch.CommandTask;
import app.switchui.CommonUtils;

public final class AvatarNicknameStatusPresenter extends CommandTask {

    @Override
    public final void execute2() {
        CommonUtils.logByMode(logTag, "doWork");
        if (!BBKAccountManager.getInstance().isLogin()) {
            sendResult(null, "account need login!!!", -4);
            return;
        }
        String regionCode = BBKAccountManager.getInstance().getUserData("regionCode");
        // An empty or missing region code passes this check, so only a non-empty code other than
        // "CN" is rejected.
        if (!TextUtils.isEmpty(regionCode) && !"CN".equals(regionCode)) {
            sendResult(null, "ex account no support!!!", -12);
            return;
        }

        //标记已设置时 不发请求 直接返回两项状态为true
        if (AccountPreferencesHelper.getUserBoolean("SP_KEY_NEED_QUERY_AVATAR_NICKNAME_INFO", false)) {
            Bundle data = new Bundle();
            data.putBoolean("nicknameState", true);
            data.putBoolean("avatarState", true);
            sendResult(data, "success", 0);
            return;
        }

        // The client id comes from the incoming request bundle and is sent unchanged, together
        // with the user's stored openid and token.
        String clientId = resultBundle.getString("clientId");

        HashMap<String, String> params = new HashMap<>();
        params.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        params.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        params.put("clientId", clientId);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/sdk/queryAvatarAndNicknameStatus", params, new AvatarNickNameUsagePresenter$1(this), false);

    }
    /**
     * stat 0 means success and the negative codes above mark refusals. "data" is left out when
     * bundle is null, so readers of the result must allow for its absence.
     */
    public final void sendResult(Bundle bundle, String msg, int stat) {
        Bundle result = new Bundle();
        result.putInt("stat", stat);
        result.putString("msg", msg);
        if (bundle != null) {
            result.putBundle("data", bundle);
        }
        callBackResult(result);
    }

}
