/*
 * Shared base for login pages. It adds login-chain, scene and pathway fields to report parameters,
 * chooses between one-key binding and the OAuth message login, and shows the logout cooling-off
 * and setup skip dialogs. Pages that share a loginChainId are tracked as steps of one cached
 * authenticator-response holder: applyStatusBarStyle adds this page and onDestroy removes it. Once
 * the account is logged in, onDestroy answers the cached responses; when the last step of a chain
 * that did not log in closes, it reports an error. onBeforeToolbarSetup registers the page with
 * LoginStateManager and onDestroy unregisters it, so the two stay paired.
 */
package account.login;

import android.accounts.AccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.TextBuildersStartListener;

import account.ui.dialog.SetupLoginSkipHoldDialog;

import app.callback3.AccountInfoListener;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

import cache.SizedCache;

import com.evmerel.account.R;
import com.evmerel.account.base.abs.IFindPhoneNotifyInterface;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.mvp.ExtendedLoginView;
import com.evmerel.account.feature.login.mvp.LoginPresenterBase;
import com.evmerel.account.feature.login.ui.OAuthLoginMsgActivity;
import com.evmerel.account.feature.login.ui.OneKeyBindActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import account.login.helper.LoginUtils;

import account.login2.AuthResponseCache;
import account.login2.AuthenticatorResponseHolder;
import account.login2.LoginStateManager;

import com.alibaba.android.arouter.launcher.ARouter;

import collection.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseLoginActivity extends app.account.ui.BaseLoginActivity implements SetupLoginSkipHoldDialog.SkipHoldCallback, AccountInfoListener, ExtendedLoginView {
    /**
     * Stored by showLogoutCoolingOffDialog together with logoutSource and bindType; none of the
     * three change when that call gets an empty bindType.
     */
    public HashMap extraParams;
    /**
     * Read from the launching intent in onBeforeToolbarSetup and used as the key into the shared
     * response cache; it can become null there, which every use treats like empty through
     * TextUtils.isEmpty.
     */
    public String loginChainId = "";
    public String logoutSource = "";
    public String bindType = "";
    public boolean isRegister;

    /**
     * State code 0 opens OneKeyBindActivity, any other code goes to
     * OAuthLoginMsgActivity.startFromType. The code comes from the first check that fails, in this
     * order: no-login support, an enabled SIM, a China MCC, the daily one-key limit, then a
     * default SIM with service.
     */
    public void onLoginStatusChanged(String authRandomNum, int oneKeyTimeoutLimit, int fromType, String noVerifySwitch) {
        boolean isOver = FunctionUtils.isSupportNoLogin(BaseLib.getContext());
        AccountDialogUtils.logInfoWithFlag("isSupportNoLogin, result=", "Utils", isOver);
        int findPhoneState;
        if (!isOver) {
            // Without no-login support the state is whatever getNoLoginSupportState returns, so it
            // can still be 0 and lead to the one-key page.
            findPhoneState = FunctionUtils.getNoLoginSupportState(BaseLib.getContext());
            DeviceCodeLogUtils.logInfo(findPhoneState, "isSupportNoLogin, support=", "Utils");
        } else if (!FunctionUtils.hasSimAndEnable(BaseLib.getContext())) {
            VLog.i("Utils", "sim disabled .... ");
            findPhoneState = 3;
        } else {
            DeviceProperties.getInstance();
            SimInfoHelper.getInstance();
            ArrayList mccList = SimInfoHelper.getMccList();
            CommonUtils.logByMode("Utils", " mccList: " + mccList);
            if (!SimInfoHelper.getInstance().hasChinaMcc(mccList)) {
                CommonUtils.logByMode("Utils", "mcc is not 4.0 , not support one key login!!!");
                findPhoneState = 7;
            } else {
                // upSMSLimit is the daily cap and haveOneKeyBindTimes the count used so far; a cap
                // of 0 turns the limit check below off.
                int haveBindTimes = AccountPreferencesHelper.getInt2(BaseLib.getContext(), "upSMSLimit");
                int alreadyBindTimes = AccountPreferencesHelper.getInt2(BaseLib.getContext(), "haveOneKeyBindTimes");
                String bindDate = AccountPreferencesHelper.getString2(BaseLib.getContext(), "lastOneKeyBindDate");
                CommonUtils.logByMode("Utils", TextBuildersStartListener.builderOf5(haveBindTimes, alreadyBindTimes, "upSmsLimit=",
                        ",haveUpSmsTimes=", ",lastRecordDate=").append(bindDate).toString());
                //非当天暂时认为是没超限
                if (TextUtils.isEmpty(bindDate) || !bindDate.equals(FunctionUtils.getCurrentDate())) {
                    // A missing or different stored date resets the stored count to 0, so uses
                    // from another day don't count toward the cap.
                    AccountPreferencesHelper.putInt(BaseLib.getContext(), 0, "haveOneKeyBindTimes");
                    alreadyBindTimes = 0;
                }
                // Example: cap 3 with 3 uses recorded today gives state 23. Cap 3 with 2 uses, or
                // cap 0 with any count, goes on to the SIM service check.
                if (haveBindTimes != 0 && alreadyBindTimes >= haveBindTimes) {
                    LoginUtils.reportOneKeyLoginBreak(loginPkgName, fromDetail);
                    findPhoneState = 23;
                } else {
                    // A result of -1 means no usable default SIM; the check is reported before the
                    // code decides between state 0 and 31.
                    int defaultSubId = LoginUtils.getDefaultSimIdWithCheck();
                    boolean supportSmsService = defaultSubId != -1;
                    LoginUtils.reportSimServiceCheck(loginPkgName, defaultSubId, supportSmsService, true, fromDetail);

                    if (supportSmsService) {
                        findPhoneState = 0;
                    } else {
                        CommonUtils.logByMode("Utils", "check sim service state: no service. not support oneKey login");
                        findPhoneState = 31;
                    }
                }
            }
        }

        if (findPhoneState == 0) {
            CommonUtils.logByMode("OneKeyBindActivity", "startActivity");
            // With state 0 but no authRandomNum nothing is started and only an error is logged;
            // the message-login fallback is not used then.
            if (TextUtils.isEmpty(authRandomNum)) {
                VLog.e("OneKeyBindActivity", "authRandomNum is empty");
            } else {
                Intent intent = new Intent(this, OneKeyBindActivity.class);
                intent.putExtra("authRandomNum", authRandomNum);
                intent.putExtra("oneKeyTimeoutLimit", oneKeyTimeoutLimit);
                intent.putExtra("fromType", fromType);
                intent.putExtra("mNoVerifySwitch", noVerifySwitch);
                startActivity(intent);
            }
        } else {
            OAuthLoginMsgActivity.startFromType(fromType, this, authRandomNum);
        }
    }

    @Override
    public void appendCommonString(Bundle bundle) {
        super.appendCommonString(bundle);
        if (!TextUtils.isEmpty(loginChainId)) {
            bundle.putString("loginChainId", loginChainId);
        }
        if (TextUtils.equals(fromDetail, "notify_find_phone")) {
            bundle.putString("pathway", pathway);
        }
    }

    public final void onPasswordHint(String account) {
        OAuthLoginMsgActivity.launch(this, account, 0, 18);
    }

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The contains check keeps a repeat call from adding this page twice to the shared
        // copy-on-write listener list; onDestroy removes it again.
        if (intent != null) {
            loginChainId = intent.getStringExtra("loginChainId");
        }
        LoginStateManager stateManager = LoginStateManager.getInstance();
        CommonUtils.logByMode("VivoAccountManager", "addUserLoginStateListener() enter, listener=" + this);
        CopyOnWriteArrayList listeners = stateManager.listeners;
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
    }

    @Override
    public void applyStatusBarStyle() {
        // Registers this page as a step of its login chain, but only when a holder already exists
        // for the id. Without an id or a holder the page is not tracked, and onDestroy skips the
        // response handling.
        super.applyStatusBarStyle();
        AuthResponseCache responseCache = AuthResponseCache.getInstance();
        String loginChainId = this.loginChainId;
        if (!TextUtils.isEmpty(loginChainId)) {
            AuthenticatorResponseHolder holder = responseCache.calls.get(loginChainId);
            if (holder != null) {
                ArrayList steps = holder.steps;
                steps.add(this);
                CommonUtils.logByMode("LoginCall", "loginCall add step. size is " + steps.size());
                CommonUtils.logByMode("LoginResponseManager", "save step. id = ".concat(loginChainId));
            }
        }
    }

    @Override
    public HashMap<String, String> getCommonParams() {
        // isOAuthLogin is 1 when an authRandomNum is present, else 2. sceneType takes the first
        // match in order: OAuth 2, register 3, setup wizard 5, otherwise 1. For example, a
        // register page with no authRandomNum reports isOAuthLogin 2 and sceneType 3.
        HashMap<String, String> params = super.getCommonParams();
        params.put("isOAuthLogin", TextUtils.isEmpty(authRandomNum) ? "2" : "1");
        if (!TextUtils.isEmpty(authRandomNum)) {
            params.put("sceneType", "2");
        } else if (isRegister) {
            params.put("sceneType", "3");
        } else if (FunctionUtils.isCloudInSetupWizard(loginPkgName)) {
            params.put("sceneType", "5");
        } else {
            params.put("sceneType", "1");
        }
        if(TextUtils.equals(fromDetail, "notify_find_phone")) {
            params.put("pathway", pathway);
        }
        return params;
    }

    @Override
    public void onDestroy() {
        AuthResponseCache responseCache = AuthResponseCache.getInstance();
        String loginChainId = this.loginChainId;
        if (!TextUtils.isEmpty(loginChainId)) {
            AuthenticatorResponseHolder holder = responseCache.calls.get(loginChainId);
            if (holder != null) {
                // Removing this page first means an empty step list below shows it was the chain's
                // last open page.
                holder.steps.remove(this);
                // A logged-in account settles every cached chain, not only this page's chain.
                if (BBKAccountManager.getInstance().isLogin()) {
                    CommonUtils.logByMode("LoginCall", "account is login.");
                    AuthResponseCache currentCache = AuthResponseCache.getInstance();
                    SizedCache<String, AuthenticatorResponseHolder> calls = currentCache.calls;
                    LinkedHashMap snapshot;
                    // The copy is taken under the cache's lock and the loop walks the copy, so the
                    // callbacks run without holding that lock.
                    synchronized (calls) {
                        snapshot = new LinkedHashMap<>(calls.map);
                    }
                    // Login succeeded: answer every pending authenticator response with the account data
                    for (Map.Entry entry : (Set<Map.Entry>) snapshot.entrySet()) {
                        AuthenticatorResponseHolder value = (AuthenticatorResponseHolder) entry.getValue();
                        AccountAuthenticatorResponse response = value.response;
                        CommonUtils.logByMode("LoginResponseManager", "onSucResult suc. call response start");
                        if (response == null) {
                            VLog.e("LoginResponseManager", "onSucResult is err. ");
                        } else {
                            // Token and id are read from the account for each entry; an empty
                            // value is left out of the bundle rather than sent.
                            String authToken = BBKAccountManager.getInstance().getUserData("authtoken");
                            String accountId = BBKAccountManager.getInstance().getUserData("id");
                            Bundle bundle = new Bundle();
                            if (!TextUtils.isEmpty(authToken)) {
                                bundle.putString("authtoken", authToken);
                            }
                            if (!TextUtils.isEmpty(accountId)) {
                                bundle.putString("accountId", accountId);
                            }
                            response.onResult(bundle);
                            CommonUtils.logByMode("LoginResponseManager", "onSucResult suc. call response end");
                        }
                        // Each holder is emptied and its response dropped after answering, so a
                        // later pass through the cache cannot call the same response again.
                        value.steps.clear();
                        value.response = null;
                        CommonUtils.logByMode("LoginResponseManager", "loginCall release");
                    }
                    // After every entry has been answered, the cache is trimmed with -1.
                    currentCache.calls.trimToSize(-1);
                    CommonUtils.logByMode("LoginResponseManager", "releaseAllCall, clear cache.");
                } else if (CollectionUtils.isEmpty(holder.steps)) {
                    CommonUtils.logByMode("LoginCall", "login is fail. return response");
                    AuthResponseCache currentCache = AuthResponseCache.getInstance();
                    AccountAuthenticatorResponse response = holder.response;
                    CommonUtils.logByMode("LoginResponseManager", "onFailResult. call response start");
                    if (response == null) {
                        VLog.e("LoginResponseManager", "mResponse is null.");
                    } else {
                        // The caller gets error code 4 with no message; the holder is then emptied
                        // and removed from the cache under this chain id.
                        response.onError(4, null);
                        CommonUtils.logByMode("LoginResponseManager", "onFailResult. call response start");
                    }
                    holder.steps.clear();
                    holder.response = null;
                    currentCache.calls.remove(loginChainId);
                    CommonUtils.logByMode("LoginResponseManager", "releaseCurrentCall, clear cache. callId = ".concat(loginChainId));
                }
                CommonUtils.logByMode("LoginCall", "loginCall remove step. size is " + holder.steps.size());
                CommonUtils.logByMode("LoginResponseManager", "remove step. id = ".concat(loginChainId));
            }
        }
        // Undoes the listener registration from onBeforeToolbarSetup before the superclass
        // teardown.
        LoginStateManager.getInstance().removeLoginStateListener(this);
        super.onDestroy();
    }

    public final void showLogoutCoolingOffDialog(String logoutSource, String bindType,
                                              HashMap params, LoginPresenterBase presenter) {
        // An empty bindType returns at once, leaving the stored logout fields unchanged and
        // showing no dialog.
        if (TextUtils.isEmpty(bindType)) {
            return;
        }
        this.logoutSource = logoutSource;
        this.bindType = bindType;
        this.extraParams = params;
        CommonUtils.logByMode("BaseLoginActivity", "showLogoutCoolingOffDialog");
        int tipsRes;
        int btnRes;
        switch (bindType) {
            // These six auth-binding types get the bind wording; any other bindType, including
            // unknown ones, gets the login wording.
            case "authBindMsg":
            case "authBindPwd":
            case "authBindIccId":
            case "authBindUpSms":
            case "netIdBind":
            case "authBindMv":
                tipsRes = R.string.logout_cooling_off_dialog_tips_auth_binding_v2;
                btnRes = R.string.logout_cooling_off_dialog_reset_and_bind;
                break;
            default:
                tipsRes = R.string.logout_cooling_off_dialog_tips_v2;
                btnRes = R.string.logout_cooling_off_dialog_reset_and_login;
                break;
        }
        String title = getResources().getString(R.string.logout_cooling_off_dialog_title);
        String tips = getResources().getString(tipsRes);
        String positiveBtnText = getResources().getString(btnRes);
        String negativeBtnText = getResources().getString(R.string.logout_cooling_off_dialog_delete_account);
        // This page receives the dialog's button callbacks.
        DialogHelper.showAlertDialogWithStyle(this, getSupportFragmentManager(),
                "logoutCoolingOffDialog", title, tips, positiveBtnText, negativeBtnText,
                1).callback = this;
        // The show event is reported only when both the presenter and its view exist, with from
        // mapped from the stored bindType.
        if (presenter != null) {
            String currentBindType = this.bindType;
            if (presenter.view != null) {
                HashMap<String, String> reportParams = presenter.view.getCommonParams();
                reportParams.put("from", LoginPresenterBase.toLoginTypeCode(currentBindType));
                ReportHelper.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_COOLING_OFF_DIALOG_SHOW, reportParams);
            }
        }
    }


    public void showSkipHoldDialog() {
        CommonUtils.logByMode("BaseLoginActivity", "showSkipHoldDialog");
        SetupLoginSkipHoldDialog.showSkipHoldDialog(this, getSupportFragmentManager(),
                "SetupLoginSkipHoldDialog");
    }

    /** "Continue login" in the skip dialog: the dialog closes and this page stays. */
    @Override
    public void onContinueLogin() {
    }

    /**
     * "Skip login" in the skip dialog: posts the skip result (-3) for the caller, as the other
     * setup skip buttons do, and closes this page.
     */
    @Override
    public void onSkipLogin() {
        LoginStateManager.postLoginEvent(-3, fromContext);
        finish();
    }

    @Override
    public void onAccountInfoLoaded(int errorCode, AccountInfo accountInfo) {
    }

    public void onLoginCancel() {
    }

    public void notifyFindPhone() {
        ARouter.getInstance();
        IFindPhoneNotifyInterface findPhoneNotifyInterface =
                ARouter.getInstance().navigation(IFindPhoneNotifyInterface.class);
        // ARouter gives the registered find-phone provider; when it returns null, nothing is
        // cancelled.
        if (findPhoneNotifyInterface != null) {
            findPhoneNotifyInterface.cancelFindPhoneNotify();
        }
    }
}
