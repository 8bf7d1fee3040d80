/*
 * Drives a fingerprint verification dialog inside the shared account-verify flow. The constructor
 * works out the switch-method button from the presenter's method list, shows the auth dialog with
 * this object as listener, and starts a query for the stored fingerprint record, which
 * BioKeyUpdateListener writes into fingerprintInfo. Auth callbacks either dismiss and pass the
 * result to verify2, or route errors to the limited-attempt path or a method switch. verify2 posts
 * FingerSafeCheckTask, which runs submitBioVerify 100 ms later. initViewIfPresent cancels the
 * in-flight request and detaches the listener.
 */
package com.evmerel.account.feature.verify.presenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import collection.CollectionUtils;
import app.factory.AccountVerifyDialogFactory;
import fingerprint.AvatarConfig;
import fingerprint.FingerprintAccountManager;
import app.switchui.CommonUtils;
import app.account.view.AccountView;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.verify.dialog.BaseVerifyDialog;
import app.verify.view.AbstractVerifyView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;

/**
 * 指纹校验的presenter
 */
@TargetApi(23)
public class BioVerifyDialogPresenter extends BaseVerifyDialogPresenter implements FingerprintAccountManager.AuthListener {
    /**
     * Taken from the launching activity's "verifyContent" and "verifytips" extras; used as dialog
     * text only for verifyType 11 or 12.
     */
    public String verifyContent;
    public String verifyTips;
    public final int verifyType;
    /**
     * Written by BioKeyUpdateListener; while it is null, verify2 sends nothing.
     */
    public FingerprintInfoBean fingerprintInfo;

    /**
     * Shows the fingerprint dialog and supplies the session id (getOpId) used for API 31+
     * verification.
     */
    public final FingerprintAccountManager authDialog;
    public final AccountBioManager bioManager;
    public final String openId;

    /**
     * Future of the last request posted by submitBioVerify, cancelled in initViewIfPresent.
     */
    public Future<okhttp3.Call> pendingRequest2;
    /**
     * Set in the constructor: with exactly one other method, switchWayAvailable is true and
     * switchWayMethodId names it; with several, only switchWayText is set.
     */
    public boolean switchWayAvailable = false;
    public String switchWayText = "";
    public Integer switchWayMethodId = 0;

    /**
     * Order matters. The switch text is built before the dialog config reads it. verifyContent and
     * verifyTips are read before getDialogMessage, which uses verifyContent for verifyType 11 or
     * 12. getDialogMessage is virtual, so a subclass's version supplies the text here.
     */
    public BioVerifyDialogPresenter(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
        this.verifyType = presenter.scene.verifyType;

        try {
            // Method 1 is removed before counting. E.g. [1, 3] becomes [3], a direct switch to
            // method 3 titled by its resource. [1, 3, 4] becomes [3, 4], generic text and no
            // direct target. [1] becomes empty and leaves switchWayText empty.
            ArrayList<Integer> methodList = this.presenter.getVerifyMethodList();
            if (CollectionUtils.isNotEmpty(methodList)) {

                // 弹框内不提供切换到方式1
                int selfIdx = methodList.indexOf(1);
                if (selfIdx >= 0) {
                    methodList.remove(selfIdx);
                }

                if (methodList.size() == 1) {
                    switchWayAvailable = true;
                    switchWayMethodId = methodList.get(0);
                    switchWayText = BaseLib.getContext().getString(AccountVerifyDialogFactory.getVerifyMethodTitleRes(switchWayMethodId.intValue()));
                } else if (methodList.size() > 1) {
                    switchWayAvailable = false;
                    switchWayText = BaseLib.getContext().getString(R.string.switch_to_other_verify_way);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and construction continues with whatever switch state was
            // set so far.
            VLog.e("BioVerifyDialogPresenter", "initSwitchWayBtn()", e);
        }

        AbstractVerifyView verifyView = this.view;
        if (verifyView != null) {
            AccountVerifyActivity activity = verifyView.activity;
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    this.verifyContent = intent.getStringExtra("verifyContent");
                    this.verifyTips = intent.getStringExtra("verifytips");
                }
            }
        }

        AvatarConfig.FingerVerifyConfig configBuilder = new AvatarConfig.FingerVerifyConfig();

        Context context = (Context) this.target;
        // For verifyType 11 or 12 the title is verifyTips when present, else the finger_verify
        // string; other types use identify_title.
        if (verifyType == 11 || verifyType == 12) {
            String title = TextUtils.isEmpty(verifyTips) ? context.getString(R.string.finger_verify) : verifyTips;
            configBuilder.title = title;
        } else {
            configBuilder.title = context.getString(R.string.identify_title);
        }
        String message = getDialogMessage();
        configBuilder.description = message;

        // Without switch text the negative button is a plain cancel reporting 10005. With switch
        // text it carries that label and reports 10007, which onError handles as a switch click.
        String switchWayNegText = switchWayText;
        if (TextUtils.isEmpty(switchWayText)) {
            switchWayNegText = ((Context) this.target).getString(R.string.sdkplugin_cancel_btn);
        }
        configBuilder.cancelButtonText = switchWayNegText;

        int resultCode = !TextUtils.isEmpty(switchWayText) ? 10007 : 10005;
        configBuilder.cancelErrorCode = resultCode;

        String resultMsg = !TextUtils.isEmpty(switchWayText) ? "bio dialog switch to other verify way..." : "user click cancel btn !!!";
        configBuilder.cancelErrorMessage = resultMsg;

        // Visibility is forced on only when switch text exists; otherwise the config's own default
        // applies.
        if (!TextUtils.isEmpty(switchWayText)) {
            configBuilder.cancelButtonVisible = true;
        }

        this.authDialog = new FingerprintAccountManager();

        this.authDialog.showDialog(configBuilder);
        this.authDialog.setListener(this);

        bioManager = new AccountBioManager();

        // This openId keys the stored token and challenge in onSuccess and the fingerprint-record
        // query below.
        this.openId = BBKAccountManager.getInstance().getUserData("openid");

        // A failure to start the query is logged and leaves fingerprintInfo null, so later
        // successful scans send nothing.
        try {
            FingerprintLoginOperator fingerOperator = new FingerprintLoginOperator(BaseLib.getContext());
            FingerprintLoginOperator.OnQueryFingerDataListener dataListener = new BioKeyUpdateListener(this);
            fingerOperator.queryFingerprintInfo(openId, null, dataListener);
        } catch (Exception e) {
            VLog.e("BioVerifyDialogPresenter", "getFingerprintInfo()", e);
        }
    }

    /**
     * Returns when view or pendingRequest is null. On API 31 (Build.VERSION_CODES.S) and above,
     * the scan is checked through AccountBioManager with the stored token and challenge. The
     * dialog is then dismissed and bioId and respBuf go to verify2. Below that, it dismisses and
     * passes fingerId as bioId.
     */
    @TargetApi(31)
    @Override
    public void onSuccess(int fingerId) {
        DeviceCodeLogUtils.logInfo(fingerId, "onFingerVerifySucceeded(),fingerId=", "BioVerifyDialogPresenter");

        if (view == null || pendingRequest == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CommonUtils.logByMode("BioVerifyDialogPresenter", "above 12, user bio sdk verify ...");
            long curSessionId = this.authDialog.fingerprintImpl.getOpId();

            String openId = this.openId;
            String sdkToken = AccountPreferencesHelper.getUserStringPrefixed(openId, "sdk_token");
            String sdkChallenge = AccountPreferencesHelper.getUserStringPrefixed(openId, "sdk_challenge");

            // Missing token or challenge ends the flow here without dismissing the dialog.
            if (TextUtils.isEmpty(sdkToken) || TextUtils.isEmpty(sdkChallenge)) {
                CommonUtils.logByMode("BioVerifyDialogPresenter", "sdkToken or challengeString is null !!!");
                return;
            }

            // Stored as decimal text; non-numeric content makes parseLong throw.
            long challenge = Long.parseLong(sdkChallenge);

            VLog.i("BioVerifyDialogPresenter", "challenge=" + challenge + ",curSessionId=" + curSessionId);

            bioManager.verifyFingerprint(challenge, sdkToken, curSessionId, new AccountBioManager.VerifyCallback() {
                @Override
                public final void onResult(int bioId, String respBuf) {
                    // pendingRequest is read again when the result arrives; if it is null by then,
                    // the result is dropped.
                    BaseVerifyDialog dialog = BioVerifyDialogPresenter.this.pendingRequest;
                    if (dialog == null) {
                        return;
                    }
                    // dismissPreserving(true) is used on every path that continues the flow; false
                    // appears only in the catch-all branches of onError and onActivityResult.
                    dialog.dismissPreserving(true);

                    HashMap<String, String> resultParams = new HashMap<>();
                    resultParams.put("bioId", String.valueOf(bioId));
                    // A null respBuf is left out, so sdkResp is then not sent.
                    if (respBuf != null) {
                        resultParams.put("respBuf", respBuf);
                    }

                    verify2(resultParams);
                }
            });
        } else {
            CommonUtils.logByMode("BioVerifyDialogPresenter", "below 12, server verify ...");

            BaseVerifyDialog dialog = this.pendingRequest;
            if (dialog == null) {
                return;
            }
            dialog.dismissPreserving(true);

            HashMap<String, String> resultParams = new HashMap<>();
            resultParams.put("bioId", String.valueOf(fingerId));
            verify2(resultParams);
        }
    }

    /**
     * A single failed match is reported with reason -99999 and result "no"; this method does not
     * dismiss the dialog.
     */
    @TargetApi(31)
    @Override
    public final void onFailed() {
        reportVerifyResult(-99999, false);
    }

    /**
     * Ignored when pendingRequest or view is null. Codes 7 and 9 dismiss and go to
     * handleVerifyLimited. 10007, the cancelErrorCode set when switch text exists, reports the
     * click and then moves to switchWayMethodId or starts another verify screen with request 2000.
     * Any other code dismisses with false.
     */
    @TargetApi(31)
    @Override
    public final void onError(int errMsgId, CharSequence errString) {
        VLog.i("BioVerifyDialogPresenter", "onAuthenticationError errMsgId=" + errMsgId + ",errString=" + errString);

        BaseVerifyDialog dialog = this.pendingRequest;
        if (dialog == null) {
            return;
        }
        AbstractVerifyView view = this.view;
        if (view != null) {
            if (errMsgId == 7 || errMsgId == 9) {
                dialog.dismissPreserving(true);
                handleVerifyLimited();
                return;
            }
            if (errMsgId == 10007) {
                // 10007：点击了切换验证方式按钮
                reportVerifySwitchClick();

                this.pendingRequest.dismissPreserving(true);
                if (switchWayAvailable) {
                    Integer switchWayMethodId = this.switchWayMethodId;
                    this.presenter.onVerifyStateChanged(switchWayMethodId);
                } else {
                    // Without a single switch target, startVerifyForResult is called with a null
                    // argument and request code 2000.
                    view.startVerifyForResult(null, 2000);
                }
                return;
            }
            dialog.dismissPreserving(false);
        }
    }

    /**
     * Only results whose requestCode equals sequenceId + 200000 are handled, e.g. sequenceId 4
     * expects 200004. resultCode -1 (Activity.RESULT_OK) continues with the returned Intent, and
     * 7, 9 and 1002 go to the limited path. 1003 acts like the switch button, and anything else
     * dismisses with false.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.logByMode("BioVerifyDialogPresenter", "onActivityResult() enter");
        VLog.i("BioVerifyDialogPresenter", "requestCode=" + requestCode + ",resultCode=" + resultCode);

        BaseVerifyDialog dialog = this.pendingRequest;
        if (dialog == null) {
            return;
        }
        if (200000 == requestCode - this.sequenceId) {
            if (resultCode == -1) {
                handleVerifyIntent(data);
            } else if (resultCode == 7 || resultCode == 9 || resultCode == 1002) {
                dialog.dismissPreserving(true);
                handleVerifyLimited();
            } else if (resultCode == 1003) {
                reportVerifySwitchClick();
                this.pendingRequest.dismissPreserving(true);

                if (switchWayAvailable) {
                    Integer methodId = this.switchWayMethodId;
                    this.presenter.onVerifyStateChanged(methodId);
                } else if (view != null) {
                    view.startVerifyForResult(null, 2000);
                }
            } else {
                dialog.dismissPreserving(false);
            }
        }
    }

    /**
     * After the parent's handling, it cancels the request stored by submitBioVerify and clears the
     * auth listener so later sensor callbacks no longer reach this presenter.
     */
    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        app.ui.listeners.BasePresenter.cancelFuture(this.pendingRequest2);

        FingerprintAccountManager fingerprintAccountManager = this.authDialog;
        if (fingerprintAccountManager != null) {
            fingerprintAccountManager.setListener(null);
        }
    }

    /**
     * 处理返回的Intent，进行下一步的验证
     */
    public void handleVerifyIntent(Intent data) {
        // Dismisses first, then sends the bioId extra (0 when absent) through verify2; a null
        // Intent dismisses without sending.
        BaseVerifyDialog dialog = this.pendingRequest;
        if (dialog == null) {
            return;
        }
        dialog.dismissPreserving(true);
        if (data != null) {
            int bioId = data.getIntExtra("bioId", 0);
            HashMap<String, String> resultParams = new HashMap<>();
            resultParams.put("bioId", String.valueOf(bioId));
            verify2(resultParams);
        }
    }

    /**
     * Moves the flow on from fingerprint: when view is set, it asks the presenter for the next
     * available method, applies it through handleVerifyMethodsResult and shows the
     * finger_logout_freeze layout. The report with the offered methods is sent whether or not view
     * is null.
     */
    public final void handleVerifyLimited() {
        VLog.i("BioVerifyDialogPresenter", "onBioVerifyLimited()");

        Intent data = new Intent();
        data.putExtra("verifyMethod", 1);
        AccountVerifyPresenter presenter = this.presenter;
        if (view != null) {
            int methodId = presenter.getNextAvailableVerifyMethod2();
            CommonUtils.logByMode("BioVerifyDialogPresenter", "methodId=" + methodId);

            AccountVerifyPresenter.handleVerifyMethodsResult(presenter, methodId);
            view.setLayoutMode(R.string.finger_logout_freeze, 0);
        }

        HashMap<String, String> paramsMap = presenter.createParams();
        paramsMap.put("ava_way", presenter.getVerifyMethodNames());
        // A fresh ReportHelper is used here, not the inherited reporter field.
        ReportHelper reportHelper = new ReportHelper();
        ReportSingleton.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.FINGER_VERIFY_MORE_TIMES_TOAST_SHOW, paramsMap);
    }

    /**
     * 指纹验证成功后，进行风控的验证
     */
    @Override
    public final void verify2(HashMap<String, String> params) {
        // Needs both view and fingerprintInfo; it then clears the account name on the view and
        // posts FingerSafeCheckTask, so submitBioVerify runs on the main handler about 100 ms
        // later with the same params.
        VLog.i("BioVerifyDialogPresenter", "----------doFingerSafeCheck()-----------");
        AbstractVerifyView view = this.view;
        if (view == null) {
            VLog.i("BioVerifyDialogPresenter", "-------mView is null !!!----------");
            return;
        }

        if (fingerprintInfo == null) {
            VLog.i("BioVerifyDialogPresenter", "-------mFingerprintInfoBean is null !!!----------");
            return;
        }

        view.setAccountName("");
        MainHandlerHolder.getMainHandler().postDelayed(new FingerSafeCheckTask(this, params), 100);
    }

    /**
     * 向后台发送指纹验证的请求
     */
    public void submitBioVerify(HashMap<String, String> params) {
        // Builds the verify request from the copied scene parameters, bizCode, randomNum from the
        // shared scene's sourceTag, bioId/bioType, bioKey, openid and, when respBuf exists,
        // sdkResp. The view adds its fields through buildRequest before the POST with
        // BioVerifyCallBack.
        if (view == null) {
            VLog.i("BioVerifyDialogPresenter", "-------mView is null !!!----------");
            return;
        }
        String bioIdStr = params.get("bioId");
        // bioId defaults to 0 when the key is absent; a non-numeric value makes parseInt throw.
        int bioId = 0;
        if (bioIdStr != null) {
            bioId = Integer.parseInt(bioIdStr);
        }
        String respBuf = params.get("respBuf");
        VLog.i("BioVerifyDialogPresenter", "bioId=" + bioId);
        VLog.i("BioVerifyDialogPresenter", "sdkResp isEmpty=" + TextUtils.isEmpty(respBuf));
        BaseVerifyScene scene = this.scene;
        HashMap<String, String> paramsMap = new HashMap<>(scene.buildParams(params));
        paramsMap.put("bizCode", scene.getBizCode());

        AccountVerifyPresenter presenter = this.presenter;
        if (presenter != null) {
            BaseVerifyScene presenterScene = presenter.scene;
            if (presenterScene != null) {
                String randomNum = presenterScene.sourceTag;
                androidx.viewpager2.adapter.LogHelpers.logValue("randomNum=", randomNum, "BioVerifyDialogPresenter");
                UrlHelpers.putParamIfAbsent("randomNum", randomNum, paramsMap);
            }
        }
        androidx.appcompat.widget.RequestParamTextHelpers.putTwo(bioId, paramsMap, "bioId", "bioType", "0");

        // fingerprintInfo is not checked here; verify2 is the step that returns while it is null,
        // so calls should go through verify2.
        paramsMap.put("bioKey", fingerprintInfo.getBioKey());
        paramsMap.put("openid", openId);
        VLog.i("BioVerifyDialogPresenter", "sdkResp isEmpty=" + TextUtils.isEmpty(respBuf));
        UrlHelpers.putParamIfAbsent("sdkResp", respBuf, paramsMap);

        view.buildRequest(paramsMap);
        this.pendingRequest2 = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/common/verifyFingerPrintNotLogin", paramsMap,
                new BioVerifyCallBack(this), false);
    }

    /**
     * Called from the constructor for the dialog description. For verifyType 11 or 12 it is
     * verifyContent, or a default string when that is empty; otherwise a message formatted with
     * the device brand and display account.
     */
    public String getDialogMessage() {
        Context context = (Context) this.target;
        int i = this.verifyType;
        String message;
        if (i == 11 || i == 12) {
            message = TextUtils.isEmpty(this.verifyContent) ? context.getString(R.string.bio_and_lockscreen_base_dialog_content) : this.verifyContent;
        } else {
            message = context.getString(R.string.token_bio_dialog_msg,
                    DeviceInfo.brand, BBKAccountManager.getInstance().getDisplayAccount());
        }
        return message;
    }
}
