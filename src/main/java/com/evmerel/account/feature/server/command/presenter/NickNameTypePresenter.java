/*
 * Returns the signed-in user's nickname and avatar details after a per-package frequency check. A
 * logged-out user gets stat -4 at once. Otherwise FrequencyControlManager's callback decides
 * between two outcomes. It either posts an asynchronous request with the calling package's version
 * name, version code, name and signature, or it replies with stat -1000. The request's response
 * object is built with this presenter. fillNickNameInfo is a static helper that fills the nickname
 * and avatar URLs from the account manager's cached user data.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.AppSignatureUtils;
import com.evmerel.account.function.freqctl.FrequencyControlManager;
import com.vivo.ic.BaseLib;

import java.util.HashMap;

import account.command.dispatch.CommandTask;
import app.switchui.CommonUtils;

public final class NickNameTypePresenter extends CommandTask {

    @Override
    public final void execute2() {
        CommonUtils.logByMode(logTag, "doWork");
        if (!BBKAccountManager.getInstance().isLogin()) {
            Bundle result = new Bundle();
            result.putInt("stat", -4);
            result.putString("msg", "account need login!!!");
            callBackResult(result);
            return;
        }

        String version = resultBundle.getString("version");
        // Final local so the anonymous callback can read the caller's package when the frequency
        // check answers later.
        final String pkgName = realPackageName;

        FrequencyControlManager.FrequencyCallback setApkCallBack = new FrequencyControlManager.FrequencyCallback() {
            @Override
            public final void onResult(boolean isContinueRequest) {
                // false means the frequency check refused this caller; the reply then carries only
                // stat and msg.
                if (isContinueRequest) {
                    HashMap<String, String> params = new HashMap<>();
                    String cpPkgName = pkgName;
                    String appSignature = AppSignatureUtils.getSignatureInfo(BaseLib.getContext(), cpPkgName);
                    String versionName = FunctionUtils.getAppVersionName(BaseLib.getContext(), cpPkgName);
                    int versionCode = FunctionUtils.getVersionCode(BaseLib.getContext(), cpPkgName);
                    params.put("cpPkgVersion", versionName);
                    androidx.appcompat.widget.RequestParamTextHelpers.putTwo(versionCode, params, "cpPkgVersionCode", "packageName", cpPkgName);
                    params.put("appSignature", appSignature);
                    String logMsg = "calling pkg is:" + cpPkgName + "version is:" + versionName + "vercode is:" + versionCode;
                    CommonUtils.logByMode(logTag, logMsg);
                    OkHttpManager.getInstance().submitAsync(Method.POST,
                            "https://accountinfo.example/userplatform/apk/set/query/avatarOrNicknameExposure", params,
                            new GetNickNameTypeRealTimePresenter$2(NickNameTypePresenter.this), true);
                } else {
                    Bundle result = new Bundle();
                    result.putInt("stat", -1000);
                    result.putString("msg", "账号apk拒绝服务");
                    callBackResult(result);
                }
            }
        };

        FrequencyControlManager.checkFrequencyConfig2(pkgName, version, setApkCallBack);
    }

    /**
     * The nickname comes from the cached "realTimeNickName" when it is non-empty, and otherwise
     * from the display account. The two avatar URLs are copied as stored under "smallAvatar" and
     * "biggerAvatar".
     */
    public static void fillNickNameInfo(NickNameTypePresenter nickNameTypePresenter, Bundle result) {
        if (!TextUtils.isEmpty(BBKAccountManager.getInstance().getUserData("realTimeNickName"))) {
            result.putString("nickName", BBKAccountManager.getInstance().getUserData("realTimeNickName"));
        } else {
            result.putString("nickName", BBKAccountManager.getInstance().getDisplayAccount());
        }
        result.putString("smallAvatar", BBKAccountManager.getInstance().getUserData("avatarURL"));
        result.putString("biggerAvatar", BBKAccountManager.getInstance().getUserData("biggerAvatar"));

    }

}
