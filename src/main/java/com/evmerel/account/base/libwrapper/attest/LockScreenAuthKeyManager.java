/*
 * Generates a keystore key pair for the logged-in user's lock-screen authentication and registers
 * its certificate chain with the server. tryRegister is the entry point: it returns early when a
 * registration is running, the loaded switch is off, the key and the registered flag both exist,
 * throttling blocks, or the device or account is not eligible. Otherwise it either fetches the
 * remote switch first or goes straight to doRegisterLockScreenAuthKey on a cached thread pool.
 * That method generates the key, Base64-encodes its chain and posts it, and the response updates
 * the registered flag and the failure counters in preferences. isRegisterAllowed reads those
 * counters and recordRegisterFailure writes them, while the singleton's switch and registering
 * fields guard against overlapping runs.
 */
package com.evmerel.account.base.libwrapper.attest;

import app.switchui.CommonUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.security.pin.KeystorePinManager;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.LockScreenCheckHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 锁屏密码加固原子能力封装类
 * 管理锁屏认证的非对称密钥（PIN AuthKey）的生成与注册。
 */
@TargetApi(28)
public final class LockScreenAuthKeyManager {
    /**
     * Volatile so that the unlocked first read in getInstance sees a fully constructed object
     * published by another thread.
     */
    public static volatile LockScreenAuthKeyManager instance;

    /**
     * Double-checked locking: once the instance is set, the fast path returns without locking, and
     * the class lock makes getInstance create at most one instance when first callers race.
     */
    public static LockScreenAuthKeyManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (LockScreenAuthKeyManager.class) {
            if (instance == null) {
                instance = new LockScreenAuthKeyManager();
            }
            return instance;
        }
    }

    /********************************* 主要公开方法 开始 *************************************/

    public LockScreenAuthKeyManager() {
        // If the keystore wrapper cannot be built, keyManager stays null and the error class is
        // reported. Later key calls then fail inside their own Throwable handlers, returning false
        // or an empty chain.
        try {
            keyManager = new KeystorePinManager();
        } catch (Throwable e) {
            reportApiMonitor("newPINManagerV1", e.getClass().toString());
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 尝试注册主流程：
     * 条件检查 -> 本地存在密钥检查 -> 生成密钥对 -> 上报公钥证书链 -> 服务端校验并保存密钥信息；
     * 关注注册旋钮开关与异常次数的限制策略。
     */
    public synchronized void tryRegister() {
        // Set from dispatch (including a pending switch config request) until the server
        // callback, an early failure or a loaded "off" switch.
        if (registering) {
            VLog.w(TAG, "tryRegisterLockScreenAuthKey, current in register process. skip call.");
            return;
        }

        // Only a loaded switch can stop the call here. Before the first fetch, registerSwitchOn
        // still holds its default true, so the call goes on and the fetch decides.
        if (switchConfigLoaded && !registerSwitchOn) {
            VLog.w(TAG, "tryRegisterLockScreenAuthKey, lockscreen auth key register switch off. skip.");
            return;
        }

        // isAuthKeyExist also clears the registered flag when the key is missing, so a lost local
        // key forces a new registration.
        boolean keyExist = isAuthKeyExist();
        boolean serverExist = AccountPreferencesHelper.getUserBoolean(KEY_REGISTERED, false);
        if (keyExist && serverExist) {
            VLog.i(TAG, "tryRegisterLockScreenAuthKey, check already registered success. skip");
            return;
        }

        // Both the throttle and the eligibility checks run before registering is set, so a
        // rejected call leaves the guard untouched.
        if (!isRegisterAllowed()) {
            return;
        }
        if (!checkRegisterCompatibility()) {
            VLog.w(TAG, "tryRegisterLockScreenAuthKey, check compatibility failed. skip.");
            return;
        }

        // Set inside this synchronized method before any async work starts. A second call that
        // arrives while the config request or pool task is pending therefore returns at the first
        // check.
        registering = true;
        if (!switchConfigLoaded) {
            // 尚未获取旋钮配置时，先拉取配置，由配置结果决定是否注册。
            trySwitchConfig();
        } else {
            ThreadPools.getCachedExecutor().execute(new SafeRunnable() {
                @Override
                public void safeRun() {
                    doRegisterLockScreenAuthKey();
                }
            });
        }
    }


    /**
     * 当前登录用户本地是否存在锁屏认证密钥；不存在时清除服务端已注册标记。
     */
    public boolean isAuthKeyExist() {
        if (!BBKAccountManager.getInstance().isLogin()) {
            VLog.e(TAG, "isLockScreenAuthKeyExist, check user not login. skip.");
            return false;
        }
        try {
            // The alias embeds the current openid, so after an account switch a different key is
            // checked.
            boolean exist = keyManager.hasKey(getKeyAlias());
            if (!exist) {
                AccountPreferencesHelper.putUserBoolean(KEY_REGISTERED, false);
            }
            return exist;
        } catch (Throwable e) {
            reportApiMonitor("isPINAuthKeyExist", e.getClass().toString());
            VLog.e(TAG, "isLockScreenAuthKeyExist failed: ", e);
            return false;
        }
    }

    /********************************* 主要公开方法 结束 *************************************/


    /********************************* 注册密钥 开始 *************************************/

    /**
     * SDK注册旋钮
     */
    public boolean registerSwitchOn = true;
    /**
     * Set true on the first config answer and never reset in this class, so the switch is fetched
     * at most once per instance.
     */
    public boolean switchConfigLoaded = false;
    /**
     * Written from the config callback, the worker thread and the HTTP callbacks, but read under
     * the tryRegister lock, hence volatile.
     */
    public volatile boolean registering = false;

    private void trySwitchConfig() {
        AccountConfig.getInstance().requestConfigInfo2("verify.lockscreen.register.switch",
                new AccountConfig.OnConfigGetResultListener() {
                    @Override
                    public void onConfigResult(String result) {
                        VLog.i(TAG, "check config for lockscreen register switch ="
                                + result);
                        switchConfigLoaded = true;
                        // An empty answer keeps the previous value (true by default), so
                        // registration still proceeds. Any non-empty value other than "1" turns it
                        // off.
                        if (!TextUtils.isEmpty(result)) {
                            registerSwitchOn = "1".equals(result);
                        }
                        // When the switch is off, this releases the guard set in tryRegister. When
                        // it is on, the guard stays set for the registration that follows.
                        registering = registerSwitchOn;
                        if (registerSwitchOn) {
                            ThreadPools.getCachedExecutor().execute(new SafeRunnable() {
                                @Override
                                public void safeRun() {
                                    doRegisterLockScreenAuthKey();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Performs one registration attempt; it sets the guard itself but never checks it, so direct
     * callers bypass the skip logic in tryRegister.
     */
    public void doRegisterLockScreenAuthKey() {
        VLog.i(TAG, "doRegisterLockScreenAuthKey");
        registering = true;
        // A generation failure counts toward the daily limit and is reported with reason -10001,
        // but it does not start the cert-error block.
        if (!genLockScreenAuthKey()) {
            VLog.e(TAG, "generate auth key failed.");
            recordRegisterFailure(false);
            registering = false;
            reportRegFailed(-10001);
            return;
        }

        HashMap<String, String> requestParam = new HashMap<>();
        // A new key pair is generated under the same alias on every attempt. If the export fails,
        // certs is sent as an empty string, or as null if the user logged out.
        String certsBase64Str = exportAuthKeyCertChain();
        requestParam.put("certs", certsBase64Str);
        // The server answers with the usual {code, msg, data} envelope. Code 0 means the key is
        // registered; 15033 (invalid cert chain) also starts the 7-day block; a network failure is
        // reported with reason -88888. A missing body only clears the registered flag.
        OkHttpManager.getInstance().submitAsync(Method.POST, REGISTER_URL, requestParam,
                new CallBack<DataRsp<String>>() {
                    @Override
                    public void onResponse(Response response, String rspString, DataRsp<String> dataRsp) {
                        // Cleared first so that every response path, including a null body, ends
                        // the guarded section.
                        registering = false;
                        if (dataRsp == null) {
                            VLog.e(TAG, "doRegisterLockScreenAuthKey response check null. failed.");
                            AccountPreferencesHelper.putUserBoolean(KEY_REGISTERED, false);
                            return;
                        }
                        int code = dataRsp.getCode();
                        VLog.i(TAG, "doRegisterLockScreenAuthKey response: " + code);
                        // Example: code 15033 with a stored counter of 2 writes 3 plus the
                        // cert-error time, so isRegisterAllowed refuses for about the next week.
                        if (code != 0) {
                            boolean invalidCertChain = code == CODE_INVALID_CERT_CHAIN;
                            VLog.e(TAG, "lockscreen auth key register failed. code: " + code);
                            recordRegisterFailure(invalidCertChain);
                            reportRegFailed(code);
                            return;
                        }
                        VLog.i(TAG, "lockscreen auth key register success.");
                        // This flag together with a present key is what makes the next tryRegister
                        // skip.
                        AccountPreferencesHelper.putUserBoolean(KEY_REGISTERED, true);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "doRegisterLockScreenAuthKey. call onFailure", e);
                        // Unlike a null response body, a transport failure counts toward the daily
                        // limit.
                        recordRegisterFailure(false);
                        registering = false;
                        reportRegFailed(CODE_NETWORK_FAILURE);
                    }
                }, false);
    }

    private boolean genLockScreenAuthKey() {
        CommonUtils.logByMode(TAG, "call genLockScreenAuthKey");
        if (!BBKAccountManager.getInstance().isLogin()) {
            VLog.e(TAG, "genLockScreenAuthKey, check user not login. skip.");
            return false;
        }
        String alias = getKeyAlias();
        // Starts at -1 so that an exception from generateKeyPair reads as failure; only 0 counts
        // as success.
        int retCode = -1;
        try {
            retCode = this.keyManager.generateKeyPair(alias);
        } catch (Throwable e) {
            reportApiMonitor("genPINAuthKey", e.getClass().toString());
            VLog.e(TAG, "genLockScreenAuthKey failed: ", e);
        }
        boolean genSucc = (retCode == 0);
        VLog.i(TAG, "genLockScreenAuthKey result: " + genSucc);
        return genSucc;
    }

    /**
     * Returns the Base64 DER certificates joined by commas, for example three certificates give
     * "A,B,C". Returns null when no user is logged in.
     */
    private String exportAuthKeyCertChain() {
        List<String> base64Certs = new ArrayList<>();
        if (!BBKAccountManager.getInstance().isLogin()) {
            VLog.e(TAG, "exportAuthKeyCertChain, check user not login. skip.");
            return null;
        }
        try {
            Certificate[] certs = this.keyManager.getCertificates(getKeyAlias());
            // A null array or an encoding error jumps to the catch, which keeps the entries added
            // so far, so the string can be partial or empty.
            for (Certificate cert : certs) {
                String cerBase64 = java.util.Base64.getEncoder().encodeToString(cert.getEncoded());
                base64Certs.add(cerBase64);
            }
        } catch (Throwable e) {
            reportApiMonitor("exportPINCertChain", e.getClass().toString());
            VLog.e(TAG, "exportAuthKeyCertChain failed: ", e);
        }
        return TextUtils.join(",", base64Certs);
    }

    private static final int CODE_INVALID_CERT_CHAIN = 15033;
    private static final int CODE_NETWORK_FAILURE = -88888;

    /********************************* 注册密钥 结束 *************************************/


    /********************************* 内部辅助逻辑 开始 *************************************/

    public final ReportHelper reporter = new ReportHelper();
    /**
     * Its isSupportSystemPwd answer decides in checkRegisterCompatibility whether a lock-screen
     * password exists.
     */
    public final LockScreenCheckHelper lockScreenHelper = new LockScreenCheckHelper();

    public KeystorePinManager keyManager;

    /**
     * 检查注册失败的限流策略：证书异常后7天内、或当天失败次数达到上限时不再注册
     */
    private boolean isRegisterAllowed() {
        // Without a context no throttle state can be read, so registration is allowed rather than
        // blocked.
        Context ctx = BaseLib.getContext();
        if (null == ctx) {
            VLog.e(TAG, "recordAuthKeyRegisterFailed, context null. skip");
            return true;
        }
        // The cert-error stamp is floored to UTC midnight. For example, an error at 15:00 UTC on
        // day D counts from 00:00 of D, so calls stay blocked until 00:00 UTC of D+7, about 6 days
        // 9 hours later.
        long certErrorTime = AccountPreferencesHelper.getLong2(ctx, KEY_REGISTER_CERT_ERROR_LAST_TIMESTAMP);
        if (certErrorTime > 0L) {
            // 按天对齐的时间戳
            long certErrorDay = certErrorTime / 86400000L * 86400000L;
            if (System.currentTimeMillis() - certErrorDay <= 604800000L) {
                VLog.w(TAG, "tryRegisterLockScreenAuthKey, check register blocked. skip.");
                return false;
            }
            // Once the window has passed, the stamp is zeroed, and this check is skipped until
            // recordRegisterFailure sets it again.
            AccountPreferencesHelper.putLong(ctx, KEY_REGISTER_CERT_ERROR_LAST_TIMESTAMP, 0L);
        }
        int failedCount = AccountPreferencesHelper.getInt2(ctx, KEY_REGISTER_FAILED_COUNTER);
        long failedTime = AccountPreferencesHelper.getLong2(ctx, KEY_REGISTER_FAILED_LAST_TIMESTAMP);
        if (failedTime > 0L) {
            long failedDay = failedTime / 86400000L * 86400000L;
            // The counter uses the same flooring. With the last failure on day D, the counter and
            // stamp reset once the time is past 00:00 UTC of D+1.
            if (System.currentTimeMillis() - failedDay > 86400000L) {
                AccountPreferencesHelper.putLong(ctx, KEY_REGISTER_FAILED_COUNTER, 0L);
                AccountPreferencesHelper.putLong(ctx, KEY_REGISTER_FAILED_LAST_TIMESTAMP, 0L);
            } else if (failedCount >= 5) {
                VLog.w(TAG, "tryRegisterLockScreenAuthKey, check register blocked. skip.");
                return false;
            }
        }
        return true;
    }

    /**
     * 注册兼容性检查：系统版本、锁屏密码、CN区域与ufsId
     */
    private boolean checkRegisterCompatibility() {
        // Devices below API 28 are rejected, which keeps the @TargetApi(28) keystore calls off
        // older systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            VLog.i(TAG, "checkRegisterCompatibility, ard ver not support lockscreen auth key regsiter");
            return false;
        }
        if (!lockScreenHelper.isSupportSystemPwd()) {
            VLog.i(TAG, "checkRegisterCompatibility: not support lockscreen, not pwd set");
            return false;
        }
        // Only an exact "CN" region passes; a null or empty value fails as well.
        String regionCode = BBKAccountManager.getInstance().getUserData("regionCode");
        if (TextUtils.isEmpty(regionCode) || !"CN".equals(regionCode)) {
            VLog.i(TAG, "checkRegisterCompatibility, account is not CN: " + regionCode);
            return false;
        }
        String ufsId = GeneralUtils.getUfsId();
        if (TextUtils.isEmpty(ufsId)) {
            VLog.i(TAG, "checkRegisterCompatibility, invalid ec");
            return false;
        }
        VLog.i(TAG, "checkRegisterCompatibility, pass.");
        return true;
    }

    /**
     * 生成当前BBK用户的PIN AuthKey Id
     */
    public static String getKeyAlias() {
        // Each account gets its own alias from its openid, so keys of different users on one
        // device use separate aliases.
        return KEY_ALIAS_PREFIX + BBKAccountManager.getInstance().getUserData("openid");
    }

    /**
     * 当前周期注册失败，失败次数 ++
     */
    public static void recordRegisterFailure(boolean blockRegister) {
        // The flag is cleared before the context check, so it resets even when the counters cannot
        // be written.
        AccountPreferencesHelper.putUserBoolean(KEY_REGISTERED, false);
        Context ctx = BaseLib.getContext();
        if (null == ctx) {
            VLog.e(TAG, "recordAuthKeyRegisterFailed, context null. skip");
            return;
        }
        // Read-increment-write with no lock. For example, a stored 2 becomes 3, and the timestamp
        // below places the failure in the current day for isRegisterAllowed.
        int blockCtr = AccountPreferencesHelper.getInt2(ctx,
                KEY_REGISTER_FAILED_COUNTER);
        AccountPreferencesHelper.putInt(ctx, ++blockCtr,
                KEY_REGISTER_FAILED_COUNTER);
        AccountPreferencesHelper.putLong(ctx,
                KEY_REGISTER_FAILED_LAST_TIMESTAMP, System.currentTimeMillis());
        // Only the invalid-cert-chain answer (15033) passes true here, which starts the 7-day block checked in
        // isRegisterAllowed.
        if (blockRegister) {
            AccountPreferencesHelper.putLong(ctx,
                    KEY_REGISTER_CERT_ERROR_LAST_TIMESTAMP, System.currentTimeMillis());
        }
    }

    /**
     * The registered flag goes through the user-level preference helpers; the counter and both
     * timestamps go through the context-based ones.
     */
    private static final String KEY_ALIAS_PREFIX = "lockscreen_pin_key_";
    private static final String KEY_REGISTER_CERT_ERROR_LAST_TIMESTAMP = "lockscreen_register_cert_error_last_timestamp";
    private static final String KEY_REGISTER_FAILED_COUNTER = "lockscreen_register_failed_counter";
    private static final String KEY_REGISTER_FAILED_LAST_TIMESTAMP = "lockscreen_register_failed_last_timestamp";
    private static final String KEY_REGISTERED = "lockscreen_remote_registered";

    /********************************* 内部辅助逻辑 结束 *************************************/



    /********************************* 打点上报逻辑 开始 *************************************/

    private static final String TAG = "LockScreenAuthKeyManager";

    private static final String REGISTER_URL = "https://usrsys.account-service.example/usrprd/v5/common/lockScreenRegister";

    /**
     * Sends a monitoring event with the failing keystore call as type and the throwable's class
     * string; any reporting error is only logged.
     */
    public void reportApiMonitor(String type, String exceptionTag) {
        try {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("type", type);
            eventParams.put("exception", exceptionTag);
            // 初始化打点单例
            ReportSingleton.getInstance();
            reporter.reportImmediateNow(ReportConstants.ACCOUNT_VERIFY_ATTESTSDK_API_MONITOR, eventParams);
        } catch (Exception e) {
            VLog.e(TAG, "reportAttestSdkApiMonitor report event failed.", e);
        }
    }

    public void reportRegFailed(int httpCode) {
        try {
            Context ctx = BaseLib.getContext();
            // Each caller runs recordRegisterFailure first, so the count already includes this
            // failure. The reason is -10001, -88888 or the server code.
            int count = AccountPreferencesHelper.getInt2(ctx, KEY_REGISTER_FAILED_COUNTER);
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("count", String.valueOf(count));
            eventParams.put("reason", String.valueOf(httpCode));
            // 初始化打点单例
            ReportSingleton.getInstance();
            reporter.reportImmediateNow(ReportConstants.ACCOUNT_VERIFY_LOCKSCREEN_REG_FAILED, eventParams);
        } catch (Exception e) {
            VLog.e(TAG, "reportRegFailed report event failed.", e);
        }
    }

    /********************************* 打点上报逻辑 结束 *************************************/
}
