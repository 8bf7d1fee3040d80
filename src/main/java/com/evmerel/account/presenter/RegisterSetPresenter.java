/*
 * Drives the register steps of sending a code, checking it and setting the password, with each
 * request posted by OkHttpManager and each answer handled on the main thread. A correct code
 * chains straight into setPassword, using the randomNum from the check's answer. When the number
 * already has an account, one of three sign-in screens is opened instead. An optional SMS observer
 * fills in the received code. The view is the only shared state: detachView clears it, and every
 * posted runnable that uses it checks it for null first, so answers that arrive late are dropped.
 */
package com.evmerel.account.presenter;

import app.account.ui.PermissionCheckActivity;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.contract.RegisterSetContract;
import datamatrix.VerifyHelper;
import sms2.SmsCodeCallback;
import sms2.SmsObserver;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Presenter of the register code-and-password step. It uses the main version's register
 * addresses: the code is sent by sendVerifyCode, checked by v6p2, and the password set by v6p3.
 */
public class RegisterSetPresenter implements RegisterSetContract.Presenter {
    private static final String TAG = "RegisterSetPresenter";
    private static final String SEND_VERIFY_CODE_URL = "https://account.example/usrprd/v5/register/sendVerifyCode";
    private static final String CHECK_CODE_URL = "https://account.example/usrprd/v5/register/v6p2";
    private static final String SET_PASSWORD_URL = "https://usrsys.example/usrprd/v5/register/v6p3";
    private static final String GUIDE_URL = "https://accountinfo.example/userplatform/getBizConfig";
    /** The number already has an account (the main version's code). */
    private static final int CODE_ACCOUNT_EXISTS = 11104;

    private final String accountName;
    private final int registerType;
    /**
     * This is nulled by detachView, and each main-thread runnable checks it before use.
     */
    private RegisterSetContract.IView view;
    /**
     * This is non-null from the first listenVerifyCodeSms call until detachView, which keeps a
     * second observer from being registered.
     */
    private SmsObserver smsCodeReader;

    public RegisterSetPresenter(String accountName, RegisterSetContract.IView view, int registerType) {
        this.accountName = accountName;
        this.view = view;
        this.registerType = registerType;
    }

    @Override
    public void requestVerifyCode(String account, String phoneCode, String regionCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        // putIfNotEmpty leaves out null or empty values instead of sending them blank.
        putIfNotEmpty(params, "account", account);
        putIfNotEmpty(params, "regionCode", regionCode);
        putIfNotEmpty(params, "areaCode", phoneCode);
        OkHttpManager.getInstance().submitAsync(Method.POST, SEND_VERIFY_CODE_URL, params,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "requestVerifyCode onFailure", e);
                        showNetworkError();
                    }

                    @Override
                    public void onResponse(Response response, String body, final DataRsp<AccountInfoEx> rsp) {
                        // Only a parsed answer with a non-zero code shows its msg. A null rsp or
                        // code 0 posts nothing.
                        if (rsp != null && rsp.getCode() != 0) {
                            showMessage(rsp.getMsg());
                        }
                    }
                }, false);
    }

    @Override
    public void listenVerifyCodeSms() {
        // The observer registers on a PermissionCheckActivity, so other screens get no SMS
        // reading. A call made while one already exists returns.
        if (!(view instanceof PermissionCheckActivity) || smsCodeReader != null) {
            return;
        }
        smsCodeReader = new SmsObserver(new SmsCodeCallback() {
            @Override
            public void onCodeReceived(String code) {
                if (view != null) {
                    view.fillVerifyCode(code);
                }
                // The observer unregisters after the first code, but the field stays set, so later
                // calls return early until detachView clears it.
                smsCodeReader.unregister();
            }
        }, new VerifyHelper());
        // The instanceof check above guarantees that this cast holds.
        smsCodeReader.register((PermissionCheckActivity) view);
    }

    @Override
    public void register(final String account, final String regionCode, final String phoneCode, String code,
                         final String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        putIfNotEmpty(params, "account", account);
        putIfNotEmpty(params, "regionCode", regionCode);
        putIfNotEmpty(params, "areaCode", phoneCode);
        putIfNotEmpty(params, "code", code);
        OkHttpManager.getInstance().submitAsync(Method.POST, CHECK_CODE_URL, params,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "register check code onFailure", e);
                        showNetworkError();
                    }

                    @Override
                    public void onResponse(Response response, String body, final DataRsp<AccountInfoEx> rsp) {
                        // Each branch of onCodeChecked touches the view, so it is posted to the
                        // main thread.
                        MainHandlerHolder.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onCodeChecked(rsp, account, regionCode, phoneCode, password);
                            }
                        });
                    }
                }, false);
    }

    /** The code is right: set the password; or the number has an account: offer it. */
    private void onCodeChecked(DataRsp<AccountInfoEx> rsp, String account, String regionCode, String phoneCode,
                               String password) {
        // The screen may have detached while the request was in flight.
        if (view == null) {
            return;
        }
        // A null answer only closes the dialog and shows no message.
        if (rsp == null) {
            view.dismissLoadingDialog();
            return;
        }
        AccountInfoEx data = rsp.mData;
        // For example, code 0 with data keeps the dialog open and starts the password request.
        // That request's answer or failure handler closes the dialog.
        if (rsp.getCode() == 0 && data != null) {
            setPassword(account, data.getRandomNum(), password, regionCode, phoneCode);
            return;
        }
        view.dismissLoadingDialog();
        // The account-exists code is offered only when both the masked account and randomNum are
        // present; otherwise it falls through to the toast. The replay flag is tested first, so an
        // answer flagged for both replay and fast login opens the replay screen.
        if (rsp.getCode() == CODE_ACCOUNT_EXISTS && data != null
                && !TextUtils.isEmpty(data.getMaskAccount()) && !TextUtils.isEmpty(data.getRandomNum())) {
            if (data.isReplayAccount()) {
                view.openReplayAccount(data.getRandomNum(), data.getAvatar(), data.getMaskAccount(),
                        data.getNickname(), data.getRealName(), data.getRegisterDate());
            } else if (data.isSupportFastLogin()) {
                view.openFastLogin(data.getRandomNum(), data.getAvatar(), data.getMaskAccount());
            } else {
                view.openPwdLogin(data.getRandomNum(), data.getAvatar(), data.getMaskAccount());
            }
            return;
        }
        // Any other case, including code 0 with null data, shows the server's msg.
        view.showToast(0, rsp.getMsg());
    }

    private void setPassword(String account, String randomNum, String password, String regionCode, String phoneCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        putIfNotEmpty(params, "account", account);
        // The password enters params only through this helper, which writes its own keys.
        CommonParamsPassWordImpl.addCommonParams(password, params);
        putIfNotEmpty(params, "randomNum", randomNum);
        putIfNotEmpty(params, "regionCode", regionCode);
        putIfNotEmpty(params, "areaCode", phoneCode);
        OkHttpManager.getInstance().submitAsync(Method.POST, SET_PASSWORD_URL, params,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "register set password onFailure", e);
                        showNetworkError();
                    }

                    @Override
                    public void onResponse(Response response, String body, final DataRsp<AccountInfoEx> rsp) {
                        MainHandlerHolder.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (view == null) {
                                    return;
                                }
                                view.dismissLoadingDialog();
                                // Success needs both code 0 and data. A null rsp only closes the
                                // dialog.
                                if (rsp != null && rsp.getCode() == 0 && rsp.mData != null) {
                                    view.onLoginSuccess(rsp.mData);
                                } else if (rsp != null) {
                                    view.showToast(0, rsp.getMsg());
                                }
                            }
                        });
                    }
                }, false);
    }

    @Override
    public void requestGuideInfo() {
        // The guide request sends an empty parameter map.
        OkHttpManager.getInstance().submitAsync(Method.POST, GUIDE_URL, new HashMap<String, String>(),
                new CallBack<DataRsp<AccountInfoGuideBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "requestGuideInfo onFailure", e);
                        deliverGuide(null);
                    }

                    @Override
                    public void onResponse(Response response, String body, DataRsp<AccountInfoGuideBean> rsp) {
                        // A failure, a null rsp and a non-zero code all deliver null, so the
                        // screen is still sent on to the guide, with no bean.
                        deliverGuide(rsp != null && rsp.getCode() == 0 ? rsp.mData : null);
                    }
                }, false);
    }

    private void deliverGuide(final AccountInfoGuideBean bean) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.dismissLoadingDialog();
                    view.navigateToGuide(bean);
                }
            }
        });
    }

    @Override
    public void detachView(RegisterSetContract.IView view) {
        // Only the attached view is cleared, so a stale view passed in leaves the current one
        // alone. The SMS observer is released either way.
        if (this.view == view) {
            this.view = null;
        }
        if (smsCodeReader != null) {
            smsCodeReader.unregister();
            smsCodeReader = null;
        }
    }

    private void showMessage(final String msg) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Empty messages are skipped so that no blank toast appears.
                if (view != null && !TextUtils.isEmpty(msg)) {
                    view.showToast(0, msg);
                }
            }
        });
    }

    private void showNetworkError() {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.dismissLoadingDialog();
                    // The text is read through BaseLib's context, so no view context is needed.
                    view.showToast(0, BaseLib.getContext().getString(R.string.get_data_network_error));
                }
            }
        });
    }

    private static void putIfNotEmpty(HashMap<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
