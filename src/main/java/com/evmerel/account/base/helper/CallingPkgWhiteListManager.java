/*
 * Decides whether a calling package may use an account command, using signature checks and a
 * package/signature whitelist fetched from a server. isAllowedApp2 tries local rules first.
 * checkCallingPackage falls back to a fresh fetch on the cached executor and waits up to 500 ms
 * for it. The fetched list is stored encrypted in FBE preferences together with a last-fetch
 * timestamp, and that timestamp limits fetches to one per 24 hours. getWhitePkgList2 reads the
 * list back; when the device is not in FBE state it also moves an older plain-preference list into
 * the new format.
 */
package com.evmerel.account.base.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.bean.PackageSignatureRspBean;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.AppSignatureUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.ThreadPools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import account.command.dispatch.CommandTask;
import account.fbe.FbeSpUtils;
import account.fbe.FbeUtils;
import androidx.appcompat.widget.SecurityWrapHelpers;
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import json.JsonUtils;
import security.TrustedAppList;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallingPkgWhiteListManager {

    private final static String TAG = "CheckIllegalAppManager";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile CallingPkgWhiteListManager instance;

    /**
     * downloadCallingPkgList2 reports its result through CommandTask.onCallingPkgResult, which has
     * this same shape.
     */
    public interface WhiteListCallback {
        /** Whether the calling package may use the command. */
        void onCallingPkgResult(String callingPkg, boolean isAllow);
    }

    public static CallingPkgWhiteListManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (CallingPkgWhiteListManager.class) {
                if (instance == null) {
                    instance = new CallingPkgWhiteListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parsed whitelist kept in memory between calls. isAllowedApp2 fills it while it is null, and
     * checkCallingPackage reloads it after each fetch. It becomes null again when getWhitePkgList2
     * finds no usable stored list.
     */
    public PackageSignatureRspBean cachedWhiteList;
    
    /**
     * Asynchronous refresh. Inside the 24-hour window no request is sent, and unless
     * justUpdateWhiteList is set the caller is reported as not allowed at once. Otherwise it posts
     * the list request, and the result is handled by CheckIllegalAppHelper$1.
     */
    public void downloadCallingPkgList2(String callingPkgName, CommandTask commandTask,
            boolean justUpdateWhiteList) {
        VLog.i(TAG, "-------------downloadCallingPkgList()----------callingPkgName=" + callingPkgName);
        // 判断请求接口的条件，是否距上次请求已经超过24小时
        long currentTime = System.currentTimeMillis();
        if (!isNeedUpdate(currentTime)) {
            if (!justUpdateWhiteList) {
                commandTask.onCallingPkgResult(callingPkgName, false);
            }
            return;
        }
        // The synchronous fetch in WhiteListRequestTask sends the same multiSignature=1 header, so
        // both paths request the same list format.
        HashMap<String, String> headerParams = TextMapLogHelpers.newMapWith("multiSignature", "1");
        OkHttpManager.getInstance().submitRequest(
                Method.POST, true, "https://account-api.example/usrprd/trusted/appandcfg/list", null, headerParams,
                true,
                new CheckIllegalAppHelper$1(this, commandTask, callingPkgName));

    }

    /**
     * Synchronous fetch that checkCallingPackage runs on the cached executor. The latch lets the
     * waiting thread continue as soon as this task ends, whether or not the fetch worked.
     */
    public final class WhiteListRequestTask implements Runnable {
        public final CountDownLatch latch;

        public WhiteListRequestTask(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public final void run() {
            try {
                VLog.e(TAG, "--------------start request--------------");
                long currentTime = System.currentTimeMillis();
                // Inside the 24-hour window the network is skipped entirely, so the latch is
                // released at once and the caller rereads the stored list.
                if (isNeedUpdate(currentTime)) {
                    HashMap<String, String> headerParams = new HashMap<>();
                    headerParams.put("multiSignature", "1");
                    String response = OkHttpManager.getInstance().requestSync(
                            Method.POST, "https://account-api.example/usrprd/trusted/appandcfg/list", headerParams);
                    CommonUtils.logByMode(TAG, "------requestWhiteList(), responseString=" + response);
                    // The raw response is decrypted before parsing. An empty result leaves both
                    // the stored list and the timestamp untouched, so the next call tries again.
                    String whiteListAndConfigString = SecurityWrapHelpers.decryptResponse(response);
                    CommonUtils.logByMode(TAG, "------requestWhiteList(), whiteListAndConfigString=" + whiteListAndConfigString);
                    if (!TextUtils.isEmpty(whiteListAndConfigString)) {
                        JSONObject jsonObject = new JSONObject(whiteListAndConfigString);
                        // Only the "data" field is stored, as a string. The timestamp is saved
                        // only after a non-empty data value, so a response without data does not
                        // start a new 24-hour window.
                        String strValue = jsonObject.optString("data");
                        if (!TextUtils.isEmpty(strValue)) {
                            // 将白名单和其他配置信息存入Sp
                            saveWhiteListAndConfigInSp2(strValue);
                            // 保存当前请求时间
                            saveLastRequestTime(CallingPkgWhiteListManager.this, System.currentTimeMillis());
                        }
                        VLog.e(TAG, "---------end request------------");
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "---requestWhiteList()---", e);
            } finally {
                // The countdown sits in finally so that a network, decryption or JSON failure
                // still wakes the waiting caller instead of holding it for the full timeout.
                try {
                    latch.countDown();
                } catch (Exception e) {
                    VLog.e(TAG, "--- countDownLatch.countDown()---", e);
                }
            }
        }
    }

    /**
     * Returns true for an empty package name or when isAllowedApp2 passes. Otherwise it starts a
     * fetch, waits at most 500 ms, and checks the package against the reloaded list with a null
     * signature, which makes isApkInWhiteList2 read the signature itself.
     */
    public boolean checkCallingPackage(String callingPackage) {
        VLog.i(TAG, "checking provider start packageName: " + callingPackage);
        if (TextUtils.isEmpty(callingPackage)) {
            return true;
        }
        if (isAllowedApp2(callingPackage)) {
            return true;
        }
        try {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ThreadPools.getCachedExecutor()
                    .execute(new WhiteListRequestTask(countDownLatch));
            // The await result is ignored. After a timeout the stored list is read anyway, and it
            // may still be the old one while the fetch goes on in the background.
            countDownLatch.await(500, TimeUnit.MILLISECONDS);
            cachedWhiteList = getWhitePkgList2();
            boolean result = isApkInWhiteList2(callingPackage, null, cachedWhiteList);
            CommonUtils.logByMode(TAG, "----allowed from sp:" + result);
            return result;
        } catch (Exception e) {
            VLog.e(TAG, "", e);
            VLog.i(TAG, "------------checkCallingPackageInCommon endTime------------");
            return false;
        }
    }

    /**
     * Rules are checked in order, and the first that decides returns: an empty name is allowed, a
     * missing signature is denied, then the built-in trusted sets, one fixed signature, a
     * signature equal to com.evmerel.account's, system apps on two listed manufacturers, and
     * finally the stored whitelist.
     */
    public boolean isAllowedApp2(String callingPackage) {
        VLog.i(TAG, "------------isAllowedApp(), callingPackage=" + callingPackage);
        boolean isAllowApp = false;
        if (TextUtils.isEmpty(callingPackage)) {
            CommonUtils.logByMode(TAG, "empty callingpackage ,treat it as legal app");
            return true;
        }
        CommonUtils.logByMode(TAG, "packagename : " + callingPackage);
        String callingPackageSignature = AppSignatureUtils.getSignatureInfo(BaseLib.getContext(),
                callingPackage);
        if (TextUtils.isEmpty(callingPackageSignature)) {
            VLog.e(TAG, "signature is null, so treat it as illegal app------");
            return false;
        }
        AuthInfoTextHelpers.logValue("callingPackageSignature:", callingPackageSignature, TAG);

        // 判断包名 + 签名
        if (TrustedAppList.trustedPackages.contains(callingPackage)
                && TrustedAppList.trustedHashes.contains(callingPackageSignature)) {
            CommonUtils.logByMode(TAG, "white list app");
            return true;
        }
        // 判断系统签名
        if ("cb3817d94474ee58ab37d0825bd25f69".equals(callingPackageSignature)) {
            CommonUtils.logByMode(TAG, "it is system signature");
            return true;
        }
        // 比较账号应用和调用方签名，直接相等返回true
        String bbkAccount = AppSignatureUtils.getSignatureInfo(BaseLib.getContext(), "com.evmerel.account");
        if (!TextUtils.isEmpty(callingPackageSignature) && callingPackageSignature.equals(bbkAccount)) {
            CommonUtils.logByMode(TAG, "it's signature equals to AcmeAccount");
            return true;
        }

        // 判断是否是手机系统自带应用
        float romVersion = FunctionUtils.romVersion;
        String manueFacturer = Build.MANUFACTURER;
        // The system-app rule applies only when Build.MANUFACTURER equals one of two fixed names,
        // ignoring case. On other devices, system apps go through the whitelist like any other
        // package.
        if ("acme".equalsIgnoreCase(manueFacturer) || "acmegroup".equalsIgnoreCase(manueFacturer)) {
            Context context = BaseLib.getContext().getApplicationContext();
            if (!TextUtils.isEmpty(callingPackage)) {
                try {
                    // getPackageInfo throws for a package that is not installed. The catch logs
                    // it, and the check falls through to the whitelist.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(callingPackage, 0);
                    if (packageInfo != null) {
                        int sysApp = packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;
                        if (sysApp != 0) {
                            CommonUtils.logByMode(TAG, "is acme phone system app : ");
                            isAllowApp = true;
                            return isAllowApp;
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "get is_system error ", e);
                }
            }
        }

        // 判断是否已在白名单中
        if (cachedWhiteList == null) {
            cachedWhiteList = getWhitePkgList2();
        }
        // The signature already read is passed in, so isApkInWhiteList2 does not read it again.
        // The list comes from storage only while the field is null, so this method sees a newer
        // fetch only after checkCallingPackage reassigns the field.
        isAllowApp = isApkInWhiteList2(callingPackage, callingPackageSignature, cachedWhiteList);

        VLog.i(TAG, "callingPackage=" + callingPackage + "\tisAllowedApp=" + isAllowApp);
        return isAllowApp;
    }

    /**
     * Finds the entry for pkgName and asks it whether pkgSignature is among its signatures. A null
     * list or an unknown package gives false. An empty signature is replaced by the installed
     * package's signature before the check.
     */
    public static boolean isApkInWhiteList2(String pkgName, String pkgSignature, PackageSignatureRspBean whites) {
        VLog.i(TAG, "------------isApkInWhiteList()-----------");
        CommonUtils.logByMode(TAG, "pkgName=" + pkgName);
        if (whites == null) {
            return false;
        }
        PackageSignatureRspBean.PackageSignature singleWhite = whites.findPackageSignature(pkgName);
        if (singleWhite == null) {
            return false;
        }
        if (TextUtils.isEmpty(pkgSignature)) {
            pkgSignature = AppSignatureUtils.getSignatureInfo(BaseLib.getContext(), pkgName);
        }
        boolean isAllowApp = singleWhite.containsSignature(pkgSignature);
        AccountDialogUtils.logInfoWithFlag("-------isApkInWhiteList()------isAllowApp:", TAG, isAllowApp);
        return isAllowApp;
    }

    /**
     * 判断当前时间是否达到需要更新白名单的间隔
     */
    public static boolean isNeedUpdate(long currentTime) {
        FbeSpUtils.getInstance().getClass();
        // The timestamp is stored as a decimal millisecond string, and an empty or unparseable
        // value means an update is needed. Example: saved 1,000,000 with now 86,400,000 gives a
        // gap of 85,400,000, which is not over 86,400,000 (24 h), so no update. A future timestamp
        // gives a negative gap and also suppresses the update.
        String timeStr = FbeSpUtils.getDecryptedString(
                "sp_calling_pkg_white", "pkg_white_list_last_update_time", "");
        boolean isNeed = true;
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                long time = Long.parseLong(timeStr);
                long between = currentTime - time;
                // 如果小于一天，则为false
                if (between <= 24 * 60 * 60 * 1000) {
                    isNeed = false;
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
        AccountDialogUtils.logInfoWithFlag("isNeedUpdate-------", TAG, isNeed);
        return isNeed;
    }

    // 缓存上次请求接口时间戳
    public static void saveLastRequestTime(CallingPkgWhiteListManager checkIllegalAppManager, long lastTime) {
        VLog.i(TAG, "------saveLastRequestTime------");
        try {
            FbeSpUtils.getInstance().getClass();
            // A storage failure is only logged, so the next isNeedUpdate sees no fresh time and
            // requests again.
            FbeSpUtils.putEncryptedString(
                    "sp_calling_pkg_white", "pkg_white_list_last_update_time", String.valueOf(lastTime));
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Stores the data string unchanged and encrypted under calling_pkg_white_multi_list. Empty
     * input is ignored, so an empty response cannot wipe an existing list.
     */
    public static void saveWhiteListAndConfigInSp2(String whiteListAndConfigString) {
        VLog.i(TAG, "----------------saveWhiteListAndConfigInSp()----------------");
        CommonUtils.logByMode(TAG, "whiteListAndConfigString:" + whiteListAndConfigString);
        if (TextUtils.isEmpty(whiteListAndConfigString)) {
            VLog.i(TAG, "whiteListAndConfigString is empty !!!");
            return;
        }
        try {
            FbeSpUtils fbeSpUtils = FbeSpUtils.getInstance();
            fbeSpUtils.getClass();
            FbeSpUtils.putEncryptedString(
                    "sp_calling_pkg_white",
                    "calling_pkg_white_multi_list",
                    whiteListAndConfigString);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Parses the encrypted list with Gson. On a JSON syntax error it erases the stored value so
     * the bad copy is not parsed again, then falls through to the migration path below.
     */
    public static PackageSignatureRspBean getWhitePkgList2() {
        FbeSpUtils.getInstance().getClass();
        String whiteListJsonString = FbeSpUtils.getDecryptedString(
                "sp_calling_pkg_white", "calling_pkg_white_multi_list", null);
        if (!TextUtils.isEmpty(whiteListJsonString)) {
            try {
                return new Gson().fromJson(whiteListJsonString, PackageSignatureRspBean.class);
            } catch (JsonSyntaxException e) {
                FbeSpUtils.getInstance().getClass();
                FbeSpUtils.putEncryptedString(
                        "sp_calling_pkg_white", "calling_pkg_white_multi_list", "");
            }
        }

        // Migration runs only when FbeUtils reports that the device is not in FBE state. The old
        // key is cleared right after reading, so a list that then fails to parse is gone for good.
        if (!FbeUtils.isInFbeState()) {
            final String oldWhiteListJsonString = AccountPreferencesHelper.getString2(
                    BaseLib.getContext(),
                    "calling_pkg_white_list");
            // 读取完成后清理掉
            AccountPreferencesHelper.putString(
                    BaseLib.getContext(),
                    "calling_pkg_white_list",
                    "");
            VLog.i(TAG, "---------getWhitePkgList() enter--------");
            CommonUtils.logByMode(TAG, "whiteListJsonString:" + oldWhiteListJsonString);
            HashMap<String, String> whitePkgList = null;
            if (!TextUtils.isEmpty(oldWhiteListJsonString)) {
                try {
                    whitePkgList = new HashMap<>();
                    JSONObject whiteJsonObject = new JSONObject(oldWhiteListJsonString);
                    // Only a payload with code 0 is migrated. Entries missing a package name or a
                    // signature are skipped. A repeated package keeps the last signature seen,
                    // because the HashMap overwrites earlier ones.
                    if (JsonUtils.getJsonInt("code", whiteJsonObject) == 0) {
                        JSONObject dataObject = JsonUtils.getJsonObject("data", whiteJsonObject);
                        JSONArray packageListArray = null;
                        if (dataObject != null && !dataObject.isNull("packageList")) {
                            try {
                                packageListArray = dataObject.getJSONArray("packageList");
                            } catch (JSONException e) {
                                packageListArray = null;
                            }
                        }
                        if (packageListArray != null && packageListArray.length() > 0) {
                            for (int i = 0; i < packageListArray.length(); i++) {
                                // A packageList element that is not a JSON object throws here. The
                                // outer catch then drops the whole map, so nothing is migrated.
                                String packageName = JsonUtils.getJsonString(
                                        "appPackageName", (JSONObject) packageListArray.get(i));
                                String pkgSignature = JsonUtils.getJsonString(
                                        "appSignature", (JSONObject) packageListArray.get(i));
                                if (!TextUtils.isEmpty(packageName)
                                        && !TextUtils.isEmpty(pkgSignature)) {
                                    whitePkgList.put(packageName, pkgSignature);
                                }
                            }
                            CommonUtils.logByMode(TAG, "map=" + whitePkgList);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                    whitePkgList = null;
                }
            }
            // Each migrated package gets exactly one signature. The result is saved in the new
            // encrypted format, so later calls are served by the Gson branch above.
            if (whitePkgList != null && !whitePkgList.isEmpty()) {
                PackageSignatureRspBean packageSignatureRspBean = new PackageSignatureRspBean();
                Set<String> packageNames = whitePkgList.keySet();
                for (String packageName : packageNames) {
                    packageSignatureRspBean.addPackageSignature(
                            new PackageSignatureRspBean.PackageSignature(
                                    packageName, whitePkgList.get(packageName)));
                }
                String jsonString = new Gson().toJson(packageSignatureRspBean);
                saveWhiteListAndConfigInSp2(jsonString);
                return packageSignatureRspBean;
            }
        }
        return null;
    }
}
