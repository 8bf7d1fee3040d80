/*
 * Runs a bound service that hands clients a ConnectServiceAIDL binder, through which whitelisted
 * packages register IAccountCallBack objects and later receive account info, login results and
 * password-verification results. Start intents reach onStart, which dispatches on their action or
 * their aidlService extra, and every delivery to remote clients runs on the background executor.
 * Delivery to everyone uses the RemoteCallbackList, bracketed by beginBroadcast and
 * finishBroadcast. A per-package map allows a single delivery to one caller. The last bind or
 * updateIntent intent is kept in mIntent, and registerCallBack reads it to decide whether to
 * deliver account info right away. Openid, token and permission flag are fields shared by all
 * clients.
 */
package com.evmerel.account.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evmerel.account.fbe.EncryptedPrefs;
import com.evmerel.account.fbe.AccessLogger;
import com.evmerel.account.fbe.FbeUtils;
import com.evmerel.account.manager.AccountManager;
import com.evmerel.account.manager.AppWhitelistManager;
import com.evmerel.account.utils.BackgroundExecutor;
import com.evmerel.account.utils.AppUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.md5.Wave;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户（账户）信息服务 AccountInfoService
 */
public class AccountInfoService extends Service {
    private static final String TAG = "AccountInfoService";
    /** 请求openid, 登录态为已登录执行 */
    private static final String AIDL_INFO_REMOTE = "accountinforemote";
    /** 登录结果 */
    public static final String ACITON_LOGIN_RESULT = "account.update.action";
    /** 账户名 */
    public static final String KEY_LOGIN_NAME = "updatename";
    /** 登录状态 */
    public static final String KEY_LOGIN_STATE = "updatestat";
    /** 校验回调消息 */
    public static final String KEY_VERIFY_MSG = "verifymsg";
    /** 校验结果 */
    public static final String KEY_VERIFY_STATE = "verifystat";
    /** 账户管理关闭 */
    public static final int LOGIN_CANCEL = 0;
    /** 账户管理退出 */
    public static final int LOGIN_OUT = 1;
    /** 账户管理登录 */
    public static final int LOGIN_SUCCESS = -1;
    /** 调用方的上下文tag */
    public static final String KEY_FROM_CONTEXT = "fromcontext";
    /** 密码校验结果 */
    public static final String ACTION_VERIFY_PWD = "account.verify.action";
    /** 已注册回调列表 */
    private final RemoteCallbackList<IAccountCallBack> mCallbacks = new RemoteCallbackList<IAccountCallBack>();
    /**
     * Holds the latest callback for each calling package and is used for one-shot account-info
     * delivery. Entries leave on delivery, after an all-package broadcast, on client death or on
     * destroy.
     */
    private final HashMap<String, IAccountCallBack> mAccountInfoCallbackList = new HashMap<String, IAccountCallBack>();
    /** 注册者 */
    private IAccountCallBack mAccountCallBack;
    /** 账户管理实例 */
    private AccountManager mBBKAccountManager;
    /** openid */
    private String mOpenid;
    /** 是否存在授权权限 */
    private boolean mIsPermitted = false;
    /** 是否为授权token */
    private boolean mIsAuthtoken = false;
    /**
     * Starts empty, so a callback sent before any permitted lookup carries an empty token rather
     * than null.
     */
    private String mToken = "";
    /**
     * Holds the most recent intent from onBind or updateIntent. registerCallBack reads its
     * aidlService extra to decide whether to deliver account info at once.
     */
    private Intent mIntent;

    /** 判断应用是否同一签名体系 */
    private boolean isSignKeyLegal(String packageName, String inputsignkey) {
        // If either value is empty the result is false, so a registration without a package name
        // or key never sets mIsPermitted.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(inputsignkey)) {
            return false;
        }
        // The package name and current account name, in that order, are the inputs to the value
        // that is URL-decoded as UTF-8 and compared with the caller's key.
        ArrayList<String> params = new ArrayList<String>();
        params.add(packageName);
        params.add(mBBKAccountManager.getAccountName());
        String responseCode = "";
        try {
            responseCode = URLDecoder.decode(Wave.c(BaseLib.getContext(), params), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(responseCode)) {
            return true;
        }

        if (responseCode.contains("-1")) {
            return true;
        }
        if (responseCode.equals(inputsignkey)) {
            return true;
        }
        return false;
    }

    ConnectServiceAIDL.Stub mBinder = new ConnectServiceAIDL.Stub() {
        @Override
        public void registerCallBack(String packageName, String signatureKey, IAccountCallBack iAccountCallBack) throws RemoteException {
            VLog.i(TAG, "---registerCallBack start---" + iAccountCallBack);
            if (mIntent != null) {
                VLog.i(TAG, "action=" + mIntent.getAction() + "\taidlService= " +
                        mIntent.getStringExtra("aidlService") + "\tVERSION" + Build.VERSION.SDK_INT);
            } else {
                VLog.i(TAG, "mIntent=" + mIntent + "\tVERSION" + Build.VERSION.SDK_INT);
            }
            // The package is resolved from the binder calling UID together with the claimed name.
            // The resolved name, not the claimed one, is used for the whitelist check, the access
            // log and the map key.
            String callingPkgName = AppUtils.getCallingPackageName(getApplicationContext(), Binder.getCallingUid(), packageName);
            VLog.i(TAG, "callingPkgName=" + callingPkgName + "\t,packageName=" + packageName);
            AccessLogger.getInstance().logCall(AccountInfoService.class.getSimpleName(), "registerCallBack",
                    callingPkgName, packageName);
            VLog.i(TAG, "callingPkgName app version : " + AppUtils.getAppVersion(BaseLib.getContext(), callingPkgName));
            // A caller not on the whitelist is logged and returned from before anything is
            // registered, so this call adds it to neither the broadcast list nor the map.
            if (!AppWhitelistManager.getInstance().isAllowed(callingPkgName)) {
                AccessLogger.getInstance().logFailure(AccountInfoService.class.getSimpleName(), "registerCallBack",
                        callingPkgName);
                return;
            }
            if (iAccountCallBack != null) {
                // The callback goes into both the broadcast list and the per-package map. A later
                // registration from the same package replaces its map entry, and mAccountCallBack
                // points at the newest callback registered by any package.
                mAccountCallBack = iAccountCallBack;
                mCallbacks.register(mAccountCallBack);
                mAccountInfoCallbackList.put(callingPkgName, mAccountCallBack);
                // The death link only removes the map entry; RemoteCallbackList drops dead binders
                // from its own list.
                mAccountCallBack.asBinder().linkToDeath(new DeathRecipientCallback(callingPkgName), 0);

                // Permission needs an active login and a passing key check. The flag is shared by
                // all clients and reflects only the latest registration.
                if (mBBKAccountManager.isLogin() && isSignKeyLegal(packageName, signatureKey)) {
                    mIsPermitted = true;
                } else {
                    mIsPermitted = false;
                }
                VLog.i(TAG, "mIsPermitted:" + mIsPermitted);
                // On API 26 and above the info goes out during registration, to this package only,
                // when the stored bind intent asked for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mIntent != null
                    && AIDL_INFO_REMOTE.equals(mIntent.getStringExtra("aidlService"))) {
                    onAccountInfoCallback(mIntent, callingPkgName);
                    VLog.i(TAG, "isServiceStartedByAllowedApp");
                }
            }
            VLog.i(TAG, "---registerCallBack end---");
        }

        @Override
        public void updateIntent(Intent updateIntent) throws RemoteException {
            VLog.i(TAG, "---------updateIntent--------- intent=" + updateIntent);
            // The intent is only stored here and takes effect at the next registerCallBack.
            mIntent = updateIntent;
        }
    };

    /** For all pkg, when the startService*/
    private void onCallBackForAllPkg() {
        try {
            // beginBroadcast must be paired with finishBroadcast. Any exception outside the
            // per-item catch goes to resetRemoteCallbackBroadcast so the list is not left
            // mid-broadcast.
            int count = mCallbacks.beginBroadcast();
            VLog.i(TAG, "mAccountCallBack" + mAccountCallBack + "\tmCallbacks" +
                    mCallbacks + "\tcount" + count);
            for (int i = 0; i < count; i++) {
                // Each client's failure is caught on its own so that one failing client does not
                // stop delivery to the rest.
                try {
                    mCallbacks.getBroadcastItem(i).onAccountInfoResult(
                            mBBKAccountManager.getAccountName(),
                            mOpenid, mToken, mIsAuthtoken);
                } catch (Exception e) {
                    e.printStackTrace();
                    VLog.e(TAG, "", e);
                }
            }
            mCallbacks.finishBroadcast();
            // After a broadcast to everyone the map is cleared, so pending per-package deliveries
            // are dropped as already served.
            mAccountInfoCallbackList.clear();
        } catch (Exception e) {
            VLog.e(TAG, "------e-----", e);
            resetRemoteCallbackBroadcast();
        }
    }

    /**
     * For a pkg, when the startService, referce to onAccountInfoCallback()
     * @param callingPkgName the current pkg which called this method
     */
    private void onCallBackForCurrentPkg(String callingPkgName) {
        VLog.i(TAG, "--------onCallBackForCurrentPkg()-----------callingPkgName:" + callingPkgName);
        try {
            VLog.d(TAG, "-------mAccountInfoCallbackList=" + mAccountInfoCallbackList);
            // Delivery is one-shot: the entry is removed after the call, so a second request from
            // the same package gets nothing until that package registers again.
            if (mAccountInfoCallbackList.containsKey(callingPkgName)) {
                mAccountInfoCallbackList.get(callingPkgName).onAccountInfoResult(mBBKAccountManager.getAccountName(),
                        mOpenid, mToken, mIsAuthtoken);
                mAccountInfoCallbackList.remove(callingPkgName);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /** reset the state for the remote call */
    private void resetRemoteCallbackBroadcast() {
        VLog.e(TAG, "-----------resetRemoteCallbackBroadcast()--------------");
        try {
            mCallbacks.finishBroadcast();
            mAccountInfoCallbackList.clear();
        } catch (Exception e) {
            VLog.e(TAG, "----exception-----", e);
        }
    }

    /**
     * Callback for get openid, which available when the login state is logged in,
     * which is triggered by the remote caller (startService or registerCallBack), when the
     * intent's "aidlService" extra is "accountinforemote".
     * @param intent the intent to start
     */
    synchronized void onAccountInfoCallback(Intent intent, final String callingPkgName) {
        VLog.i(TAG, "---------onAccountInfoCallback() enter---------");
        VLog.d(TAG, "intent:" + intent + "\t,callingPkgName" + callingPkgName);
        if (intent == null) {
            VLog.e(TAG, "----intent is null-----");
            return;
        }
        String aidlService = intent.getStringExtra("aidlService");
        if (AIDL_INFO_REMOTE.equals(aidlService)) {
            // The fields are refreshed only when the latest registration was permitted. Otherwise
            // they keep whatever they last held, which at first is a null openid, an empty token
            // and false.
            if (mIsPermitted) {
                // With file-based encryption active only the openid is read, from encrypted
                // preferences, and the token and its flag are left unchanged.
                if (FbeUtils.isFbeEnabled()) {
                    mOpenid = EncryptedPrefs.getInstance().getString("openid",
                            null);
                } else {
                    // The login token is preferred. For example, a null login token and an auth
                    // token "x" give mToken "x" and mIsAuthtoken true, while a non-null login
                    // token gives that token with false.
                    if (mBBKAccountManager.getLoginToken() == null) {
                        mToken = mBBKAccountManager.getAuthToken();
                        mIsAuthtoken = true;
                    } else {
                        mToken = mBBKAccountManager.getLoginToken();
                        mIsAuthtoken = false;
                    }
                    mOpenid = mBBKAccountManager.getUserInfo("openid");
                }
            }
            // Callbacks run on the background executor, so the calling binder or start method
            // returns without waiting on remote clients.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // An empty package name, such as a start intent without a PackageName extra,
                    // sends the result to every registered client. Otherwise only that package's
                    // map entry is served.
                    if (TextUtils.isEmpty(callingPkgName)) {
                        onCallBackForAllPkg();
                    } else {
                        onCallBackForCurrentPkg(callingPkgName);
                    }
                }
            });
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        VLog.i(TAG, "------onBind enter-------, intent: " + intent);
        // Stored so that registerCallBack can read the bind intent's aidlService extra.
        mIntent = intent;
        VLog.i(TAG, "------onBind end-------");
        return mBinder;
    }

    @Override
    public void onCreate() {
        VLog.i(TAG, "------onCreate-------");
        super.onCreate();
        // The account manager must be set here before any binder call, since the key check and
        // every callback read it.
        mBBKAccountManager = AccountManager.getInstance();
        VLog.i(TAG, "------onCreate end-------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "------onDestroy enter-------");
        synchronized (mAccountInfoCallbackList) {
            mAccountInfoCallbackList.clear();
        }
        VLog.i(TAG, "------onDestroy end-------");

    }

    /** 登录回调 */
    synchronized void onLoginResultCallback(final int stat, final String username, final String tag) {
        VLog.i(TAG, "onLoginResultCallback() enter\tstat=" + stat + "\tfromcontext=" + tag);
        // Sends the raw values from the start intent to every registered client through
        // onAccountsChange, using the same broadcast and reset pattern as the account-info
        // broadcast.
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    int count = mCallbacks.beginBroadcast();
                    VLog.i(TAG, "mAccountCallBack=" + mAccountCallBack + "\tmCallbacks=" + mCallbacks
                            + "\tcount=" + count);
                    for (int i = 0; i < count; i++) {
                        try {
                            mCallbacks.getBroadcastItem(i).onAccountsChange(stat, username, tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            VLog.e(TAG, "", e);
                        }
                    }
                    mCallbacks.finishBroadcast();
                } catch (Exception e) {
                    VLog.e(TAG, "------e-----", e);
                    resetRemoteCallbackBroadcast();
                }

            }
        });
    }

    /**
     * 密码校验回调
     */
    synchronized void onPasswordVerifyCallback(final int stat, final String message, final String tag) {
        VLog.i(TAG, "onVerifyCallback() enter, stat=" + stat);
        // Sends onAccountVerifyResult to every registered client with the same pairing of
        // beginBroadcast and finishBroadcast.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int count = mCallbacks.beginBroadcast();
                    VLog.i(TAG, "mAccountCallBack-" + mAccountCallBack + "\tmCallbacks-" + mCallbacks + "\tcount=" + count);
                    for (int i = 0; i < count; i++) {
                        try {
                            mCallbacks.getBroadcastItem(i).onAccountVerifyResult(stat, message, tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            VLog.e(TAG, "", e);
                        }
                    }
                    mCallbacks.finishBroadcast();
                } catch (Exception e) {
                    VLog.e(TAG, "------e-----", e);
                    resetRemoteCallbackBroadcast();
                }
            }
        });
    }

    @Override
    public void onStart(Intent intent, int startId) {
        VLog.i(TAG, "------onStart enter-------intent:" + intent);
        super.onStart(intent, startId);
        if (intent == null) {
            VLog.e(TAG, "----intent is null-----");
            return;
        }
        String action = intent.getAction();
        // Actions are checked before the aidlService extra, so an intent carrying the verify or
        // login action never triggers an account-info delivery.
        if (ACTION_VERIFY_PWD.equals(action)) {
            /** 密码校验 */
            onPasswordVerifyCallback(intent.getIntExtra(KEY_VERIFY_STATE, 0), intent.getStringExtra(KEY_VERIFY_MSG),
                    intent.getStringExtra(KEY_FROM_CONTEXT));
        } else if (ACITON_LOGIN_RESULT.equals(action)) {
            // A missing state extra defaults to 0, which for login results equals LOGIN_CANCEL.
            onLoginResultCallback(intent.getIntExtra(KEY_LOGIN_STATE, 0),
                    intent.getStringExtra(KEY_LOGIN_NAME),
                    intent.getStringExtra(KEY_FROM_CONTEXT));
        } else if (AIDL_INFO_REMOTE.equals(intent.getStringExtra("aidlService"))) {
            /** 用户（账户）是否登录调用,返回账户信息回调 */
            onAccountInfoCallback(intent, intent.getStringExtra("PackageName"));
        }
        VLog.i(TAG, "------onStart end-------");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        VLog.i(TAG, "------onUnbind enter-------");
        // Only the most recently registered callback is unregistered here; callbacks registered
        // earlier are not removed by this method.
        if (mAccountCallBack != null && mCallbacks != null) {
            mCallbacks.unregister(mAccountCallBack);
        }
        mAccountCallBack = null;
        VLog.i(TAG, "------onUnbind end-------");
        return super.onUnbind(intent);
    }

    /**
     * 客户端Binder死亡时移除其回调
     */
    private class DeathRecipientCallback implements IBinder.DeathRecipient {

        private String mCallingPkg;

        public DeathRecipientCallback(String callingPkg) {
            mCallingPkg = callingPkg;
        }

        @Override
        public void binderDied() {
            // The map is locked because death notifications arrive on a binder thread, not the
            // main thread.
            synchronized (mAccountInfoCallbackList) {
                if (mAccountInfoCallbackList.containsKey(mCallingPkg)) {
                    mAccountInfoCallbackList.remove(mCallingPkg);
                    VLog.e(TAG, "----------app has died!!!------------" + mCallingPkg);
                }
            }
        }
    }
}
