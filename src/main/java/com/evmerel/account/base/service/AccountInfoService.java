/*
 * Relays account events from this app to registered client apps over a binder interface. Clients
 * bind, and registerCallBack checks the caller against a whitelist, then stores its callback in
 * mCallbacks with the package name as cookie and in a per-package map. The package is marked
 * permitted only when an account is logged in and the sign key matches. Login-result and
 * password-verify events arrive as start intents and are broadcast on a cached executor.
 * Account-info requests load openid and token into shared fields and deliver them to one package
 * or to every registered one. Callers that are not permitted receive null and "" instead.
 */
package com.evmerel.account.base.service;

import android.app.Service;
import android.content.Context;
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
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.md5.Wave;

import account.fbe.FbeSpUtils;
import account.fbe.FbeUtils;
import dornelor.support.SdkInfoAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AccountInfoService extends Service {

    private static final String TAG = "AccountInfoService";
    public static final String ACTION_VERIFY_PWD = "account.verify.action";
    public static final String ACITON_LOGIN_RESULT = "account.update.action";
    public static final String KEY_LOGIN_STATE = "updatestat";
    public static final String KEY_FROM_CONTEXT = "fromcontext";
    public static final String KEY_LOGIN_NAME = "updatename";
    public static final String KEY_VERIFY_STATE = "verifystat";
    public static final String KEY_VERIFY_MSG = "verifymsg";
    /**
     * onStart uses LOGIN_CANCEL as the default when the login-state extra is missing, so an intent
     * without a state reads as a cancel.
     */
    public static final int LOGIN_CANCEL = 0;
    public static final int LOGIN_OUT = 1;
    public static final int LOGIN_SUCCESS = -1;

    private static final String AIDL_INFO_REMOTE = "accountinforemote";
    /**
     * Holds only the most recently registered callback, so onUnbind unregisters just that one and
     * leaves earlier clients' callbacks in mCallbacks.
     */
    private IAccountCallBack mAccountCallBack;
    /**
     * Last intent seen by onBind or updateIntent, shared by all clients; registerCallBack reads
     * its aidlService extra to decide whether to answer an info request at once.
     */
    private Intent mIntent;
    private BBKAccountManager mBBKAccountManager;
    /**
     * The cookie stored with each callback is the resolved calling package name, which
     * onCallBackForAllPkg uses to look up permission.
     */
    private final RemoteCallbackList<IAccountCallBack> mCallbacks = new RemoteCallbackList<IAccountCallBack>();

    /**
     * Pending one-shot info callbacks keyed by package; an entry is removed when delivered, when
     * its binder dies, after an all-client delivery, on reset and on destroy.
     */
    private final HashMap<String, IAccountCallBack> mAccountInfoCallbackList = new HashMap<String, IAccountCallBack>();
    /**
     * Overwritten by every registration and only logged; per-package decisions use mPermittedPkgs
     * instead.
     */
    private boolean mIsPermitted = false;
    /**
     * Packages whose latest registration found a logged-in account and a matching sign key; a
     * failed re-registration removes the package again.
     */
    private final HashSet<String> mPermittedPkgs = new HashSet<String>();
    /**
     * True when mToken came from getAuthToken, false when it came from the token user-data entry;
     * sent to every client with the result.
     */
    private boolean mIsAuthtoken = false;

    /**
     * Cached across requests; in FBE state only mOpenid is refreshed, so mToken and mIsAuthtoken
     * keep whatever an earlier request loaded, starting from "" and false.
     */
    private String mOpenid;
    private String mToken = "";

    /**
     * Rejects empty inputs, then derives the expected key from Wave.c over [pkgName, current
     * account name] and URL-decodes it as UTF-8. Cases: decoded "abc" with signKey "abc" gives
     * true, with "abd" gives false; a decoded value containing "-1" or an empty one gives true
     * whatever signKey is.
     */
    private boolean isSignKeyLegal(String pkgName, String signKey) {
        if ((TextUtils.isEmpty(pkgName)) || TextUtils.isEmpty(signKey)) {
            return false;
        }

        ArrayList<String> data = new ArrayList<String>();
        data.add(pkgName);
        data.add(mBBKAccountManager.getAccountName());

        String appSignKey = "";
        try {
            appSignKey = URLDecoder.decode(Wave.c(BaseLib.getContext(), data),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(appSignKey)) {
            return true;
        }
        if (!appSignKey.contains("-1")) {
            if (appSignKey.equals(signKey)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the account name when called, packs it with the state and source into an intent and
     * starts this service, so onStart takes the ACITON_LOGIN_RESULT branch and broadcasts it. If
     * startService throws, the event is logged and dropped.
     */
    public static void loginStateRemoteCallback(Context context, int state, String fromcontext) {
        VLog.d(TAG, "loginStateRemoteCallback() enter ,updatestat="+state);
        String accountName = BBKAccountManager.getInstance().getAccountName();
        VLog.i(TAG, "action=" + ACITON_LOGIN_RESULT
                + ", mFromContext=" + fromcontext);
        final Intent loginChanageIntent = new Intent(context, AccountInfoService.class);
        loginChanageIntent.setAction(ACITON_LOGIN_RESULT);
        loginChanageIntent.putExtra(KEY_LOGIN_STATE, state);
        loginChanageIntent.putExtra(KEY_FROM_CONTEXT, fromcontext);
        loginChanageIntent.putExtra(KEY_LOGIN_NAME, accountName);
        try{
            context.startService(loginChanageIntent);
        } catch (Exception e){
            VLog.e(TAG, "------loginRemoteCallBack----", e);
        }
    }

    /**
     * Single stub returned by onBind to every client; its methods run on binder threads and share
     * the service's fields.
     */
    ConnectServiceAIDL.Stub mBinder = new ConnectServiceAIDL.Stub() {

        @Override
        public void registerCallBack(String packageName, String signKey,
                IAccountCallBack cb) throws RemoteException {
            VLog.i(TAG, "---registerCallBack start---"+cb);
            if (mIntent != null) {
                VLog.i(TAG, "action=" + mIntent.getAction()
                        + "\taidlService= "
                        + mIntent.getStringExtra("aidlService")
                        + "\tVERSION" + Build.VERSION.SDK_INT);
            } else {
                VLog.i(TAG, "mIntent=" + mIntent
                        + "\tVERSION" + Build.VERSION.SDK_INT);
            }
            // Whitelist and all bookkeeping use this resolved name from the binder's calling uid,
            // while the sign-key check below uses the packageName the caller passed in.
            String callingPkgName = FunctionUtils.getCallingPackage(getApplicationContext(), Binder.getCallingUid(),packageName);
            VLog.i(TAG, "callingPkgName=" + callingPkgName
                    + "\t,packageName=" + packageName);
            SdkInfoAdapter.reportBackgroundStart(AccountInfoService.class.getSimpleName(), "registerCallBack", callingPkgName, packageName);
            VLog.i(TAG, "callingPkgName app version : " + FunctionUtils.getAppVersionName(BaseLib.getContext(), callingPkgName));
            // A rejected caller is reported and returns without storing anything; a null cb passes
            // through and only logs the end marker.
            if (CallingPkgWhiteListManager.getInstance().checkCallingPackage(callingPkgName)) {
                if (cb != null) {
                    mAccountCallBack = cb;
                    mCallbacks.register(mAccountCallBack, callingPkgName);
                    synchronized (mAccountInfoCallbackList) {
                        mAccountInfoCallbackList.put(callingPkgName,
                                mAccountCallBack);
                    }
                    // The death recipient only clears the pending map entry; RemoteCallbackList
                    // drops dead binders from mCallbacks on its own. If the binder is already dead
                    // this throws to the caller after the callback has been stored.
                    mAccountCallBack.asBinder().linkToDeath(new DeathRecipientCallback(callingPkgName), 0);
                    // Permission depends on login at registration time, so registering while
                    // logged out revokes any earlier grant for the package.
                    if (mBBKAccountManager.isLogin()&&isSignKeyLegal(packageName, signKey)) {
                        mIsPermitted = true;
                        synchronized (mPermittedPkgs) {
                            mPermittedPkgs.add(callingPkgName);
                        }
                    } else {
                        mIsPermitted = false;
                        synchronized (mPermittedPkgs) {
                            mPermittedPkgs.remove(callingPkgName);
                        }
                    }
                    VLog.i(TAG, "mIsPermitted:" + mIsPermitted);
                    // On O and above, an info request carried by the shared intent is answered for
                    // this package right after its callback is stored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && mIntent != null
                            && AIDL_INFO_REMOTE.equals(mIntent.getStringExtra("aidlService"))) {
                        onAccountInfoCallback(mIntent, callingPkgName);
                        VLog.i(TAG, "isServiceStartedByAllowedApp");
                    }

                }
            } else {
                SdkInfoAdapter.reportForbidAccess(AccountInfoService.class.getSimpleName(), "registerCallBack", callingPkgName);
                return;
            }
            VLog.i(TAG, "---registerCallBack end---");
        }

        // Replaces the shared intent for all clients, so the next registerCallBack by any client
        // checks this intent.
        public void updateIntent(Intent intent) throws RemoteException {
            VLog.i(TAG, "---------updateIntent---------"+" intent="+intent);
            mIntent = intent;

        };
    };

    /**
     * Bound to one package; on death it removes only that package's pending info callback, leaving
     * mPermittedPkgs unchanged.
     */
    private class DeathRecipientCallback implements IBinder.DeathRecipient {

        private String mCallingPkg;

        public DeathRecipientCallback(String callingPkg) {
            mCallingPkg = callingPkg;
        }

        @Override
        public void binderDied() {
            synchronized (mAccountInfoCallbackList) {
                if (mAccountInfoCallbackList.containsKey(mCallingPkg)) {
                    mAccountInfoCallbackList.remove(mCallingPkg);
                    VLog.e(TAG, "----------app has died!!!------------"
                            +mCallingPkg);
                }
            }
        }
    }

    /**
     * 更新登录状态广播
     */
    synchronized void onLoginResultCallback(final int state, final String loginName, final String fromcontext) {
        // The method lock covers only scheduling; the broadcast runs on the executor under
        // mCallbacks, which serialises it with the other broadcasts because RemoteCallbackList
        // throws if beginBroadcast is called while one is already open.
        VLog.i(TAG, "onLoginResultCallback() enter"
                + "\tstat=" + state + "\tfromcontext=" + fromcontext);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mCallbacks) {
                    try {
                        final int count = mCallbacks.beginBroadcast();
                        VLog.i(TAG, "mAccountCallBack=" + mAccountCallBack
                                + "\tmCallbacks=" + mCallbacks + "\tcount=" + count);
                        // Each client's failure is caught inside the loop so one dead or throwing
                        // client does not stop delivery to the rest.
                        for (int i = 0; i < count; i++) {
                            try {
                                mCallbacks.getBroadcastItem(i).onAccountsChange(state, loginName, fromcontext);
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
            }
        });
    }

    synchronized void onPasswordVerifyCallback(final int state, final String loginName, final String fromcontext) {
        // Same pattern as onLoginResultCallback but calls onAccountVerifyResult; loginName here
        // comes from the KEY_VERIFY_MSG extra.
        VLog.i(TAG, "onVerifyCallback() enter, stat=" + state);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mCallbacks) {
                    try {
                        final int count = mCallbacks.beginBroadcast();
                        VLog.i(TAG, "mAccountCallBack-" + mAccountCallBack
                                + "\tmCallbacks-" + mCallbacks + "\tcount=" + count);
                        for(int i = 0; i<count; i++){
                            try{
                                mCallbacks.getBroadcastItem(i).onAccountVerifyResult(state, loginName, fromcontext);
                            } catch (Exception e){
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
            }
        });
    }

    /**
     * 回调所有使用了open api 的 app的onAccountInfoResult()
     */
    private void onCallBackForAllPkg() {
        // Runs on the executor and reads mOpenid and mToken at delivery time. Example with
        // mPermittedPkgs {A}: client A gets the openid and token, client B gets null and "".
        // Afterwards every pending single-package entry is dropped because each registered client
        // has just been served.
        synchronized (mCallbacks) {
            try {
                int n = mCallbacks.beginBroadcast();
                VLog.i(TAG, "mAccountCallBack"+mAccountCallBack
                        +"\tmCallbacks"+mCallbacks+"\tcount"+n);
                for (int i = 0; i < n; i++) {
                    try {
                        boolean permitted = isPkgPermitted((String) mCallbacks.getBroadcastCookie(i));
                        mCallbacks.getBroadcastItem(i).onAccountInfoResult(
                                mBBKAccountManager.getAccountName(), permitted ? mOpenid : null,
                                permitted ? mToken : "", mIsAuthtoken);
                    } catch (Exception e) {
                        e.printStackTrace();
                        VLog.e(TAG, "", e);
                    }
                }
                mCallbacks.finishBroadcast();
                synchronized (mAccountInfoCallbackList) {
                    mAccountInfoCallbackList.clear();
                }
            } catch (Exception e) {
                VLog.e(TAG, "------e-----", e);
                resetRemoteCallbackBroadcast();
            }
        }
    }

    /**
     * A null name gives false unless null was added to the set.
     */
    private boolean isPkgPermitted(String pkgName) {
        synchronized (mPermittedPkgs) {
            return mPermittedPkgs.contains(pkgName);
        }
    }

    /**
     * 回调使用open api 的 app的onAccountInfoResult()
     *
     * @param callingPkgName 使用open api的app的包名
     */
    private void onCallBackForCurrentPkg(String callingPkgName) {
        // Removing the entry means each registration gets at most one info result; a second
        // request without re-registering delivers nothing. The values sent are whatever the shared
        // fields hold at run time, possibly from a later request.
        VLog.i(TAG, "--------onCallBackForCurrentPkg()-----------callingPkgName:"+callingPkgName);
        try{
            VLog.d(TAG, "-------mAccountInfoCallbackList="+mAccountInfoCallbackList);
            IAccountCallBack callBack;
            synchronized (mAccountInfoCallbackList) {
                callBack = mAccountInfoCallbackList.remove(callingPkgName);
            }
            if (callBack != null) {
                boolean permitted = isPkgPermitted(callingPkgName);
                callBack.onAccountInfoResult(
                        mBBKAccountManager.getAccountName(), permitted ? mOpenid : null,
                        permitted ? mToken : "", mIsAuthtoken);
            }
        } catch(Exception e){
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 广播出现异常时，重置，避免不能继续广播
     */
    private void resetRemoteCallbackBroadcast(){
        // finishBroadcast throws when no broadcast is open; that case is caught and logged. The
        // pending map is cleared either way.
        VLog.e(TAG, "-----------resetRemoteCallbackBroadcast()--------------");
        try{
            mCallbacks.finishBroadcast();
            synchronized (mAccountInfoCallbackList) {
                mAccountInfoCallbackList.clear();
            }
        } catch (Exception e){
            VLog.e(TAG, "----exception-----", e);
        }
    }

    /**
     * 更新账户信息
     */
    synchronized void onAccountInfoCallback(Intent intent, final String callingPkgName) {
        // Loads credentials under the service lock, then hands delivery to the executor so the
        // binder or main thread does not make client calls. Only intents whose aidlService extra
        // equals AIDL_INFO_REMOTE are handled.
        VLog.i(TAG, "---------onAccountInfoCallback() enter---------");
        VLog.d(TAG, "intent:"+intent+"\t,callingPkgName"+callingPkgName);
        if (intent == null) {
            VLog.e(TAG, "----intent is null-----");
            return;
        }
        String aidlService = intent.getStringExtra("aidlService");
        if (AIDL_INFO_REMOTE.equals(aidlService)) {
            boolean permitted;
            synchronized (mPermittedPkgs) {
                // An empty name means an all-client request, which refreshes if any package is
                // permitted. Example with set {A}: name "" gives true, "A" gives true, "B" gives
                // false; B is still answered, with null and "".
                permitted = TextUtils.isEmpty(callingPkgName) ? !mPermittedPkgs.isEmpty()
                        : mPermittedPkgs.contains(callingPkgName);
            }
            if(permitted) {
                if(FbeUtils.isInFbeState()){
                    mOpenid = FbeSpUtils.getDecryptedString("fbe_account_user_data", "openid", null);
                } else {
                    // The token user-data entry is preferred; only when it is null does the auth
                    // token fill mToken, and mIsAuthtoken records which source was used.
                    if (mBBKAccountManager.getUserData("vivotoken") == null) {
                        mToken = mBBKAccountManager.getAuthToken();
                        mIsAuthtoken = true;
                    } else {
                        mToken = mBBKAccountManager.getUserData("vivotoken");
                        mIsAuthtoken = false;
                    }
                    mOpenid = mBBKAccountManager.getUserData("openid");
                }
            }
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if(TextUtils.isEmpty(callingPkgName)){
                        onCallBackForAllPkg();
                    } else{
                        onCallBackForCurrentPkg(callingPkgName);
                    }
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Stores the bind intent for registerCallBack; Android caches the returned binder per
        // matching intent, so later binds with an equal intent may not reach here, which
        // updateIntent covers.
        VLog.i(TAG, "------onBind enter-------"+", intent: "+intent);
        this.mIntent = intent;
        VLog.i(TAG, "------onBind end-------");
        return mBinder;
    }

    @Override
    public void onCreate() {
        VLog.i(TAG, "------onCreate-------");
        super.onCreate();
        // Must be set before any binder call or start intent arrives, since registerCallBack,
        // isSignKeyLegal and onAccountInfoCallback all use it.
        mBBKAccountManager = BBKAccountManager.getInstance();
        VLog.i(TAG, "------onCreate end-------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "------onDestroy enter-------");
        // Only pending info callbacks are cleared; mCallbacks registrations are left as they are.
        synchronized (mAccountInfoCallbackList){
            mAccountInfoCallbackList.clear();
        }
        VLog.i(TAG, "------onDestroy end-------");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        VLog.i(TAG, "------onUnbind enter-------");
        // Unregisters only the last registered callback; other clients stay registered until their
        // binder dies.
        if (mAccountCallBack != null && mCallbacks != null){
            mCallbacks.unregister(mAccountCallBack);
        }
        mAccountCallBack = null;
        VLog.i(TAG, "------onUnbind end-------");
        return super.onUnbind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        VLog.i(TAG, "------onStart enter-------" + "intent:" + intent);
        super.onStart(intent, startId);
        // Handles a null intent, which a restarted service can receive.
        if (intent == null) {
            VLog.e(TAG, "----intent is null-----");
            return;
        }
        String action = intent.getAction();
        if (ACTION_VERIFY_PWD.equals(action)) {
            // A missing verify state defaults to 0.
            int state = intent.getIntExtra(KEY_VERIFY_STATE, 0);
            String loginName = intent.getStringExtra(KEY_VERIFY_MSG);
            String callingPkg = intent.getStringExtra(KEY_FROM_CONTEXT);
            onPasswordVerifyCallback(state, loginName, callingPkg);
        } else if(ACITON_LOGIN_RESULT.equals(action)){
            int state = intent.getIntExtra(KEY_LOGIN_STATE, LOGIN_CANCEL);
            String callingPkg = intent.getStringExtra(KEY_FROM_CONTEXT);
            String accountName = intent.getStringExtra(KEY_LOGIN_NAME);
            onLoginResultCallback(state, accountName, callingPkg);
        } else {
            String aidlService = intent.getStringExtra("aidlService");
            if (AIDL_INFO_REMOTE.equals(aidlService)) {
                // A missing PackageName extra is null, which onAccountInfoCallback treats as empty
                // and so answers every registered client.
                String callingPkgName = intent.getStringExtra("PackageName");
                onAccountInfoCallback(intent, callingPkgName);
            }
        }
        VLog.i(TAG, "------onStart end-------");
    }
}
