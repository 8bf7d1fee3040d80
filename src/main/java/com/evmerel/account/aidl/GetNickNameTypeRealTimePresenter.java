/*
 * Fetches the current account's nickname and avatar data from the account server on behalf of a
 * client package and returns it to that single caller as a Bundle. doWork first requires a
 * logged-in account and then a passing frequency check before getNickNameTypeRequest sends the
 * calling package's name, version name, version code and MD5 signature. A successful reply is
 * copied field by field into the result, and the nickname (or the tip, when the nickname is empty)
 * and the avatar URLs are stored in AccountManager2 and pushed to the account notification. A
 * network failure, server code 20002 or a parse failure instead fills the result from the stored
 * values through setCallBackBundleSaved.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.notification.AccountNotificationHelper;
import com.evmerel.account.base.utils.PackageSignatureUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.frequency.FrequencyController;
import com.evmerel.account.frequency.FrequencyController.FrequencyControlCallback;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetNickNameTypeRealTimePresenter extends AbsCommandPresenter {
    /**
     * Sends a Bundle holding only stat and msg to the single caller; used for the not-logged-in
     * (-4) and frequency-rejected (-1000) outcomes.
     */
    private void callBackStat(int stat, String errorMsg) {
        Bundle callBackBundle = new Bundle();
        callBackBundle.putInt("stat", stat);
        callBackBundle.putString("msg", errorMsg);
        callBackResultSingle(callBackBundle);
    }

    private void getNickNameTypeRequest() {
        HashMap<String, String> params = new HashMap<>();
        // The target package comes from the caller-supplied "cpPkgName" parameter, and its
        // signature and version are looked up for that name on this device.
        String mPackageName = mParameters.getString("cpPkgName");
        String signature = PackageSignatureUtils.getSignature(BaseLib.getContext(), mPackageName, "md5");
        String mVersion = FunctionUtils.getAppVersionName(BaseLib.getContext(), mPackageName);
        int mVersionCode = FunctionUtils.getVersionCode(BaseLib.getContext(), mPackageName);
        params.put("cpPkgVersion", mVersion);
        params.put("cpPkgVersionCode", String.valueOf(mVersionCode));
        params.put("packageName", mPackageName);
        params.put("appSignature", signature);
        VLog.d(mTag, "calling pkg is:"+ mPackageName + "version is:" + mVersion + "vercode is:" +mVersionCode);
        HttpClient.getInstance().request(Method.POST, "https://accountinfo.example/userplatform/apk/set/query/avatarOrNicknameExposure", params, new HttpCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On network failure the caller gets stat -1 together with the last stored
                // nickname and avatars, so it still has something to show.
                VLog.e(mTag, "", e);
                Bundle result = new Bundle();
                result.putInt("stat", -1);
                result.putString("msg", "net err!!!");
                callBackResultSingle(setCallBackBundleSaved(result));
            }

            @Override
            public void onResponse(Response response, String result, String headResult) {
                try {
                    Bundle mAccountInfo = new Bundle();
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is absent, so such a reply takes the success
                    // branch; getJSONObject("data") then throws if "data" is missing, which ends
                    // in the -3 catch block.
                    int stat = jsonObject.optInt("code");
                    if(stat == 0) {
                        JSONObject mAccountInfo2 = jsonObject.getJSONObject("data");
                        // Every field of "data" is copied as a string, so the caller receives the
                        // server's raw fields next to stat and msg.
                        Iterator iterator = mAccountInfo2.keys();
                        while(iterator.hasNext()) {
                            String key = (String)iterator.next();
                            mAccountInfo.putString(key, mAccountInfo2.optString(key));
                        }
                        String smallAvatar = mAccountInfo2.optString("smallAvatar");
                        String nickName = mAccountInfo2.optString("nickName");
                        String biggerAvatar = mAccountInfo2.optString("biggerAvatar");
                        String tip = mAccountInfo2.optString("tip");
                        // If nickName is empty but tip is not, the tip is stored and shown
                        // instead. Otherwise a changed nickname is stored and shown, and an
                        // unchanged one is only shown. For example, nickName "" with tip "T"
                        // stores "T". An empty nickName and empty tip with a stored "A" stores "".
                        if(TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(tip)) {
                            AccountManager2.getInstance().saveString("realTimeNickName", tip);
                            new AccountNotificationHelper(BaseLib.getContext()).updateAccountInfo((String)null, (String)null, tip);
                        } else if(!TextUtils.equals(nickName, AccountManager2.getInstance().getString("realTimeNickName"))) {
                            AccountManager2.getInstance().saveString("realTimeNickName", nickName);
                            new AccountNotificationHelper(BaseLib.getContext()).updateAccountInfo((String)null, (String)null, nickName);
                        }else{
                            new AccountNotificationHelper(BaseLib.getContext()).updateAccountInfo((String)null, (String)null, nickName);
                        }

                        // The avatar is pushed and avatarURL is saved when the notification does
                        // not yet show account info, even if smallAvatar is empty. It is also
                        // pushed and saved when a non-empty smallAvatar differs from the stored
                        // one.
                        if(!AccountNotificationHelper.isInfoShown(BaseLib.getContext()) || (!TextUtils.isEmpty(smallAvatar) && !smallAvatar.equals(AccountManager2.getInstance().getString("avatarURL")))) {
                            new AccountNotificationHelper(BaseLib.getContext()).updateAccountInfo(smallAvatar, biggerAvatar, (String)null);
                            AccountManager2.getInstance().saveString("avatarURL", smallAvatar);
                        }

                        // biggerAvatar is only persisted here when it is non-empty and changed;
                        // the notification already received it in the call above.
                        if(!TextUtils.isEmpty(biggerAvatar) && !biggerAvatar.equals(AccountManager2.getInstance().getString("biggerAvatar"))) {
                            AccountManager2.getInstance().saveString("biggerAvatar", biggerAvatar);
                        }
                    } else if(stat == 20002) {
                        setCallBackBundleSaved(mAccountInfo);
                    }

                    // stat and msg are put last, so they replace any same-named keys copied from
                    // the server data.
                    mAccountInfo.putInt("stat", stat);
                    mAccountInfo.putString("msg", jsonObject.optString("msg"));
                    callBackResultSingle(mAccountInfo);
                } catch (Exception e) {
                    // Any exception in parsing or handling, including a missing "data" object,
                    // reports stat -3 with the stored nickname and avatars.
                    Bundle result2 = new Bundle();
                    result2.putInt("stat", -3);
                    result2.putString("msg", "账号异常");
                    setCallBackBundleSaved(result2);
                    callBackResultSingle(result2);
                    VLog.e(mTag, "", e);
                }
            }
        }, true);
    }

    /**
     * Mutates and returns the same Bundle so it can be passed straight into callBackResultSingle.
     * The nickname prefers the stored realTimeNickName and falls back to the account user name
     * when that is empty.
     */
    private Bundle setCallBackBundleSaved(Bundle callBackBundle) {
        if(!TextUtils.isEmpty(AccountManager2.getInstance().getString("realTimeNickName"))) {
            callBackBundle.putString("nickName", AccountManager2.getInstance().getString("realTimeNickName"));
        } else {
            callBackBundle.putString("nickName", AccountManager2.getInstance().getUserName());
        }

        callBackBundle.putString("smallAvatar", AccountManager2.getInstance().getString("avatarURL"));
        callBackBundle.putString("biggerAvatar", AccountManager2.getInstance().getString("biggerAvatar"));
        return callBackBundle;
    }

    @Override
    void doWork() {
        VLog.d(mTag, "doWork");
        if(!AccountManager2.getInstance().isLogin()) {
            callBackStat(-4, "account need login!!!");
        } else {
            String version = mParameters.getString("version");
            // The frequency check is keyed by the real calling package and the caller-supplied
            // version; only a valid result sends the network request.
            FrequencyController.checkFrequency(mRealPackageName, version, new FrequencyControlCallback() {
                @Override
                public void onFrequencyControlResult(boolean isFrequencyValid) {
                    if (isFrequencyValid) {
                        getNickNameTypeRequest();
                    } else {
                        callBackStat(-1000, "账号apk拒绝服务");
                    }
                }
            });
        }
    }
}
