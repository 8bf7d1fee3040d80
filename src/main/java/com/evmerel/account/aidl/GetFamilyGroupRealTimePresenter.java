/*
 * Handles the getFamilyGroupRealTime command. It requires a logged-in account, refuses while
 * TalkBack is on, passes a frequency check, then queries the server for the family group of the
 * package named by cpPkgName. On success it saves the group count and the first member's role to
 * preferences, downloads every member's avatar and returns the names with stat and msg. Code 30031
 * zeroes the saved count and avatar key. Network failures and other codes return the server status
 * together with the last saved values, read back by setCallBackBundleSaved.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.common.AvatarDownloader;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.utils.ListUtils;
import com.evmerel.account.base.utils.PackageSignatureUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.FamilyGroupBean;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.helper.FrequencyController;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GetFamilyGroupRealTimePresenter extends AbsCommandPresenter {
    @Override
    void doWork() {
        VLog.d(mTag, "doWork");
        // Without a logged-in account the caller gets stat -4 and no request is made.
        if (!AccountManager2.getInstance().isLogin()) {
            callBackStat(-4, "account need login!!!");
            return;
        }
        // The TalkBack flag is a static field, so it is refreshed before it is read here;
        // otherwise a stale value could decide the result.
        FunctionUtils.refreshAccessibilityState();
        if (FunctionUtils.sMIsTalkbackEnable) {
            callBackStat(-2, "talkBackEnabled");
            return;
        }

        // The same throttle gate as the other commands: the request is sent only if the callback
        // reports ok, otherwise stat -1000 is returned.
        FrequencyController.checkFrequency(mRealPackageName, mParameters.getString("version"), new FrequencyController.FrequencyControlCallback() {
            @Override
            public void onFrequencyControlResult(boolean isOk) {
                if (isOk) {
                    getFamilyGroupRequest();
                } else {
                    callBackStat(-1000, "账号apk拒绝服务");
                }
            }
        });

    }

    private void getFamilyGroupRequest() {
        HashMap<String, String> params = new HashMap<>();
        // The package that is described to the server comes from the parameters, not from the
        // calling uid.
        String cpPkgName = mParameters.getString("cpPkgName");

        // The md5 signature, version name and version code all describe cpPkgName and are sent
        // alongside it.
        String sign = PackageSignatureUtils.getSignature(BaseLib.getContext(), cpPkgName, "md5");
        String cpPkgVersion = FunctionUtils.getPackageVersionName(BaseLib.getContext(),
                cpPkgName);
        int cpPkgVersionCode = FunctionUtils.getPackageVersionCode(BaseLib.getContext(),
                cpPkgName);

        params.put("cpPkgVersion", cpPkgVersion);
        params.put("cpPkgVersionCode", String.valueOf(cpPkgVersionCode));
        params.put("packageName", cpPkgName);
        params.put("appSignature", sign);


        VLog.d(mTag, "calling pkg is:" + cpPkgName + "version is:" + cpPkgVersion + "vercode is:"
                + cpPkgVersionCode);


        HttpClient.getInstance().requestCached(Method.POST, "https://usrsys.example/usrprd/v5/family/queryBrief", params, new HttpCallback<DataRsp<FamilyGroupBean>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                // On a network failure the caller gets stat -1 and a localized message, with the
                // cached group fields attached.
                VLog.e(mTag, "", e);
                Bundle bundle = new Bundle();
                bundle.putInt("stat", -1);
                bundle.putString("msg", BaseLib.getContext().getString(2131821577));
                callBackResultSingle(setCallBackBundleSaved(bundle));
            }

            @Override
            public void onResponse(Response response, String result, DataRsp<FamilyGroupBean> dataRsp) {
                // An unparsed response returns stat -3 without the cached fields.
                if (null == dataRsp) {
                    callBackStat(-3, BaseLib.getContext().getString(2131821064));
                    return;
                }

                int code = dataRsp.getCode();
                String msg = dataRsp.getMsg();
                VLog.d(mTag, "getFamilyGroupRequest onResponse code :" + code);
                Bundle bundle = new Bundle();
                if (code == 0) {
                    // 成功
                    FamilyGroupBean familyGroupBean = dataRsp.getData();
                    // Code 0 with no data or an empty member list returns stat 0 and msg only,
                    // with no count, role or avatar list.
                    if (familyGroupBean == null) {
                        callBackStat(code, msg);
                        return;
                    }

                    List<FamilyGroupBean.FamilyListBean> familyList = familyGroupBean.getFamilyList();
                    if (ListUtils.isEmpty(familyList)) {
                        callBackStat(code, msg);
                        return;
                    }

                    bundle.putInt("familyGroupNum", familyGroupBean.getFamilyGroupNum());
                    // Saved so that later failures can replay the last known count through
                    // setCallBackBundleSaved.
                    PreferenceUtils.putInt("familyGroupNum", familyGroupBean.getFamilyGroupNum());

                    // The role comes from the first list entry only.
                    FamilyGroupBean.FamilyListBean familyListBean = familyList.get(0);
                    if (familyGroupBean != null) {
                        int accountRole = familyListBean.getAccountRole();
                        bundle.putInt("accountRole", accountRole);
                        PreferenceUtils.putInt("accountRole", accountRole);
                    }

                    // Collects one avatar value per member, in list order, for the downloader.
                    List<String> list = new ArrayList<>();
                    for (FamilyGroupBean.FamilyListBean rspFamilyListBean : familyList) {
                        list.add(rspFamilyListBean.getAvatar());
                    }

                    AvatarDownloader downloader = new AvatarDownloader();
                    // The Bundle is sent only after the download callback runs, so the reply waits
                    // for all avatars to be handled.
                    downloader.downloadAvatars(list, avatarNames -> {
                        VLog.d(mTag, "getFamilyGroupRequest downloadFamilyGroupAvatarImg finish");
                        bundle.putStringArrayList("familyGroupAvatarNameList", avatarNames);
                        bundle.putInt("stat", code);
                        bundle.putString("msg", msg);
                        callBackResultSingle(bundle);
                    });
                } else if (code == 30031) {
                    // 无群组
                    bundle.putInt("familyGroupNum", 0);
                    // The count is zeroed and the avatar key cleared, so a later failure replays a
                    // count of 0 and an empty avatar list. The saved accountRole is left
                    // unchanged.
                    PreferenceUtils.putInt("familyGroupNum", 0);
                    PreferenceUtils.putString("key_family_group_avatar", "");

                    bundle.putInt("stat", code);
                    bundle.putString("msg", msg);
                    callBackResultSingle(bundle);
                } else {
                    // 其它情况
                    bundle.putInt("stat", code);
                    // Any other code passes the server's stat and msg through, with the cached
                    // fields attached.
                    bundle.putString("msg", msg);
                    callBackResultSingle(setCallBackBundleSaved(bundle));
                }
            }
        }, true);
    }

    /**
     * Sends a Bundle holding only stat and msg.
     */
    private void callBackStat(int stat, String msg) {
        Bundle bundle = new Bundle();
        bundle.putInt("stat", stat);
        bundle.putString("msg", msg);
        callBackResultSingle(bundle);
    }

    /**
     * Adds the last saved count, role and avatar names to the given Bundle. The names are stored
     * as one comma-joined string: "a.png,b.png" becomes ["a.png", "b.png"], and an empty value
     * gives an empty list.
     */
    private Bundle setCallBackBundleSaved(Bundle bundle) {
        bundle.putInt("familyGroupNum", PreferenceUtils.getInt("familyGroupNum"));
        bundle.putInt("accountRole", PreferenceUtils.getInt("accountRole"));

        String avatarNames = PreferenceUtils.getString("key_family_group_avatar");
        ArrayList<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(avatarNames)) {
            String[] split = avatarNames.split(",");
            for (String string : split) {
                strings.add(string);
            }
        }

        bundle.putStringArrayList("familyGroupAvatarNameList", strings);
        return bundle;
    }
}
