/*
 * Drives the account exit screen. It asks the server for exit info and a logout pre-check, chooses
 * how to log out from the find-phone switch, calls the logout endpoint, and finally deletes the
 * local account and leaves the app's screens. requestPreCheckInfo fills findPhoneSwitch,
 * isDemoPhone and randomNum, which doFinalLogOut and handleFindPhoneStatus read later, so the
 * pre-check is expected to answer first. A successful logout request flows through
 * notifyUploadE2EE into deleteAccount. Most methods return early when view is null, which
 * initViewIfPresent causes, and the view's shouldIntercept flag picks between two navigation
 * routes.
 */
package com.evmerel.account.feature.logout.presenter;


import com.evmerel.account.base.data.MapUtils;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import account.AccountDeletionManager;
import app.account.view.AccountView;
import app.cloud.backup.CloudBackupManager;
import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.device.presenter.ViewUpdateTask;
import com.evmerel.account.feature.logout.bean.FindPhoneSwitchBean;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerPwdActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import app.factory.AccountVerifyDialogFactory;
import logging.LogUtils;
import app.logout.LogoutView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class AccountExitInfoPresenter extends AccountVerifyBasePresenter {
    private static final String TAG = "AccountExitInfoPresenter";

    /**
     * When true, logOutAccountWithWalletCheck2 reads the local wallet cards before logging out;
     * the flag is also passed to the view's tip.
     */
    public boolean isNfcUpload = false;
    /**
     * Set by handleFindPhoneStatus: false when the switch is "2", true otherwise. deleteAccount
     * shows the card-upload success text only for request code 4 while this is false.
     */
    public boolean isCardUpload = false;
    /**
     * Null once the screen is detached through initViewIfPresent; it is rechecked before screen
     * updates because answers arrive after the network call.
     */
    public LogoutView view;
    /**
     * Read once at construction, and doFinalLogOut stops before any server logout when it is
     * empty; logoutWithRandomNum reads openid again on its own.
     */
    public final String openId;
    public final ReportHelper logoutReporter;
    /**
     * Pre-check value that selects doFinalLogOut's branch. 1 shows a tip or verifies, and 2 logs
     * out with randomNum. Anything else, including the default 0 before the pre-check answers,
     * goes to verification with the timeout flag set.
     */
    public int findPhoneSwitch;
    /**
     * Random number from the pre-check that is sent to the logout endpoint;
     * logOutAccountWithWalletCheck2 replaces it when given a non-empty value.
     */
    public String randomNum;
    public CloudBackupManager pageHelper;
    /**
     * True only when the pre-check's checkFlag is 1.
     */
    public boolean isDemoPhone = false;
    /** Account data of the demo-phone exit. A random number; nothing in the tree fills it, so the pre-check's randomNum is used. */
    public String demoAccountInfo;
    /**
     * Time the loading state began, or 0 when it never appeared or was already dismissed;
     * dismissLoading uses it to enforce an 800 ms minimum.
     */
    public long loadingStartTime;
    /**
     * dismissLoading removes any pending run of this runnable from the main handler, so a response
     * that arrives before it runs skips the loading state and finds loadingStartTime still 0.
     */
    public final SafeRunnable loadingHandler = new SafeRunnable() {
        @Override
        public final void safeRun() {
            AccountExitInfoPresenter presenter = AccountExitInfoPresenter.this;
            if (presenter.view == null) {
                return;
            }
            VLog.i(TAG, "show loading");
            presenter.loadingStartTime = System.currentTimeMillis();
            presenter.view.setButtonEnabled(true);
        }
    };

    public AccountExitInfoPresenter(LogoutView iview) {
        this.view = iview;
        this.logoutReporter = new ReportHelper();
        this.openId = BBKAccountManager.getInstance().getUserData("openid");
    }

    /**
     * Posts sceneCode 005 to the aggregate query and hands the game count, point balance and
     * balance URL to the view. Code 20002 asks the view to retry, other non-zero codes show the
     * server message, and code 0 without data does nothing.
     */
    final public void requestExitItemDataInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sceneCode", "005");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://api.example/usrprd/v5/logout/aggregateQuery", map, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                // A network failure is only logged, and the view is not told.
                VLog.e(TAG, "requestExitItemDataInfo failure:", exc);
            }

            @Override
            public void onResponse(Response response, String stringResponse, String responseText) {
                if (responseText == null || view == null) {
                    VLog.e(TAG, "requestExitItemDataInfo responseBean or view is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (code != 0) {
                        if (code == 20002) {
                            view.onRetry2();
                        } else {
                            view.showResultCode(0, msg);
                        }
                    } else if (jsonData != null) {
                        int totalGameAmount = jsonData.optInt("totalUserGameCount");
                        int exchangedPoint = jsonData.optInt("point");
                        String exchangeUrl = jsonData.optString("pointBalanceUrl");
                        view.onDataResult(totalGameAmount, exchangedPoint, exchangeUrl);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "requestExitItemDataInfo exception:", e);
                }
            }
        }, false);
    }

    /**
     * Asks the server whether logout may proceed and caches its answer in fields and preferences
     * for the later logout steps.
     */
    public final void requestPreCheckInfo() {
        HashMap<String, String> map = new HashMap<>();
        if (this.view != null) {
            this.view.buildRequest(map);
        }
        // This is added after buildRequest, so this checkFlag replaces any value the view put
        // under the same key.
        map.put("checkFlag", DeviceInfo.colorOsVersion);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://api.example/usrlg/v5/pre/check/logout", map, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                // Loading is dismissed here only outside intercept mode; in intercept mode the
                // view keeps its state.
                if (view != null && !view.shouldIntercept()) {
                    view.dismissLoading();
                }
                VLog.e(TAG, "", exc);
            }

            @Override
            public void onResponse(Response response, String stringResponse, String responseText) {
                LogUtils.logByMode(TAG, "requestPreCheckInfo");
                if (TextUtils.isEmpty(responseText)) {
                    if (view != null && !view.shouldIntercept()) {
                        view.dismissLoading();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        int code = AccountVerifyDialogFactory.getJsonInt("code", jsonObject);
                        // Only code 0 updates the fields; other codes leave findPhoneSwitch,
                        // isDemoPhone and randomNum at their earlier values.
                        if (code == 0) {
                            JSONObject data = AccountVerifyDialogFactory.getJsonObject("data", jsonObject);
                            int accountRole = AccountVerifyDialogFactory.getJsonInt("accountRole", data);
                            // 是否开启查找手机联网功能
                            findPhoneSwitch = AccountVerifyDialogFactory.getJsonInt("findPhoneSwitch", data);
                            // A checkFlag of 1 marks the device as a demo phone, and any other
                            // value clears the mark.
                            int isDemoDevice = AccountVerifyDialogFactory.getJsonInt("checkFlag", data);
                            isDemoPhone = (isDemoDevice == 1);
                            VLog.i(TAG, "isDemoPhone:" + isDemoPhone);
                            randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", data);
                            // accountRole is only persisted and is not kept in a field, while
                            // findPhoneSwitch is both kept and persisted.
                            AccountPreferencesHelper.putUserInt(accountRole, "accountRole");
                            AccountPreferencesHelper.putInt(BaseLib.getContext(), findPhoneSwitch, "findPhoneSwitch");
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                    }
                }
            }
        }, false);
    }

    /**
     * Detaches the screen: after the base setup, view becomes null, so pending callbacks and later
     * calls return without touching the UI.
     */
    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.view = null;
    }

    /**
     * Final logout step. It requires openid, uuid, sk and a token, then chooses the path from the
     * pre-check's findPhoneSwitch.
     */
    public final void doFinalLogOut() {
        if (this.view == null) {
            return;
        }
        String uuid = BBKAccountManager.getInstance().getUserData("uuid");
        String authToken = BBKAccountManager.getInstance().getUserData("authtoken");
        String sk = BBKAccountManager.getInstance().getUserData("sk");
        // authtoken is preferred, and vivoToken is the fallback only when authtoken is empty.
        String vivoToken = TextUtils.isEmpty(authToken) ? BBKAccountManager.getInstance().getUserData("vivoToken") : authToken;
        // With any credential missing, the local account is deleted without the E2EE notice or
        // this class's logout request. issuc 0 is reported, and the error toast appears outside
        // intercept mode.
        if (TextUtils.isEmpty(this.openId) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(vivoToken) || TextUtils.isEmpty(sk)) {
            notifyUploadE2EE(false);
            reportLogoutResult(true);
            if (!this.view.shouldIntercept()) {
                this.view.setLayoutMode(R.string.account_info_error_toast, 0);
                return;
            }
            return;
        }
        // On a secondary user, the child account's login state for this user handle is set to "0";
        // the listener only logs.
        if (!FunctionUtils.isMainUser()) {
            int userId = UserManagerHelper.getInstance().getUserHandle();
            ChildAccountOperator childAccountOperator = new ChildAccountOperator();
            childAccountOperator.updateChildAccountLoginState(
                    "childUserid", String.valueOf(userId),
                    "0", new ChildAccountDeleteListener());
        }
        if (this.view == null) {
            VLog.i(TAG, "doFinalLogOut mIView is null");
            return;
        }
        // Example: switch 2 with intercept off calls logOutAccountWithWalletCheck2(randomNum), and
        // switch 1 with intercept on opens verification with the timeout flag false.
        switch (findPhoneSwitch) {
            case 1:
                if (view.shouldIntercept()) {
                    logOutWithVerify2(false);
                    return;
                } else {
                    view.onTipChanged(randomNum, isNfcUpload);
                    return;
                }
            case 2:
                if (view.shouldIntercept()) {
                    logoutWithRandomNum(randomNum, false);
                    return;
                } else {
                    logOutAccountWithWalletCheck2(randomNum);
                    return;
                }
            default:
                // The default covers 0, the value before any pre-check answer, and sends true as
                // the find-phone timeout flag.
                logOutWithVerify2(true);
                return;
        }
    }

    /**
     * With z true, the E2EE exit notice is sent first, and deleteAccount(true) follows in its
     * callback whether the notice timed out or succeeded. With z false, deleteAccount(false) runs
     * at once.
     */
    public final void notifyUploadE2EE(boolean z) {
        if (this.view == null) {
            return;
        }
        if (z) {
            // This setButtonEnabled(true) is paired with setButtonEnabled(false) in the callback,
            // bracketing the wait for E2EE.
            this.view.setButtonEnabled(true);
            E2eeWrapper.notifyAccountExitWithCallback(this.view.getActivity(), (isTimeout, isSuccess) -> {
                VLog.i(TAG, "notifyUploadE2EE isTimeOut:" + isTimeout + ", isSuccess:" + isSuccess);
                if (AccountExitInfoPresenter.this.view == null) {
                    return;
                }
                AccountExitInfoPresenter.this.view.setButtonEnabled(false);
                AccountExitInfoPresenter.this.deleteAccount(true);
            });
            return;
        }
        deleteAccount(false);
    }

    /**
     * Picks the logout path from the find-phone status answer. A null bean goes to verification,
     * and switch "2" logs out with the bean's random number. Any other switch value, null
     * included, goes to verification or the tip.
     */
    public final void handleFindPhoneStatus(FindPhoneSwitchBean findPhoneSwitchBean) {
        if (this.view == null) {
            return;
        }
        if (findPhoneSwitchBean == null) {
            logOutWithVerify2(false);
        } else if ("2".equals(findPhoneSwitchBean.getFindPhoneSwitch())) {
            if (view.shouldIntercept()) {
                logoutWithRandomNum(findPhoneSwitchBean.getRandomNum(), false);
            } else {
                logOutAccountWithWalletCheck2(findPhoneSwitchBean.getRandomNum());
            }
            this.isCardUpload = false;
        } else {
            this.isCardUpload = true;
            if (view.shouldIntercept()) {
                logOutWithVerify2(false);
            } else {
                // The tip uses the pre-check's randomNum, not the bean's.
                view.onTipChanged(this.randomNum, this.isNfcUpload);
            }
        }
    }

    /**
     * Reports the logout outcome: type2 is the view's request code, and issuc is "0" for z true
     * and "1" for z false. logout_scene is 1 in intercept mode and 2 otherwise.
     */
    public final void reportLogoutResult(boolean z) {
        if (this.view != null) {
            HashMap<String, String> params = this.view.getCommonParams();
            params.put("type2", String.valueOf(this.view.getRequestCode()));
            String issuc = "0";
            if (!z) {
                issuc = "1";
            }
            params.put("issuc", issuc);
            MapUtils.put("logout_scene", this.view.shouldIntercept() ? String.valueOf(1) : String.valueOf(2), params);
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.LOGOUT_SUCCESS, params);
        }
    }

    /**
     * Hides loading and then runs runnable, keeping loading visible for at least 800 ms; any
     * pending loadingHandler is cancelled first.
     */
    public static void dismissLoading(AccountExitInfoPresenter presenter, SafeRunnable runnable) {
        if (presenter.view == null) {
            return;
        }
        MainHandlerHolder.getMainHandler().removeCallbacks(presenter.loadingHandler);
        // Zero means loading never appeared, so the runnable runs immediately.
        if (presenter.loadingStartTime == 0) {
            LogUtils.logByMode(TAG, "cancel dismissLoading");
            presenter.view.setButtonEnabled(false);
            runnable.run();
            return;
        }
        long timeCost = System.currentTimeMillis() - presenter.loadingStartTime;
        VLog.i(TAG, "dismiss loading. cost = " + timeCost);
        // 加载时间小于800ms,则需要等加载800ms后再关闭loading
        if (timeCost < 800) {
            long time = 800 - timeCost;
            LogUtils.logByMode(TAG, "timeDiff =" + time);
            MainHandlerHolder.getMainHandler().postDelayed(new ViewUpdateTask(presenter, runnable, 1), time);
            return;
        }
        presenter.view.setButtonEnabled(false);
        runnable.run();
        // The start time is reset on this path so the next loading starts from 0.
        presenter.loadingStartTime = 0;
    }

    /**
     * Restores the device name, deletes the account locally through AccountDeletionManager, then
     * leaves the app's screens; z selects whether a success text is shown.
     */
    public final void deleteAccount(boolean z) {
        LogUtils.logByMode(TAG, "-------deleteAccount------");
        if (this.view == null) {
            return;
        }
        UploadDeviceNameTask.restoreChangeDeviceName(this.view.getActivity());
        AccountDeletionManager.deleteAccount3(this.view.getAccountName(), z, new IAccountLogoutInterface.ResultCallback() {
            @Override
            public final void onResult(boolean success) {
                try {
                    if (AccountExitInfoPresenter.this.view == null) {
                        return;
                    }
                    if (z) {
                        if (AccountExitInfoPresenter.this.view.getRequestCode() == 4 && !isCardUpload) {
                            AccountExitInfoPresenter.this.view.setLayoutMode(R.string.card_upload_logout_success, 0);
                        } else {
                            AccountExitInfoPresenter.this.view.setLayoutMode(R.string.account_delete_success, 0);
                        }
                    }
                    // An active view, or a caller nickname matching one of the two family-care
                    // package names, closes every activity instead of opening the launcher.
                    if (AccountExitInfoPresenter.this.view.isActive() || "com.vivo.familycare.local".equals(AccountExitInfoPresenter.this.view.getNickname()) || "com.vivo.familycare".equals(AccountExitInfoPresenter.this.view.getNickname())) {
                        ActivityStack.getInstance().finishAll();
                        return;
                    }
                    // isClosing is set before navigating to the launcher with is_from_log_out true
                    // and a slide-right transition.
                    ActivityStack.getInstance().isClosing = true;
                    ARouterWrapper.buildPostcard(AccountExitInfoPresenter.this.view.getActivity(), "/app/LauncherActivity").withBoolean("is_from_log_out", true).navigation(AccountExitInfoPresenter.this.view.getActivity());
                    AccountExitInfoPresenter.this.view.getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                    if (AccountExitInfoPresenter.this.view != null && AccountExitInfoPresenter.this.view.isActive()) {
                        ActivityStack.getInstance().finishAll();
                    }
                }
            }
        });
    }

    /**
     * Logs out with a random number. When isNfcUpload is true, it first reads the local wallet
     * cards, and the card callback receives the argument.
     */
    public final void logOutAccountWithWalletCheck2(String randomNum) {
        VLog.i(TAG, "logOutAccountWithWalletCheck()");
        // An empty argument keeps the stored randomNum, but the argument itself, even when empty,
        // is what goes onward.
        if (CommonUtils.isNotEmpty(randomNum)) {
            this.randomNum = randomNum;
        }
        DeviceCodeLogUtils.logFlag(new StringBuilder("mShowNFCUpload="), isNfcUpload, TAG);
        if (isNfcUpload) {
            WalletCardManagerWrapper.getInstance().getLocalWalletCards(new ExitInfoWalletCardCallback(this, randomNum));
        } else {
            // z true here means a successful logout is reported with issuc "0".
            logoutWithRandomNum(randomNum, true);
        }
    }

    // 显示保护人密码验证页面
    public final void showOrganizerPwdVerifyActivity() {
        if (this.view == null) {
            return;
        }
        Activity activity = this.view.getActivity();
        int findPhoneSwitch = this.findPhoneSwitch;
        int logoutScene = view.shouldIntercept() ? 1 : 2;
        LogUtils.logByMode("VerifyOrganizerPwdActivity", "-------showOrganizerPwdVerifyActivity-------");
        // Skipped when the verify page is already on top, so repeated calls don't stack copies. It
        // uses request code 14, and logoutScene follows the same 1/2 rule as reporting.
        if (!VerifyOrganizerPwdActivity.class.getName().equals(ActivityStack.getInstance().getTopActivityClassName())) {
            Intent intent = new Intent(activity, VerifyOrganizerPwdActivity.class);
            intent.putExtra("verifyType", 1);
            intent.putExtra("findPhoneSwitch", findPhoneSwitch);
            intent.putExtra("logoutScene", logoutScene);
            activity.startActivityForResult(intent, 14);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens identity verification before logout. In intercept mode it routes directly with
     * verifyType 13, the page type and the timeout flag, using request code 5 and no animation;
     * otherwise AccountVerifyNavigator handles it.
     */
    public final void logOutWithVerify2(boolean requestFindPhoneTimeOut) {
        if (this.view == null) {
            return;
        }
        LogUtils.logByMode(TAG, "logOutWithVerify()");
        if (this.view.shouldIntercept()) {
            Activity activity = this.view.getActivity();
            int pageType = this.view.getPageType();
            ARouterWrapper.buildPostcard(activity, "/feature_verify/AccountVerifyActivity")
                    .withInt("verifyType", 13)
                    .withInt("pageType", pageType)
                    .withBoolean("logoutRequestFindPhoneTimeout", requestFindPhoneTimeOut)
                    .withTransition(0, 0)
                    .navigation(activity, 5);
        } else {
            AccountVerifyNavigator.openAccountVerifyForLogout(this.view.getActivity(), this.view.getPageType(), requestFindPhoneTimeOut);
        }
    }

    /**
     * Starts a password check with request code 13, targeting the local family-care package when
     * it is installed and the other package otherwise. Returns true if the launch call did not
     * throw and false if it did.
     */
    public final boolean startPasswordVerifyActivity() {
        Activity activity = this.view.getActivity();
        Intent intent = new Intent();
        boolean started = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo("com.vivo.familycare.local", 0);
        } catch (PackageManager.NameNotFoundException unused) {
        }
        if (packageInfo != null) {
            intent.setComponent(new ComponentName("com.vivo.familycare.local", "com.vivo.familycare.local.view.VertifyPasswordActivity"));
        } else {
            intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.timemanager.view.VertifyPasswordActivity"));
        }
        intent.putExtra("from", "com.evmerel.account");
        try {
            activity.startActivityForResult(intent, 13);
            return true;
        } catch (Exception e) {
            VLog.e("TimeManageCommonUtils", "start error ", e);
            return started;
        }
    }

    /** Logs a demo phone out with its random number (the pre-check's when none is given). */
    public final void exitDemoPhone(String info) {
        // false is the report flag, so a successful logout reports issuc "1".
        exitDemoPhoneWhenReset(info, false);
    }

    /** Logs a demo phone out with its random number; z is reported as the logout's result flag. */
    public final void exitDemoPhoneWhenReset(String info, boolean z) {
        logoutWithRandomNum(TextUtils.isEmpty(info) ? this.randomNum : info, z);
    }

    /**
     * Logout when the device has no ufsid, so its find-phone state can't be looked up: the
     * identity is verified first. (the verify path doFinalLogOut takes by default).
     */
    public final void logoutWithoutUfsid(boolean requestFindPhoneTimeOut) {
        logOutWithVerify2(requestFindPhoneTimeOut);
    }

    /**
     * Sends the logout request with a random number; without a network it only dismisses loading.
     * On code 0, notifyUploadE2EE(true) starts local deletion and z is reported, and any other
     * answer shows the delete-error layout.
     */
    public final void logoutWithRandomNum(String str, boolean z) {
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            if (this.view != null) {
                this.view.dismissLoading();
                return;
            }
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceOrigin", "1");
        // A fresh 32-character hex value for each request: a random UUID with its four hyphens
        // removed.
        String secretUUID = UUID.randomUUID().toString().replace("-", "");
        map.put("secretUUID", secretUUID);
        map.put("randomNum", str);
        // vivotoken and openid are sent only when present.
        if (!TextUtils.isEmpty(BBKAccountManager.getInstance().getUserData("vivotoken"))) {
            map.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        }
        if (!AccountDialogUtils.isAccountValueEmpty("openid")) {
            map.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        }
        // The view's parameters are added last, so they override any entries with the same keys.
        if (this.view != null) {
            this.view.buildRequest(map);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://api.example/usrlg/v5/s6/logout", map, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                // A failed request only dismisses loading, and no error layout is shown.
                if (AccountExitInfoPresenter.this.view != null) {
                    AccountExitInfoPresenter.this.view.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> dataRsp) {
                LogUtils.logByMode(TAG, "logout onResponse");
                if (dataRsp != null && dataRsp.getCode() == 0) {
                    // The E2EE notice and account deletion start before the report;
                    // reportLogoutResult also does nothing when view is gone.
                    notifyUploadE2EE(true);
                    if (AccountExitInfoPresenter.this.view != null) {
                        reportLogoutResult(z);
                    }
                } else {
                    LogUtils.logByMode(TAG, "logout onResponse error");
                    if (AccountExitInfoPresenter.this.view != null) {
                        AccountExitInfoPresenter.this.view.setLayoutMode(R.string.delete_account_error_text, 0);
                    }
                }
            }
        }, false);
    }
}
