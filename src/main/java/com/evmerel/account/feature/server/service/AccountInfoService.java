/*
 * Lets bound apps register a remote callback and receive the logged-in account's name, openid and
 * token. registerCallBack checks the calling package against a whitelist, records the callback in
 * callbackList and callbackMap, and stores in permittedPkgs whether that package passed a sign
 * check. dispatchAccountInfoCallback runs from registration or from onStart. It loads the openid
 * and token, then on a pooled thread answers every registered callback or only the named package;
 * a package not in permittedPkgs gets a null openid and an empty token. The intent saved by onBind
 * or updateIntent steers both steps, and EventBus result events are passed to task classes that
 * get this service.
 */
package com.evmerel.account.feature.server.service;

import app.switchui.CommonUtils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountFbeConfig;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.md5.Wave;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import dornelor.support.SdkInfoAdapter;

import account.fbe.FbeSpUtils;
import account.fbe.FbeUtils;

import account.identify.IdentifyRequest;
import account.identify.IdentifyResult;
import account.identify.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import task.LoginLogoutResultTask;
import task.TrustVerifyResultTask;
import task.VerifyResultTask;

public class AccountInfoService extends Service {
    private static final String ACCOUNTINFOREMOTE = "accountinforemote";
    private static final String TAG = "AccountInfoService";
    public static final int initialIndex = 0;
    /**
     * Holds one pending callback per package, and a later registration replaces the earlier one.
     * Entries are removed when answered or when the binder dies, and cleared after a broadcast and
     * in onDestroy. Every access synchronizes on the map.
     */
    public final HashMap<String, IAccountCallBack> callbackMap = new HashMap<>();
    /**
     * Each callback is registered with its package name as cookie, which the broadcast reads back
     * to check permission.
     */
    public final RemoteCallbackList<IAccountCallBack> callbackList = new RemoteCallbackList<>();
    public String openId;
    /**
     * Holds only the result of the latest registration; permittedPkgs keeps the per-package
     * answer.
     */
    public boolean permitted = false;
    /** The callers whose sign key passed at their registration: only they get the openid and token. */
    public final HashSet<String> permittedPkgs = new HashSet<>();
    /**
     * The most recently registered callback; onUnbind unregisters only this one.
     */
    public IAccountCallBack accountCallBack;
    /**
     * Assigned in onCreate, which Android runs before onBind, so binder calls can use it.
     */
    public BBKAccountManager accountManager;
    /**
     * vivotoken的来源
     */
    public boolean vivoTokenGenerated = false;
    /**
     * vivoToken
     */
    public String vivoToken = "";
    /**
     * 缓存service中的intent消息
     */
    public Intent intent;
    /**
     * Binder returned from onBind. Its methods run on binder threads, so they share fields with
     * the pooled dispatch tasks.
     */
    public final ConnectServiceAIDL.Stub binder =
            new ConnectServiceAIDL.Stub() {

                @Override
                public final void registerCallBack(String packageName, String sign,
                        IAccountCallBack callBack) throws
                        RemoteException {
                    VLog.i(TAG,
                            "---registerCallBack start---" + callBack);
                    if (intent != null) {
                        VLog.i(TAG,
                                "action=" + intent.getAction()
                                        + "\taidlService= " + intent.getStringExtra(
                                        "aidlService")
                                        + "\tVERSION" + Build.VERSION.SDK_INT);
                    } else {
                        VLog.i(TAG,
                                "mIntent=" + intent + "\tVERSION"
                                        + Build.VERSION.SDK_INT);
                    }
                    // The package is resolved from Binder.getCallingUid together with the name the
                    // caller passed, and later steps use it as the map key and cookie.
                    final String callingPkgName = FunctionUtils.getCallingPackage(
                            AccountInfoService.this.getApplicationContext(), Binder.getCallingUid(),
                            packageName);
                    VLog.i(TAG,
                            "callingPkgName=" + callingPkgName + "\t,packageName="
                                    + packageName);
                    SdkInfoAdapter.reportBackgroundStart(TAG, "registerCallBack",
                            callingPkgName, packageName);
                    String appVersion = FunctionUtils.getAppVersionName(BaseLib.getContext(),
                            callingPkgName);
                    VLog.i(TAG,
                            "callingPkgName app version : " + appVersion);
                    // The whitelist is skipped only for an intent with fromType "vivoOauth" whose
                    // aidlService is not accountinforemote. Even then it is checked if the stored
                    // switch reads "true". A missing value defaults to "false", which skips the
                    // check.
                    boolean needCheckWhiteList = true;
                    if (intent != null && "vivoOauth".equals(intent.getStringExtra(
                            "fromType")) && !ACCOUNTINFOREMOTE.equals(
                            intent.getStringExtra("aidlService"))) {
                        needCheckWhiteList = "true".equals(
                                FbeSpUtils.getDecryptedString("fbe_account_user_data",
                                        "SP_KEY_OAUTH_SIGN_VERIFY_SWITCH", "false"));
                    }
                    if (needCheckWhiteList && !CallingPkgWhiteListManager.getInstance()
                            .checkCallingPackage(callingPkgName)) {
                        SdkInfoAdapter.reportForbidAccess(TAG, "registerCallBack", callingPkgName);
                        // A refused caller gets a silent return, so the remote side sees no error.
                        return;
                    }
                    if (callBack != null) {
                        accountCallBack = callBack;
                        callbackList.register(accountCallBack, callingPkgName);
                        synchronized (callbackMap) {
                            callbackMap.put(callingPkgName, accountCallBack);
                        }
                        //给回调的binder对象设置死亡代理
                        IBinder binder = accountCallBack.asBinder();
                        // When the remote process dies, CallbackDeathRecipient drops its
                        // callbackMap entry. linkToDeath throws RemoteException if the binder is
                        // already dead, and the exception leaves this method.
                        binder.linkToDeath(
                                new CallbackDeathRecipient(callingPkgName),
                                0);
                        if (accountManager.isLogin()) {
                            boolean isPermitted = false;
                            // The sign check runs only when logged in and both packageName and
                            // sign are non-empty. It passes the package name and the account name
                            // to Wave.a, URL-decodes the result as UTF-8 and sets isPermitted from
                            // that result, for example when it equals sign.
                            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(sign)) {
                                String tmp = "";
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(packageName);
                                list.add(accountManager.getAccountName());
                                try {
                                    tmp = URLDecoder.decode(
                                            Wave.a(BaseLib.getContext(), list),
                                            "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    VLog.e(TAG, "", e);
                                }
                                if (TextUtils.isEmpty(tmp) || tmp.contains("-1")
                                        || tmp.equals(sign)) {
                                    isPermitted = true;
                                }
                            }
                            if (isPermitted) {
                                permitted = true;
                            } else {
                                permitted = false;
                            }

                        } else {
                            permitted = false;
                        }
                        // A failed re-registration removes the package, which withdraws a
                        // permission granted earlier.
                        synchronized (permittedPkgs) {
                            if (permitted) {
                                permittedPkgs.add(callingPkgName);
                            } else {
                                permittedPkgs.remove(callingPkgName);
                            }
                        }
                        VLog.i(TAG,
                                "mIsPermitted:" + permitted);
                        // Registration answers this package at once only on API 26 or newer and
                        // when the saved intent names accountinforemote.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                && intent != null
                                && ACCOUNTINFOREMOTE.equals(
                                intent.getStringExtra("aidlService"))) {
                            dispatchAccountInfoCallback(intent, callingPkgName);
                            VLog.i(TAG,
                                    "isServiceStartedByAllowedApp");
                        }
                    }
                    VLog.i(TAG,
                            "---registerCallBack end---");
                }

                @Override
                public final void updateIntent(Intent intent) {
                    VLog.i(TAG,
                            "---------updateIntent--------- intent=" + intent);
                    AccountInfoService.this.intent = intent;
                }
            };

    /**
     * Synchronized on the service, the same monitor the EventBus handlers lock while they submit
     * their tasks. For any aidlService value other than accountinforemote it does nothing.
     */
    public final synchronized void dispatchAccountInfoCallback(Intent intent,
            final String callingPkgName) {
        VLog.i(TAG,
                "---------onAccountInfoCallback() enter---------");
        CommonUtils.logByMode(TAG,
                "intent:" + intent + "\t,callingPkgName" + callingPkgName);
        if (intent == null) {
            VLog.e(TAG,
                    "----intent is null-----");
            return;
        }
        String calledAidlService = intent.getStringExtra("aidlService");
        if (ACCOUNTINFOREMOTE.equals(calledAidlService)) {
            // Without a package name every registered caller is answered, each by its own permission.
            if (TextUtils.isEmpty(callingPkgName) ? !permittedPkgs.isEmpty() : isPermitted(callingPkgName)) {
                // When FbeUtils reports its state, the openid comes from the decrypted preference
                // store and the token fields are not assigned here.
                if (FbeUtils.isInFbeState()) {
                    openId = FbeSpUtils.getDecryptedString("fbe_account_user_data", "openid", null);
                } else {
                    // With no stored "vivotoken" the token comes from getAuthToken and the flag
                    // becomes true. With a stored value the flag becomes false, so callers can
                    // tell the two sources apart.
                    if (accountManager.getUserData(
                            "vivotoken") == null) {
                        vivoToken = accountManager.getAuthToken();
                        vivoTokenGenerated = true;
                    } else {
                        vivoToken =
                                accountManager.getUserData("vivotoken");
                        vivoTokenGenerated = false;
                    }
                    openId = accountManager.getUserData("openid");
                }

            } else {
                // A caller that is not permitted gets no openid or token, not those of the last caller.
                openId = null;
                vivoToken = "";
            }
            // Copied into finals so the pooled task uses the values of this dispatch even if a
            // later dispatch overwrites the fields first.
            final String resultOpenId = openId;
            final String resultVivoToken = vivoToken;
            final boolean resultTokenGenerated = vivoTokenGenerated;
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    // An empty package name means every callback in callbackList is answered.
                    // Otherwise only the callback stored for that package is answered.
                    if (TextUtils.isEmpty(callingPkgName)) {
                        RemoteCallbackList<IAccountCallBack> mCallbacks = AccountInfoService
                                .this.callbackList;
                        synchronized (mCallbacks) {
                            try {
                                // beginBroadcast and finishBroadcast must pair, and a list allows
                                // one broadcast at a time, so the list is locked. If anything
                                // throws, resetRemoteCallbacks ends the broadcast.
                                int count = mCallbacks.beginBroadcast();
                                VLog.i(TAG,
                                        "mAccountCallBack" + accountCallBack + "\tmCallbacks"
                                                + mCallbacks + "\tcount" + count);
                                for (int i = initialIndex; i < count; i++) {
                                    try {
                                        IAccountCallBack callBack =
                                                mCallbacks.getBroadcastItem(i);
                                        // The cookie set at registration gives back the package
                                        // name, so each callback gets its own permission.
                                        boolean allowed = isPermitted((String) mCallbacks.getBroadcastCookie(i));
                                        callBack.onAccountInfoResult(
                                                accountManager.getAccountName(),
                                                allowed ? resultOpenId : null,
                                                allowed ? resultVivoToken : "",
                                                resultTokenGenerated);
                                    } catch (Exception e) {
                                        VLog.e(TAG, "", e);
                                    }
                                }
                                mCallbacks.finishBroadcast();
                                // After a broadcast the pending single-package entries are
                                // dropped. The registrations in callbackList stay.
                                synchronized (callbackMap) {
                                    callbackMap.clear();
                                }
                            } catch (Exception e) {
                                VLog.e(TAG,
                                        "------e-----", e);
                                resetRemoteCallbacks();
                            }
                        }

                    } else {
                        VLog.i(TAG,
                                "--------onCallBackForCurrentPkg()-----------callingPkgName:"
                                        + callingPkgName);
                        try {
                            CommonUtils.logByMode(TAG, "-------mAccountInfoCallbackList=" + callbackMap);
                            IAccountCallBack accountCallBack;
                            synchronized (callbackMap) {
                                // Removing the entry means each registration gets at most one
                                // targeted answer, and a second dispatch for the same package
                                // finds nothing until it registers again.
                                accountCallBack = callbackMap.remove(callingPkgName);
                            }
                            if (accountCallBack != null) {
                                // Permission is read when the task runs, so it reflects
                                // permittedPkgs at that moment.
                                boolean allowed = isPermitted(callingPkgName);
                                accountCallBack.onAccountInfoResult(
                                        accountManager.getAccountName(),
                                        allowed ? resultOpenId : null, allowed ? resultVivoToken : "", resultTokenGenerated);
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                        }
                    }
                }
            });
        }
    }

    /** Whether the caller's sign key passed at its registration. */
    public final boolean isPermitted(String pkgName) {
        // Locks the same set that registerCallBack updates, so a check never sees a half-done add
        // or remove.
        synchronized (permittedPkgs) {
            return permittedPkgs.contains(pkgName);
        }
    }

    /**
     * Ends a broadcast left open after an exception. finishBroadcast throws IllegalStateException
     * when none is active, and the catch below absorbs it.
     */
    public final void resetRemoteCallbacks() {
        VLog.e(TAG,
                "-----------resetRemoteCallbackBroadcast()--------------");
        try {
            callbackList.finishBroadcast();
            synchronized (callbackMap) {
                callbackMap.clear();
            }
        } catch (Exception e) {
            VLog.e(TAG,
                    "----exception-----", e);
        }
    }

    @Override
    public final void onCreate() {
        VLog.i(TAG,
                "------onCreate-------");
        super.onCreate();
        accountManager = BBKAccountManager.getInstance();
        EventBus.getDefault().register(this);
        VLog.i(TAG,
                "------onCreate end-------");

        // Asks AccountFbeConfig for the sign-check switch at creation, ahead of the registrations
        // that read "SP_KEY_OAUTH_SIGN_VERIFY_SWITCH".
        AccountFbeConfig.getInstance().requestOauthSignCheckSwitch();
    }

    /**
     * For a started service, an intent naming accountinforemote dispatches to its "PackageName"
     * extra. A missing or empty extra broadcasts to all registered callbacks.
     */
    @Override
    public final void onStart(Intent intent, int flag) {
        VLog.i(TAG,
                "------onStart enter-------intent:" + intent);
        super.onStart(intent, flag);
        if (intent == null) {
            VLog.e(TAG,
                    "----intent is null-----");
            return;
        }
        if (ACCOUNTINFOREMOTE.equals(intent.getStringExtra("aidlService"))) {
            dispatchAccountInfoCallback(intent, intent.getStringExtra("PackageName"));
        }
        VLog.i(TAG,
                "------onStart end-------");
    }


    @Override
    public final IBinder onBind(Intent intent) {
        VLog.i(TAG,
                "------onBind enter-------, intent: " + intent);
        // Saved so that registerCallBack and its immediate dispatch can read this intent's extras.
        this.intent = intent;
        VLog.i(TAG,
                "------onBind end-------");
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        VLog.i(TAG,
                "------onUnbind enter-------");
        // Only the most recent callback is unregistered; callbacks registered earlier stay in
        // callbackList.
        if (this.accountCallBack != null) {
            if (this.callbackList != null) {
                this.callbackList.unregister(accountCallBack);
            }
        }
        this.accountCallBack = null;
        VLog.i(TAG,
                "------onUnbind end-------");
        return super.onUnbind(intent);
    }

    /**
     * Created per registration and holds the package name used as the callbackMap key.
     */
    public final class CallbackDeathRecipient implements IBinder.DeathRecipient {
        public final String packageName;

        public CallbackDeathRecipient(String pckName) {
            this.packageName = pckName;
        }

        @Override
        public final void binderDied() {
            synchronized (callbackMap) {
                // Removes the entry for that name only when one is present, so a map already
                // cleared by a broadcast is left alone.
                if (callbackMap.containsKey(packageName)) {
                    callbackMap.remove(packageName);
                    VLog.e(TAG,
                            "----------app has died!!!------------" + packageName);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VLog.i(TAG,
                "------onDestroy enter-------");
        synchronized (callbackMap) {
            callbackMap.clear();
        }
        // Matches the register call in onCreate, so no events reach a destroyed service.
        EventBus.getDefault().unregister(this);
        VLog.i(TAG,
                "------onDestroy end-------");
    }

    /**
     * EventBus
     */
    @Subscribe
    public void onVerifyResult(IdentifyResult result) {
        // The event fields are copied out and the work is handed to VerifyResultTask on the pool.
        // The synchronized block shares the service monitor with dispatchAccountInfoCallback.
        if (result == null) {
            return;
        }
        int stat = result.type;
        String fromContext = result.token;
        String account = result.account;

        synchronized (this) {
            VLog.i(TAG,
                    "onVerifyCallback() enter, stat=" + stat);
            ThreadPools.getCachedExecutor().execute(new VerifyResultTask(this,
                    stat, fromContext, account));
        }
    }

    /**
     * EventBus
     */
    @Subscribe
    public void onTrustVerifyResult(IdentifyRequest result) {
        // Same pattern as onVerifyResult, but the request's phone field is passed to
        // TrustVerifyResultTask as typeId.
        if (result == null) {
            return;
        }
        int stat = result.type;
        String fromContext = result.token;
        String account = result.account;
        String typeId = result.phone;

        synchronized (this) {
            VLog.i(TAG,
                    "onVerifyCallback() enter, stat=" + stat);
            ThreadPools.getCachedExecutor().execute(new TrustVerifyResultTask(this,
                    stat, fromContext, account, typeId));
        }
    }

    /**
     * EventBus
     */
    @Subscribe
    public void onLoginLogoutResult(LoginEvent result) {
        // The accountName is passed as fromContext and the from field as stateKey to
        // LoginLogoutResultTask, which runs on the cached pool.
        if (result == null) {
            return;
        }
        int stat = result.state;
        String fromContext = result.accountName;
        String stateKey = result.from;
        synchronized (this) {
            VLog.i(TAG,
                    "onLoginResultCallback() enter\tstat=" + stat
                            + "\tfromcontext=" + stateKey);
            ThreadPools.getCachedExecutor().execute(new LoginLogoutResultTask(this,
                    stat, fromContext, stateKey));
        }
    }
}
