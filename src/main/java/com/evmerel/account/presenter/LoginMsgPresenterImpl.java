/*
 * Sends the SMS login code and logs in with it for the older SMS screens by posting smsLogin/p1
 * and smsLogin/p2 and passing each answer to the attached view. Both send entry points build their
 * own extra arguments and go through submitCodeRequest, which stores phone and areaCode.
 * confirmLogin later reuses those stored values, so a code request or loginByVerifyCode must come
 * first, or empty strings are sent. detachView unregisters the SMS observer and nulls the view,
 * and every callback checks the view, so answers that arrive later are dropped.
 */
package com.evmerel.account.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.contract.LoginMsgContract;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.account.ui.PermissionCheckActivity;
import auth.wrapper.OAuthUtils;
import datamatrix.VerifyHelper;
import sms2.SmsCodeCallback;
import sms2.SmsObserverNew;

/**
 * Presenter of the older SMS login screens: sends the login code and logs in with it through the
 * same requests as the main SMS login (smsLogin/p1 and p2).
 */
public class LoginMsgPresenterImpl implements LoginMsgContract.LoginMsgPresenter, SmsCodeCallback {

    private static final String TAG = "LoginMsgPresenterImpl";

    /**
     * The attached screen. It is null after detachView, so each network callback checks it before
     * use.
     */
    private LoginMsgContract.LoginMsgView view;
    /**
     * Created once by registerSmsObserver and released in detachView. Null means no observer is
     * registered.
     */
    private SmsObserverNew smsObserver;
    /**
     * Only logged with the send-code answer. No branch here depends on it.
     */
    private boolean directRequest;
    /**
     * The last phone and area code sent, kept because confirmLogin takes no phone of its own.
     */
    private String phone;
    private String areaCode;

    public LoginMsgPresenterImpl(LoginMsgContract.LoginMsgView view) {
        this.view = view;
    }

    @Override
    public void sendVerifyCode(String phone, String areaCode, String randomNum) {
        HashMap<String, String> args = new HashMap<>();
        // randomNum is added only when it is non-empty. With null or "" the request carries only
        // phone and areaCode.
        if (!TextUtils.isEmpty(randomNum)) {
            args.put("randomNum", randomNum);
        }
        submitCodeRequest(phone, areaCode, args);
    }

    @Override
    public void requestVerifyCode(String phone, String areaCode, String token, String constId) {
        HashMap<String, String> args = new HashMap<>();
        // ticket is added only when present, but constID is always sent, as "" when null.
        if (!TextUtils.isEmpty(token)) {
            args.put("ticket", token);
        }
        args.put("constID", constId == null ? "" : constId);
        submitCodeRequest(phone, areaCode, args);
    }

    /** Sends smsLogin/p1 for the phone and hands the answer to the view. */
    private void submitCodeRequest(final String phone, final String areaCode, HashMap<String, String> args) {
        // Stored before the request is sent, so confirmLogin can still use them even if this
        // request fails.
        this.phone = phone;
        this.areaCode = areaCode;
        // These are put after the caller's arguments, so they replace any same-named keys.
        args.put("phone", phone);
        args.put("areaCode", areaCode);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/smsLogin/p1",
                args, new CallBack<DataRsp<VerificationCode>>() {
                    @Override
                    public void onFailure(okhttp3.Call call, Exception e) {
                        VLog.e(TAG, "send code failed", e);
                        // A network failure dismisses the loading and shows the screen's default
                        // error, since the message is null.
                        if (view != null) {
                            view.dismissLoading();
                            view.showErrorMessage(null, false);
                        }
                    }

                    @Override
                    public void onResponse(okhttp3.Response httpResult, String rawResultText,
                                           DataRsp<VerificationCode> response) {
                        // Once detached, nothing is touched, and the loading is not dismissed
                        // either.
                        if (view == null) {
                            return;
                        }
                        view.dismissLoading();
                        // A null parsed answer leaves the screen with the loading dismissed but no
                        // message shown.
                        if (response == null) {
                            return;
                        }
                        int code = response.getCode();
                        VLog.i(TAG, "send code stat = " + code + ", direct = " + directRequest);
                        // Code 0 means the SMS was sent. The randomNum from the answer is null
                        // when there is no data, and it goes to the code screen to be sent back
                        // through loginByVerifyCode.
                        if (code == 0) {
                            String randomNum = response.mData != null ? response.mData.getRandomNum() : null;
                            view.onSmsSent(phone);
                            view.startLoginCode(randomNum, true);
                        } else if (code == 10110 || code == 15065) {
                            view.startVerifyPopup(phone, areaCode);
                        } else {
                            // Any other code hands the server's message to both onMessage and
                            // showErrorMessage.
                            view.onMessage(response.getMsg());
                            view.showErrorMessage(response.getMsg(), false);
                        }
                    }
                }, false);
    }

    @Override
    public void setDirectRequest(boolean direct) {
        this.directRequest = direct;
    }

    @Override
    public void loginByVerifyCode(String phone, String areaCode, String code, String randomNum) {
        this.phone = phone;
        this.areaCode = areaCode;
        HashMap<String, String> args = new HashMap<>();
        args.put("phone", phone);
        args.put("areaCode", areaCode);
        args.put("code", code);
        // A null randomNum is sent as "", so the key is always present.
        args.put("randomNum", randomNum == null ? "" : randomNum);
        args.put("bizCode", "BC0061");
        args.put("supportReplay", "1");
        submitLogin(args);
    }

    @Override
    public void confirmLogin(String randomNum) {
        // Sends no code and uses the phone and area code stored by an earlier request, with
        // confirm set to 1. If nothing was stored, both go as empty strings.
        HashMap<String, String> args = new HashMap<>();
        args.put("phone", phone == null ? "" : phone);
        args.put("areaCode", areaCode == null ? "" : areaCode);
        args.put("randomNum", randomNum == null ? "" : randomNum);
        args.put("bizCode", "BC0061");
        args.put("confirm", "1");
        submitLogin(args);
    }

    /** Sends smsLogin/p2 and hands the account or the error to the view. */
    private void submitLogin(HashMap<String, String> args) {
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/smsLogin/p2",
                args, new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(okhttp3.Call call, Exception e) {
                        // A network failure is reported with failure code 1. Server failures pass
                        // their own code at reportLoginFail below.
                        VLog.e(TAG, "login failed", e);
                        if (view != null) {
                            view.dismissLoading();
                            view.reportLoginFail(1);
                        }
                    }

                    @Override
                    public void onResponse(okhttp3.Response httpResult, String rawResultText,
                                           DataRsp<AccountInfoEx> response) {
                        if (view == null) {
                            return;
                        }
                        view.dismissLoading();
                        if (response == null) {
                            return;
                        }
                        int code = response.getCode();
                        VLog.i(TAG, "login stat = " + code);
                        // On success both onLoginSuccess and handleLoginSuccess receive the
                        // account, in that order.
                        if (code == 0) {
                            view.onLoginSuccess(response.mData);
                            view.handleLoginSuccess(response.mData);
                        } else {
                            view.onMessage(response.getMsg());
                            view.showErrorMessage(response.getMsg(), false);
                            view.reportLoginFail(code);
                        }
                    }
                }, false);
    }

    /**
     * Third-party login needs the partner's SDK, which is not set up here: an installed partner
     * app gives no login, so nothing is started.
     */
    @Override
    public void oauthLogin(int loginType) {
        // Whether the partner app is installed is only logged, and no login is started either way.
        VLog.i(TAG, "oauthLogin, type=" + loginType + ", installed=" + OAuthUtils.isRequiredAppInstalled(loginType));
    }

    /** No third-party login is offered: the entries stay hidden. */
    @Override
    public void initOauthConfig(String callingPackage) {
        // Hides the entries only when a view is attached. callingPackage is not used.
        if (view != null) {
            view.setOauthLoginVisible(15, false);
            view.setOauthIconVisible(false);
            view.setOauthIconLayoutVisible(false);
        }
    }

    @Override
    public void loadOauthConfig(String callingPackage) {
        // loadOauthConfig, queryOauthEntry and requestOauthConfig all delegate here, so each one
        // only hides the entries.
        initOauthConfig(callingPackage);
    }

    @Override
    public void queryOauthEntry(String callingPackage) {
        initOauthConfig(callingPackage);
    }

    @Override
    public void requestOauthConfig(String callingPackage) {
        initOauthConfig(callingPackage);
    }

    /** Watches incoming SMS and fills the login code into the view. */
    @Override
    public void registerSmsObserver() {
        // Registers only once, and only when the view is a PermissionCheckActivity, because
        // register needs one. Any other view gets no auto-filled code.
        if (smsObserver == null && view instanceof PermissionCheckActivity) {
            smsObserver = new SmsObserverNew(this, new VerifyHelper());
            smsObserver.register((PermissionCheckActivity) view);
        }
    }

    @Override
    public void onCodeReceived(String code) {
        // Codes that arrive after detachView are ignored.
        if (view != null) {
            view.fillVerifyCode(code);
        }
    }

    @Override
    public void onPageReady(boolean hasPhone) {
        VLog.d(TAG, "onPageReady, hasPhone=" + hasPhone);
    }

    @Override
    public void reportPageShow() {
        VLog.d(TAG, "reportPageShow");
    }

    @Override
    public void reportPageShow(boolean hasPhone) {
        VLog.d(TAG, "reportPageShow, hasPhone=" + hasPhone);
    }

    @Override
    public void reportQuestionClick() {
        VLog.d(TAG, "reportQuestionClick");
    }

    @Override
    public void reportHistoryItemClick() {
        VLog.d(TAG, "reportHistoryItemClick");
    }

    @Override
    public void reportHistoryDelete() {
        VLog.d(TAG, "reportHistoryDelete");
    }

    @Override
    public void reportHistoryListShow() {
        VLog.d(TAG, "reportHistoryListShow");
    }

    @Override
    public void reportLoginResult(boolean success, String errorCode) {
        VLog.d(TAG, "reportLoginResult, success=" + success + ", code=" + errorCode);
    }

    /**
     * Only forwards to reportLoginResult, which just logs.
     */
    @Override
    public void onLoginFinished(boolean success, String errorCode) {
        reportLoginResult(success, errorCode);
    }

    @Override
    public void detachView(LoginMsgContract.LoginMsgView view) {
        // The observer is unregistered before the view is dropped. The argument is not compared,
        // so whatever view is attached is cleared.
        if (smsObserver != null) {
            smsObserver.unregister();
            smsObserver = null;
        }
        this.view = null;
    }

    @Override
    public void detach(LoginMsgContract.LoginMsgView view) {
        // Same as detachView.
        detachView(view);
    }
}
