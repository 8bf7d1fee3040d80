package com.evmerel.account.feature.login.popuplogin.methods.onekey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.mvp.LoginPresenterCore;
import com.evmerel.account.feature.login.onekeyverify.service.OneKeyLoginService;
import com.evmerel.account.feature.login.popuplogin.PopupLoginActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

import account.login2.LoginStateManager;
import account.onekey.OneKeyHelper;
import app.report.ReportHelper;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Presenter of the popup one-key login page. The login itself runs in OneKeyLoginService, whose
 * results come back through serviceStateCallback; an unavailable one-key login ends in the page's
 * onOneKeyError, which falls back to the SMS login. The account-server steps after a confirmation
 * page (fast login, register unbind) are sent here.
 */
public final class PopupLoginOneKeyPresenter extends LoginPresenterCore {
    private static final String TAG = "PopupLoginOneKeyPresenter";

    /** The attached page, or null between detachView and the next attachView. */
    public PopupLoginOneKeyFragment view;
    public final Context mContext;
    public final String loginPkgName;
    public final String fromContext;
    public final String fromDetail;
    /** The bound service, set and cleared by serviceConnection. */
    public onekey.verify.BaseOneKeyVerifyService.ServiceBinder listener;
    public final OneKeyServiceConnection serviceConnection = new OneKeyServiceConnection(this);
    public final onekey.verify.BaseOneKeyVerifyService.VerifyListener serviceStateCallback =
            new PopupLoginOneKeyVerifyListener(this);
    public boolean hasPhoneNumber;
    public String autoFillPhoneNumber;
    public boolean pageInReported;

    public PopupLoginOneKeyPresenter(PopupLoginOneKeyFragment fragment, String loginPkgName, String fromContext,
            String fromDetail) {
        super(fragment);
        this.view = fragment;
        this.mContext = BaseLib.getContext();
        this.loginPkgName = loginPkgName;
        this.fromContext = fromContext;
        this.fromDetail = fromDetail;
    }

    /** The attached page, as the service connection reads it. */
    public PopupLoginOneKeyFragment getFragment() {
        return view;
    }

    /** Attaches a recreated page to this kept presenter. */
    public void attachView(PopupLoginOneKeyFragment fragment) {
        this.view = fragment;
        super.view = fragment;
    }

    /** Detaches the page if it is the attached one; the presenter and its service stay. */
    public void detachView(PopupLoginOneKeyFragment fragment) {
        if (this.view == fragment) {
            this.view = null;
            super.view = null;
        }
    }

    public void setPhoneNumberAvailable(boolean available) {
        this.hasPhoneNumber = available;
    }

    public void setAutoFillPhoneNumber(String phoneNumber) {
        this.autoFillPhoneNumber = phoneNumber;
    }

    /** Fetches the one-key timeout (seconds), which PopupCallbackDispatcher stores. */
    public void onViewInitialized() {
        AccountConfig.getInstance().requestConfigInfo2("login.popup.onekey.timeout.sec",
                new PopupCallbackDispatcher(0, this));
    }

    /** Binds the service again when it is not bound (it was dropped or never connected). */
    public void refreshOneKeyState() {
        if (listener == null) {
            OneKeyLoginService.Launcher.bindLoginService(mContext, serviceConnection);
        }
    }

    /** Builds the service arguments the same way for the pre-process and the start. */
    private Bundle buildArguments(int simId, HashMap<String, String> iccids, HashMap<String, String> eventParams,
            Map requestParams, boolean isSimFailed) {
        Bundle bundle = new Bundle();
        bundle.putInt("simId", simId);
        bundle.putInt("strategyChoice", strategyChoice(isSimFailed));
        bundle.putString("fromDetail", fromDetail);
        bundle.putString("fromcontext", fromContext);
        bundle.putString("loginpkgName", loginPkgName);
        bundle.putString("sceneType", "1");
        bundle.putBundle("simid2IccidCacheMap", OneKeyHelper.mapToBundle(iccids));
        bundle.putBundle("commonEventParams", OneKeyHelper.mapToBundle(eventParams));
        bundle.putBundle("commonRequestParams", OneKeyHelper.mapToBundle(requestParams));
        return bundle;
    }

    /** A SIM that already failed goes through the up-SMS step (the page shows the fee tip for it). */
    private static int strategyChoice(boolean isSimFailed) {
        return isSimFailed ? 10004 : 10001;
    }

    /**
     * Prepares the service for the SIM shown. Returns false when the service is not bound yet or
     * refused the arguments.
     */
    public boolean prefetchOneKeyLogin(int simId, HashMap<String, String> iccids, HashMap<String, String> eventParams,
            Map requestParams, boolean isSimFailed) {
        if (listener == null) {
            return false;
        }
        return listener.doPreProcess(buildArguments(simId, iccids, eventParams, requestParams, isSimFailed));
    }

    /** Starts the one-key login for the SIM; the result arrives through serviceStateCallback. */
    public void startOneKeyLogin(int simId, HashMap<String, String> iccids, HashMap<String, String> eventParams,
            Map requestParams, boolean isSimFailed) {
        PopupLoginOneKeyFragment fragment = this.view;
        Activity activity = fragment != null ? fragment.getActivity() : null;
        if (activity == null) {
            return;
        }
        fragment.setOneKeyButtonsEnabled(false);
        if (listener != null) {
            listener.doPreProcess(buildArguments(simId, iccids, eventParams, requestParams, isSimFailed));
        }
        // A stored timeout of 0 (never fetched) keeps the 15 s default.
        int timeoutSec = AccountPreferencesHelper.getInt2(mContext, "login.popup.onekey.timeout.sec");
        long totalTime = timeoutSec > 0 ? timeoutSec * 1000L : 15000L;
        OneKeyLoginService.Launcher.startLoginService(activity, "1", simId, strategyChoice(isSimFailed), totalTime,
                10000L, 1, loginPkgName, fromContext, fromDetail, iccids, eventParams, requestParams);
    }

    /** Fast login after the relay page confirmed the account (choice 1). */
    public void loginWithVerifiedPhone(String phoneNumber, String randomNum, Bundle extras) {
        loginWithRandomNum(phoneNumber, randomNum, extras);
    }

    /**
     * Fast login with the random number a confirmation page returned. extras is the verify result
     * bundle: its simId picks the iccid and its currentMethodId the bizCode.
     */
    public void loginWithRandomNum(String phoneNumber, String randomNum, Bundle extras) {
        HashMap<String, String> params = new HashMap<>();
        if (view != null) {
            view.setAvatarUrl("");
            params = (HashMap<String, String>) view.buildRequest(params);
        }
        String account = TextUtils.isEmpty(phoneNumber) ? autoFillPhoneNumber : phoneNumber;
        params.put("account", account);
        params.put("areaCode", "86");
        params.put("randomNum", randomNum);
        params.put("msminv", "23041600");
        int currentMethodId = extras.getInt("currentMethodId");
        if (currentMethodId == 1) {
            params.put("bizCode", "BC0100");
        } else if (currentMethodId == 3) {
            params.put("bizCode", "BC0105");
        }
        final int simId = extras.getInt("simId");
        params.put("iccid", SimInfoHelper.getInstance().getIccId(simId));
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrlg/v5/fastLogin",
                params, new LoginCallback(simId), false);
    }

    /** Gives up the old account bound to the number and registers it anew (relay choice 2). */
    public void registerWithPhone(String phoneNumber, String randomNum, Bundle extras) {
        if (view != null) {
            view.setAccountName("");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bizCode", "BC0096");
        params.put("account", TextUtils.isEmpty(phoneNumber) ? autoFillPhoneNumber : phoneNumber);
        params.put("regionCode", "CN");
        params.put("areaCode", "86");
        params.put("randomNum", randomNum);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/register/regUnbind",
                params, new LoginCallback(extras.getInt("simId")), false);
    }

    /** Server answer of the fast login and the register unbind: code 0 completes the login. */
    private final class LoginCallback extends CallBack<DataRsp<AccountInfoEx>> {
        private final int simId;

        LoginCallback(int simId) {
            this.simId = simId;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            if (view != null) {
                view.showDialog();
                view.hideOneKeyLoading();
            }
            VLog.e(TAG, "", e);
        }

        @Override
        public void onResponse(Response response, String json, DataRsp<AccountInfoEx> rsp) {
            if (view != null) {
                view.showDialog();
            }
            if (rsp == null) {
                if (view != null) {
                    view.hideOneKeyLoading();
                }
                return;
            }
            if (rsp.getCode() == 0) {
                turnBindSuccess2(rsp.mData, simId);
            } else if (view != null) {
                view.showResultCode(0, rsp.getMsg());
                view.hideOneKeyLoading();
            }
        }
    }

    /** Answer of a cooling-off login by type: code 0 completes the login, else its message is shown. */
    @Override
    public void onLoginResult(boolean isSuccessful, DataRsp<AccountInfoEx> rsp, String loginType) {
        if (isSuccessful && rsp != null && rsp.getCode() == 0) {
            turnBindSuccess2(rsp.mData, -1);
        } else if (rsp != null && view != null) {
            view.showResultCode(0, rsp.getMsg());
        }
    }

    /** The double check passed: the login completes with its account. */
    public void onDoubleVerifySuccess(AccountInfoEx accountInfo, int simId) {
        turnBindSuccess2(accountInfo, simId);
    }

    /** Reports the one-key result of a login completed after a confirmation step. */
    public void handleLoginResultExtras(Bundle extras) {
        if (view == null) {
            return;
        }
        HashMap<String, String> params = view.getCommonParams();
        params.put("type", String.valueOf(extras.getInt("currentMethodId")));
        params.put("result", "1");
        ReportHelper.reportTraceEvent(true, ReportConstants.ID_ONE_KEY_LOG_RESULT, params);
    }

    /**
     * Completes the login: saves the account, notifies, closes the other pages and the popup.
     * A null account does nothing.
     */
    public void turnBindSuccess2(AccountInfoEx accountInfo, int simId) {
        if (accountInfo == null) {
            return;
        }
        VLog.i(TAG, "login success, simId: " + simId);
        NotificationHelper.notifyAccountInfo(accountInfo);
        LoginStateManager.getInstance().onUserLogin(-1, accountInfo, fromContext, loginPkgName, fromDetail, true,
                2001, accountInfo.getPhoneNum());
        LoginGuideManager.getInstance().finishOtherActivities(PopupLoginActivity.class.getName());
        if (view != null) {
            view.finish();
        }
    }

    private void report(ReportConstants constants) {
        if (view != null) {
            ReportHelper.reportTraceEvent(true, constants, view.getCommonParams());
        }
    }

    /** The SIM switch button was tapped: reported before the page shows the other SIM. */
    public void onSimCardSwitchStart() {
        report(ReportConstants.SWITCH_SIM_BUTTON_CLICK);
    }

    /** The page now shows the other SIM: binds the one-key service again if it was dropped. */
    public void onSimCardSwitched() {
        refreshOneKeyState();
    }

    public void reportOneKeyLoginClick() {
        report(ReportConstants.ID_ONE_KEY_LOG_BTN_CLICK);
    }

    public void reportOtherWayByAccount() {
        report(ReportConstants.ONE_KEY_LOGIN_OTHER_WAY_BY_ACCOUNT);
    }

    /** The "log in by SMS code" entry was tapped. */
    public void reportOtherWayByMsg() {
        report(ReportConstants.ONE_KEY_LOGIN_OTHER_WAY_BY_MSG);
    }

    public void reportPrivacyDialogShown() {
        report(ReportConstants.POPUP_LOGIN_PRIVACY_SHOW);
    }

    /** The privacy box was agreed in the dialog. */
    public void onPrivacyAgreed() {
        report(ReportConstants.POPUP_LOGIN_PRIVACY_POS_CLICK);
    }

    /** The new-device confirmation dialog was shown. */
    public void onConfirmDialogShown() {
        report(ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_SHOW);
    }

    /** The new-device confirmation was accepted. */
    public void reportAuthenticationConfirmClick() {
        report(ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_CLICK);
    }

    /** Reports the page once; widget_state is 1 with a SIM number shown, else 2. */
    public void reportPageExposure() {
        if (view == null || pageInReported) {
            return;
        }
        HashMap<String, String> params = view.getCommonParams();
        params.put("widget_state", hasPhoneNumber ? "1" : "2");
        ReportHelper.reportTraceEvent(true, ReportConstants.ID_ONE_KEY_PAGE_IN, params);
        pageInReported = true;
    }

    /** Reports the user and device level the server sent with a confirmation answer. */
    public static void reportUserAndDeviceLevel(PopupLoginOneKeyPresenter presenter, String code, String valueLevel,
            String account) {
        PopupLoginOneKeyFragment fragment = presenter.view;
        if (fragment == null) {
            return;
        }
        HashMap<String, String> params = fragment.getCommonParams();
        params.put("code", code);
        params.put("valueLevel", valueLevel);
        ReportHelper.reportImmediateEvent(ReportConstants.LOGIN_USER_AND_DEVICE_LEVEL,
                String.valueOf(System.currentTimeMillis()), "0", params, true);
    }
}
