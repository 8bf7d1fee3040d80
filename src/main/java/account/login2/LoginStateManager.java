/*
 * Handles the result of a login: on success it saves the account, queues guide screens, starts
 * background refresh and registration work, and then reports the final state. One lazily created
 * instance holds the account manager, the registered listeners and a password value.
 * updatePassword sets that value and onUserLogin copies it into the account before saving, so
 * updatePassword has to run first for the right value to be stored. Every onUserLogin call ends
 * the same way, whatever the state: it notifies listeners, posts a LoginEvent, asks an optional
 * ear-state service to bind, and unregisters the HTTP manager's network callback.
 */
package account.login2;

import androidx.lifecycle.FingerprintGuideFlags;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.lifecycle.LoginStateHelpers;

import securityevent.AuthExecutor;

import cloudutil.CloudAccountHelper;


import com.evmerel.account.base.abs.IEarStateManagerInterface;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.helper.AvatarQueryRunnable;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.helper.iccid.IccidRegisterTask;
import com.evmerel.account.base.libwrapper.attest.LockScreenAuthKeyManager;
import com.evmerel.account.base.login.ILoginGuidInterface;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.FamilySuggestionRefreshTask$1;
import com.evmerel.account.base.task.UpdateUserInfoPresenter$1;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.presenter.NickNameExposureTask;
import com.evmerel.account.feature.login.presenter.NickNameRealTimePresenter;
import com.evmerel.account.feature.login.ui.BBkCloudLoginGuideActivity;
import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.torviria.widget.timepicker.DispatchRunnable;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.helper.SystemUtils2;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import account.identify.LoginEvent;

import app.callback3.AccountInfoListener;

import app.account.broadcast.LoginNotifyHelper;

import app.switchui.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;

public final class LoginStateManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile LoginStateManager instance;
    public final BBKAccountManager accountManager = BBKAccountManager.getInstance();
    /**
     * Holds whatever updatePassword last stored; onUserLogin writes it into the account just
     * before saving.
     */
    public String accountPassword = "";
    /**
     * Copy-on-write, so notifyLoginState iterates over a snapshot, and adding or removing a
     * listener during a notification does not disturb it.
     */
    public final CopyOnWriteArrayList<AccountInfoListener> listeners = new CopyOnWriteArrayList<>();
    public final Context context = BaseLib.getContext();

    /**
     * The first null check skips locking once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static LoginStateManager getInstance() {
        if (instance == null) {
            synchronized (LoginStateManager.class) {
                if (instance == null) {
                    instance = new LoginStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Posts on the default EventBus the state, the name the account manager returns at posting
     * time, and the caller's source tag; subscribers get it through the bus, not through the
     * listener list.
     */
    public static void postLoginEvent(int state, String from) {
        String accountName = BBKAccountManager.getInstance().getAccountName();
        EventBus.getDefault().post(new LoginEvent(state, accountName, from));
    }

    /**
     * Calls onAccountInfoLoaded on each non-null listener with the same state and account. The
     * lock on the list only serializes concurrent notifications, because removeLoginStateListener
     * does not take it; a listener removed mid-notification can still be called from the snapshot.
     */
    public final void notifyLoginState(int i, AccountInfo accountInfo) {
        CopyOnWriteArrayList<AccountInfoListener> copyOnWriteArrayList = this.listeners;
        if (copyOnWriteArrayList == null) {
            return;
        }
        synchronized (copyOnWriteArrayList) {
            Iterator<AccountInfoListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                AccountInfoListener next = it.next();
                if (next != null) {
                    next.onAccountInfoLoaded(i, accountInfo);
                }
            }
        }
    }

    /**
     * Only stat -1 with a non-null account is treated as a successful login to persist; any other
     * combination skips saving and passes stat through unchanged.
     */
    public final void onUserLogin(int stat, AccountInfo accountInfo, String fromContext, String loginPkgName,
            String fromDetail, boolean skipGuide, int loginType, String loginExtra) {
        VLog.i("VivoAccountManager", "onUserLogin, stat: " + stat);
        VLog.i("VivoAccountManager", "fromContext:" + fromContext + ",loginPkgName:" + loginPkgName + ",fromDetail:" + fromDetail);
        int resultStat;
        // Examples: stat -1 with a successful save gives resultStat -1; stat -1 with a failed save
        // gives 0; stat -1 with a null account, or any other stat such as 2, passes through
        // unchanged.
        if (stat == -1 && accountInfo != null) {
            // The password has to be set before saveAccount so that it is stored with the account.
            accountInfo.setAccountpwd(this.accountPassword);
            boolean saved = this.accountManager.saveAccount(accountInfo, "login_success_save", loginType, loginExtra);
            androidx.fragment.app.BuilderParamLogHelpers.logValue("saveAccountSuccess? \uff1a", "VivoAccountManager", saved);
            // a failed save is reported with state 0
            resultStat = 0;
            if (saved) {
                CloudCoreSdk.getInstance();
                CloudCoreSdk.getInstance().queryGuidePageConfig();
                // A scan-result login adds the guide whitelist to the guide manager's extra keep
                // names and then skips every guide step below, as skipGuide does.
                boolean fromScanResult = TextUtils.equals(fromDetail, "scanResultFromDetail");
                if (fromScanResult) {
                    LoginGuideManager guideManager = LoginGuideManager.getInstance();
                    ARouter.getInstance();
                    List<String> guideList = ARouter.getInstance().navigation(ILoginGuidInterface.class).getWhitelist();
                    guideManager.extraKeepNames.addAll(guideList);
                }
                // The login broadcast goes out for every successful save, before any guide intent
                // is added.
                LoginNotifyHelper.sendLoginBroadcastDirect2(0, loginPkgName, fromDetail);
                if (!skipGuide && !fromScanResult) {
                    // Every guide step below needs both a top activity and a guide interface; if
                    // either is null, that step is skipped without logging.
                    if (TextUtils.equals(fromDetail, "com.evmerel.account.familygroup.launcher")) {
                        Activity activity = ActivityStack.getInstance().getTopActivity();
                        if (activity != null) {
                            LoginGuideManager guideManager = LoginGuideManager.getInstance();
                            ILoginGuidInterface loginGuide = guideManager.guideInterface;
                            if (loginGuide != null) {
                                Intent intent = loginGuide.createSettingsIntent(activity);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                guideManager.addPendingIntent(intent);
                            }
                        }
                    }
                    VLog.i("VivoAccountManager", "loginForSetting() enter...loginPkgName=" + loginPkgName);
                    // Only logins from the settings app or the account launcher, and only when
                    // fromContext is empty or lacks the secret-settings marker, add the cloud
                    // login guide (when supported) and then the account screen, in that order.
                    if (("com.android.settings".equals(loginPkgName) || "com.evmerel.account.launcher".equals(loginPkgName))
                            && (TextUtils.isEmpty(fromContext) || !fromContext.contains("com.vivo.settings.secret"))) {
                        if (CloudAccountHelper.isSupportSettingsLoginGuide(BaseLib.getContext())) {
                            Activity activity = ActivityStack.getInstance().getTopActivity();
                            if (activity != null) {
                                Intent intent = new Intent(activity, BBkCloudLoginGuideActivity.class);
                                LoginGuideManager.getInstance().addPendingIntent(intent);
                            }
                        }
                        VLog.i("VivoAccountManager", "turnMainActivity() enter ");
                        Activity activity = ActivityStack.getInstance().getTopActivity();
                        if (activity != null) {
                            LoginGuideManager guideManager = LoginGuideManager.getInstance();
                            ILoginGuidInterface loginGuide = guideManager.guideInterface;
                            if (loginGuide != null) {
                                guideManager.addPendingIntent(loginGuide.createAccountIntent(activity, loginPkgName));
                            }
                        }
                    }
                    // The fingerprint guide opens right away unless this is a find-phone login or
                    // the jumpFingerGuideLater flag is set.
                    if (!TextUtils.equals(fromDetail, "notify_find_phone")) {
                        RhythmAnimationHelper.appendAndLog(new StringBuilder("-------jumpFingerGuideDidrect()----------mJumpFingerGuideLater="),
                                FingerprintGuideFlags.jumpFingerGuideLater, "FingerprintGuideHelper");
                        if (!FingerprintGuideFlags.jumpFingerGuideLater) {
                            LoginStateHelpers.openFingerprintGuide(loginPkgName, fromDetail);
                        }
                    }
                }
                VLog.i("VivoAccountManager", "--------checkAndSyncFingerIdsToServer()--------");
                // OpenIdClearTask runs on the main handler 50 ms later, not inline.
                MainHandlerHolder.getMainHandler().postDelayed(new OpenIdClearTask(), 50L);
                // The avatar download and the calling-package check run only for logins from other
                // apps, never for the settings app or the account launcher.
                if (!"com.android.settings".equals(loginPkgName) && !"com.evmerel.account.launcher".equals(loginPkgName)) {
                    AvatarPresenter avatarPresenter = new AvatarPresenter(this.context);
                    VLog.i("AvatarPresenter", "getAndSaveAvatar() enter ...");
                    avatarPresenter.mainHandler.post(new AvatarQueryRunnable(avatarPresenter));
                    CallingPkgWhiteListManager.getInstance().checkCallingPackage(loginPkgName);
                }
                NickNameRealTimePresenter nickNamePresenter = new NickNameRealTimePresenter();
                // The nickname, user-info and family-card tasks are handed to the cached pool;
                // this method does not wait for them, and they may finish in any order.
                ThreadPools.getCachedExecutor().execute(new NickNameExposureTask(nickNamePresenter, accountInfo, loginType, loginExtra));
                VLog.i("UpdateUserInfoPresenter", "UpdateUserInfoPresenter");
                ThreadPools.getCachedExecutor().execute(new UpdateUserInfoPresenter$1(null));
                VLog.i("FamilySuggestionRefreshTask", "doRefreshFamilyCardCache");
                ThreadPools.getCachedExecutor().execute(new FamilySuggestionRefreshTask$1());
                LockScreenAuthKeyManager.getInstance().tryRegister();
                IccidRegisterTask.getInstance().startRegister();
                // A find-phone login adds the login screen last, after all the background work
                // above has been started.
                if (TextUtils.equals(fromDetail, "notify_find_phone")) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity != null) {
                        LoginGuideManager guideManager = LoginGuideManager.getInstance();
                        ILoginGuidInterface loginGuide = guideManager.guideInterface;
                        if (loginGuide != null) {
                            Intent intent = loginGuide.createLoginIntent(activity);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            guideManager.addPendingIntent(intent);
                        }
                    }
                }
                // This is the only path on which a successful save keeps stat (-1) as the result.
                resultStat = stat;
            }
            // This runs only when stat is -1, accountInfo is non-null and the save succeeded.
            if (saved) {
                AuthExecutor authExecutor = AuthExecutor.Holder.INSTANCE;
                String openid = accountInfo.getOpenid();
                authExecutor.executor.execute(new DispatchRunnable(1, authExecutor, openid));
            }
        } else {
            resultStat = stat;
        }
        // Listeners are notified before the event is posted, and both receive the same resultStat.
        notifyLoginState(resultStat, accountInfo);
        postLoginEvent(resultStat, fromContext);
        ARouter.getInstance();
        // The ear-state service is looked up through ARouter on each call; a null result skips the
        // bind.
        IEarStateManagerInterface earStateManager = ARouter.getInstance().navigation(IEarStateManagerInterface.class);
        if (earStateManager != null) {
            earStateManager.doBindFromAuthorizedEarIfNeeded();
        }
        // The network callback is unregistered after every login result. Any throwable, such as
        // unregistering a callback that was never registered, is logged and swallowed.
        // The cellular client is cleared only when a connectivity manager exists.
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        try {
            // The literal "connectivity" is the same name as Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) BaseLib.getContext()
                    .getSystemService("connectivity");
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(okHttpManager.networkCallback);
                okHttpManager.cellularClient = null;
            }
        } catch (Throwable th) {
            VLog.e("OkHttpManager", "");
        }
    }

    /**
     * Logs each call, then ignores a null listener or one that is not registered.
     */
    public final void removeLoginStateListener(AccountInfoListener accountInfoListener) {
        CommonUtils.logByMode("VivoAccountManager", "removeUserLoginStateListener() enter, listener=" + accountInfoListener);
        if (accountInfoListener == null || !this.listeners.contains(accountInfoListener)) {
            return;
        }
        this.listeners.remove(accountInfoListener);
    }

    /**
     * When no-login mode is supported, the stored value is the sha256Hex digest of the token and
     * password is ignored; otherwise password is stored as given.
     */
    public final void updatePassword(String password, String vivoToken) {
        if (FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
            this.accountPassword = SystemUtils2.sha256Hex(vivoToken);
        } else {
            this.accountPassword = password;
        }
    }
}
