/*
 * Answers a caller's query for family-group details after a per-package frequency check. execute2
 * turns away logged-out users with stat -4. It then passes the caller's real package name and
 * requested version to FrequencyControlManager. That manager's callback either posts an
 * asynchronous request carrying the calling package's version name, version code, name and
 * signature, or refuses with stat -1000. fillFamilyGroupInfo is a static helper that copies the
 * cached group count, role and avatar names from per-user preferences into a result bundle.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.AppSignatureUtils;
import com.evmerel.account.function.freqctl.FrequencyControlManager;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.HashMap;

import account.command.dispatch.CommandTask;
import app.switchui.CommonUtils;

public final class FamilyGroupPresenter extends CommandTask {
    @Override
    public final void execute2() {
        CommonUtils.logByMode(logTag, "doWork");
        if (!BBKAccountManager.getInstance().isLogin()) {
            sendError(-4, "account need login!!!");
            return;
        }
        String version = resultBundle.getString("version");

        // Copied into a final local so the anonymous callback can still read it when the frequency
        // check answers later.
        final String pkgName = realPackageName;

        FrequencyControlManager.FrequencyCallback queryFamilyGroupCallBack = new FrequencyControlManager.FrequencyCallback() {

            @Override
            public final void onResult(boolean isContinueRequest) {
                if (isContinueRequest) {
                    HashMap<String, String> params = new HashMap<>();
                    String cpPkgName = pkgName;
                    // Signature, version name and version code all describe the calling package,
                    // not this app.
                    String appSignature = AppSignatureUtils.getSignatureInfo(BaseLib.getContext(), cpPkgName);
                    String versionName = FunctionUtils.getAppVersionName(BaseLib.getContext(), cpPkgName);
                    int versionCode = FunctionUtils.getVersionCode(BaseLib.getContext(), cpPkgName);
                    params.put("cpPkgVersion", versionName);
                    androidx.appcompat.widget.RequestParamTextHelpers.putTwo(versionCode, params, "cpPkgVersionCode", "packageName", cpPkgName);
                    params.put("appSignature", appSignature);
                    String logMsg = "calling pkg is:" + cpPkgName + "version is:" + versionName + "vercode is:" + versionCode;
                    CommonUtils.logByMode(logTag, logMsg);
                    // The response object is built with this presenter. The return stops the -1000
                    // refusal below from also being sent once a request has gone out.
                    OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/family/queryBrief", params, new GetFamilyGroupRealTimePresenter$2(FamilyGroupPresenter.this), true);
                    return;
                }
                sendError(-1000, "账号apk拒绝服务");
            }
        };
        FrequencyControlManager.checkFrequencyConfig2(pkgName, version, queryFamilyGroupCallBack);
    }

    public final void sendError(int stat, String msg) {
        Bundle result = new Bundle();
        result.putInt("stat", stat);
        result.putString("msg", msg);
        callBackResult(result);
    }

    /**
     * Fills result from per-user preferences: the group count and role as ints, and the avatar
     * names as a string list.
     */
    public static void fillFamilyGroupInfo(FamilyGroupPresenter familyGroupPresenter, Bundle result) {
        result.putInt("familyGroupNum", AccountPreferencesHelper.getUserInt("familyGroupNum"));
        result.putInt("accountRole", AccountPreferencesHelper.getUserInt("accountRole"));
        // 头像名以逗号分隔保存
        String avatarNames = AccountPreferencesHelper.getUserString("key_family_group_avatar");
        // An empty or missing stored string gives an empty list, so "familyGroupAvatarNameList" is
        // always present. For example "a.png,b.png" gives two entries. String.split drops trailing
        // empty pieces, so "a,b," also gives two.
        ArrayList<String> avatarNameList = new ArrayList<>();
        if (!TextUtils.isEmpty(avatarNames)) {
            String[] names = avatarNames.split(",");
            for (String name : names) {
                avatarNameList.add(name);
            }
        }
        result.putStringArrayList("familyGroupAvatarNameList", avatarNameList);
    }

}
