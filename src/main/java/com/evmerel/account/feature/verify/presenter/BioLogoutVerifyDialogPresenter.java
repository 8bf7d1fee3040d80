/*
 * Handles fingerprint verification for the logout flow by overriding parts of the shared
 * fingerprint presenter. A successful scan, or an Intent returned from another screen, goes
 * straight to submitBioVerify. That method builds the request from the scene, the fingerprint
 * record and openId and posts it with BioLogoutVerifyCallBack. Unlike the parent, the returned
 * Future is not kept in pendingRequest2. The dialog message depends on the find-phone state of the
 * scene and of the hosting activity.
 */
package com.evmerel.account.feature.verify.presenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import findphone.FindPhoneHelper;
import app.switchui.CommonUtils;
import app.verify.view.AbstractVerifyView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * 指纹校验的presenter，注销场景
 */
public final class BioLogoutVerifyDialogPresenter extends BioVerifyDialogPresenter {
    /**
     * Logout variant of the fingerprint dialog. Its success paths submit directly to
     * submitBioVerify, so the dialog is not dismissed and verify2's loading step is skipped.
     */
    public BioLogoutVerifyDialogPresenter(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    /**
     * Returns at once when view or pendingRequest is null. On API 31 (Build.VERSION_CODES.S) and
     * above, the auth dialog's session id and the token and challenge stored for openId go to
     * AccountBioManager, and its bioId and respBuf are submitted. Below that, the raw fingerId
     * alone is submitted as bioId.
     */
    @Override
    @TargetApi(31)
    public final void onSuccess(int fingerId) {
        DeviceCodeLogUtils.logInfo(fingerId, "onFingerVerifySucceeded(),fingerId=", "BioLogoutVerifyDialogPresenter");

        if (view == null || pendingRequest == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CommonUtils.logByMode("BioLogoutVerifyDialogPresenter", "above 12, user bio sdk verify ...");
            long curSessionId = authDialog.fingerprintImpl.getOpId();

            String openId = this.openId;
            String sdkToken = AccountPreferencesHelper.getUserStringPrefixed(openId, "sdk_token");
            String sdkChallenge = AccountPreferencesHelper.getUserStringPrefixed(openId, "sdk_challenge");

            // If either stored value is empty the success is dropped: nothing is sent and the
            // dialog is left as it is.
            if (TextUtils.isEmpty(sdkToken) || TextUtils.isEmpty(sdkChallenge)) {
                CommonUtils.logByMode("BioLogoutVerifyDialogPresenter", "sdkToken or challengeString is null !!!");
                return;
            }

            // The challenge is stored as decimal text; non-numeric content makes Long.parseLong
            // throw NumberFormatException.
            long challenge = Long.parseLong(sdkChallenge);

            VLog.i("BioLogoutVerifyDialogPresenter", "challenge=" + challenge + ",curSessionId=" + curSessionId);

            bioManager.verifyFingerprint(challenge, sdkToken, curSessionId, new AccountBioManager.VerifyCallback() {
                @Override
                public final void onResult(int bioId, String respBuf) {
                    HashMap<String, String> resultParams = new HashMap<>();
                    resultParams.put("bioId", String.valueOf(bioId));
                    // A null respBuf is left out, so sdkResp is then not sent.
                    if (respBuf != null) {
                        resultParams.put("respBuf", respBuf);
                    }
                    // This callback does not re-check pendingRequest; submitBioVerify does that
                    // check itself.
                    submitBioVerify(resultParams);
                }
            });
        } else {
            CommonUtils.logByMode("BioLogoutVerifyDialogPresenter", "below 12, server verify ...");

            HashMap<String, String> resultParams = new HashMap<>();
            resultParams.put("bioId", String.valueOf(fingerId));
            submitBioVerify(resultParams);
        }
    }

    /**
     * 向后台发送指纹验证的请求
     */
    @Override
    public final void submitBioVerify(HashMap<String, String> params) {
        // Results arriving while view or pendingRequest is null are dropped.
        if (view == null || pendingRequest == null) {
            return;
        }
        // bioId defaults to 0 when the key is absent; e.g. "7" parses to 7, while a non-numeric
        // value throws NumberFormatException.
        String bioIdStr = params.get("bioId");
        int bioId = 0;
        if (bioIdStr != null) {
            bioId = Integer.parseInt(bioIdStr);
        }
        String respBuf = params.get("respBuf");
        VLog.i("BioLogoutVerifyDialogPresenter", "bioId=" + bioId);
        VLog.i("BioLogoutVerifyDialogPresenter", "sdkResp isEmpty=" + TextUtils.isEmpty(respBuf));
        BaseVerifyScene scene = this.scene;
        // The scene's parameters are copied into a new map, so the puts below do not write into
        // the map buildParams returned.
        HashMap<String, String> paramsMap = new HashMap<>(scene.buildParams(params));
        paramsMap.put("bizCode", scene.getBizCode());

        AccountVerifyPresenter presenter = this.presenter;
        if (presenter != null) {
            BaseVerifyScene presenterScene = presenter.scene;
            if (presenterScene != null) {
                // The shared scene's sourceTag is sent as randomNum; this step is skipped when
                // presenter or its scene is null.
                String randomNum = presenterScene.sourceTag;
                androidx.viewpager2.adapter.LogHelpers.logValue("randomNum=", randomNum, "BioLogoutVerifyDialogPresenter");
                UrlHelpers.putParamIfAbsent("randomNum", randomNum, paramsMap);
            }
        }
        androidx.appcompat.widget.RequestParamTextHelpers.putTwo(bioId, paramsMap, "bioId", "bioType", "0");

        // fingerprintInfo is filled by BioKeyUpdateListener; without it no request is sent.
        if (fingerprintInfo == null) {
            VLog.i("BioLogoutVerifyDialogPresenter", "fingerprintInfo is null");
            return;
        }
        paramsMap.put("bioKey", fingerprintInfo.getBioKey());
        paramsMap.put("openid", openId);
        VLog.i("BioLogoutVerifyDialogPresenter", "sdkResp isEmpty=" + TextUtils.isEmpty(respBuf));
        UrlHelpers.putParamIfAbsent("sdkResp", respBuf, paramsMap);

        // The view adds its own fields before the POST. The returned Future is not stored in
        // pendingRequest2, so initViewIfPresent does not cancel it.
        view.buildRequest(paramsMap);
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/common/verifyFingerPrintNotLogin", paramsMap,
                new BioLogoutVerifyCallBack(this), false);
    }

    /**
     * Called from the parent constructor to fill the dialog description, so it reads only
     * presenter and target, never fields of this class. A find-phone timeout in the scene gives
     * the identify tips with the display account. Otherwise it gives the logout message with
     * brand, account and find-phone app label, replaced by a fixed tips string when the activity
     * was opened from find-phone tips.
     */
    @Override
    public final String getDialogMessage() {
        AccountVerifyPresenter presenter = this.presenter;
        boolean isFindPhoneTimeout = presenter.scene.isFindPhoneTimeout();
        Context context = (Context) this.target;
        if (isFindPhoneTimeout) {
            return context.getString(R.string.verify_identify_finger_tips,
                    BBKAccountManager.getInstance().getDisplayAccount());
        }
        String message = context.getString(R.string.finger_logout_dialog_msg,
                DeviceInfo.brand,
                BBKAccountManager.getInstance().getDisplayAccount(),
                FindPhoneHelper.getFindPhoneAppLabel(BaseLib.getContext()));

        AbstractVerifyView presenterView = presenter.view;
        if (presenterView != null && presenterView.activity != null) {
            AccountVerifyActivity activity = presenterView.activity;
            if (activity.isFromFindPhoneTips) {
                message = context.getString(R.string.logout_dialog_finger_tips);
            }
        }
        return message;
    }

    /**
     * 处理返回的Intent，进行下一步的校验
     */
    @Override
    public final void handleVerifyIntent(Intent data) {
        // Unlike the parent, the dialog is not dismissed here; a null Intent is ignored, and a
        // missing bioId extra is sent as 0.
        if (data != null) {
            int bioId = data.getIntExtra("bioId", 0);
            HashMap<String, String> resultParams = new HashMap<>();
            resultParams.put("bioId", String.valueOf(bioId));
            submitBioVerify(resultParams);
        }
    }
}
