/*
 * Handles the carrier verification token result during one-key login and, on success, sends the
 * token to the mobile verify endpoint with a MnoTokenVerifyCallback. Success and failure both
 * first record the token fetch time and clear stage flag 65536, then do nothing if login has
 * stopped or the carrier verify step is already marked done. A failure within 2000 ms of the start
 * is retried once with this same callback; a later or repeated failure, like a success result with
 * a wrong code, goes to onMnoTokenStepFailed.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.helper.iccid.IccIdLoginAuthKeyManager;
import com.evmerel.account.base.libwrapper.UVerifyWrapper;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.login.bean.OneKeyLoginTypeBean;
import com.umeng.umverify.model.UMTokenRet;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.ui.listeners.BasePresenter;
import app.switchui.CommonUtils;

public final class MnoTokenCallback implements UVerifyWrapper.VerifyTokenCallback {

    public final LoginOneKeyPresenter presenter;

    /**
     * Start of the whole token fetch, used for mnoGetTokenCost and the 2000 ms retry window; it is
     * final, so it is not reset on retry.
     */
    public final long startTime;
    /**
     * Used only for the token cost logged on success.
     */
    public final long tokenStartTime;
    public final String phoneNumber;
    /**
     * Passed on as the request code in failure reports and also used as the SIM card id for the
     * verify timeout runnable.
     */
    public final int requestCode;
    public final String tokenTag;
    /**
     * Subscription id passed to getVerifyToken on retry, narrowed to int.
     */
    public final long subId;

    /**
     * 第一次失败时可以重试一次，第二次失败则宣告无效
     */
    public boolean retryAllowed = true;

    public MnoTokenCallback(LoginOneKeyPresenter presenter, long timing, long tokenStartTime, String phoneNumber, int requestCode, String tokenTag, long subId) {
        this.presenter = presenter;
        this.startTime = timing;
        this.tokenStartTime = tokenStartTime;
        this.phoneNumber = phoneNumber;
        this.requestCode = requestCode;
        this.tokenTag = tokenTag;
        this.subId = subId;
    }

    @Override
    public void onSuccess(UMTokenRet result) {
        // 记录token获取耗时
        presenter.mnoGetTokenCost = System.currentTimeMillis() - startTime;
        presenter.removeLoginStageFlag(65536);
        if (!presenter.isDoingLogin() || presenter.isMnoVerifyDone()) {
            // 登录终止了或者已经标记完成了
            CommonUtils.logByMode("LoginOneKeyPresenter", "getVerifyToken onTokenSuccess, already mark done. skip");
        } else {
            // Only the code "600000" lets the flow continue; a null result or any other code is a
            // token-step failure. The error code falls back to "-10101" when the result or its
            // code is null or empty, so a result with code "" reports "-10101".
            if (result == null || !TextUtils.equals(result.getCode(), "600000")) {
                String errCode = "-10101";
                if (result != null && !TextUtils.isEmpty(result.getCode())) {
                    errCode = result.getCode();
                }
                StringBuilder builder = new StringBuilder("getVerifyToken code not right: ");
                androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(result != null ? result.getCode() : "check null.", "LoginOneKeyPresenter",
                        builder);
                presenter.onMnoTokenStepFailed(requestCode, errCode, tokenTag);
            } else {
                long tokenCostTime = System.currentTimeMillis() - tokenStartTime;
                String token = result.getToken();
                CommonUtils.logByMode("LoginOneKeyPresenter", "getVerifyToken onTokenSuccess, cost: " + tokenCostTime);
                VLog.i("LoginOneKeyPresenter", "do mno token verify");
                // Stage flag 131072 is added and the login type is set to 3 before the cancel
                // check, so both are recorded even when the verify is then cancelled.
                presenter.addLoginStageFlag(131072);
                OneKeyLoginTypeBean oneKeyLoginTypeBean = presenter.loginTypeBean;
                oneKeyLoginTypeBean.setLoginType(3);
                // loginState 2 is treated as cancelled and reported as a verify-step failure with
                // reason cancel_background_mno, without sending a request.
                if (presenter.loginState == 2) {
                    // 已经取消登录了
                    CommonUtils.logByMode("LoginOneKeyPresenter", "doMNOTokenVerifyRequest, login canceled. cancel verify");
                    presenter.onMnoVerifyStepFailed(requestCode, "cancel_background_mno", tokenTag);
                } else {
                    boolean isForceInCellular;
                    boolean isRetryInCellular;
                    int simCardID = requestCode;
                    presenter.mnoVerifyTimeoutRunnable.simId = simCardID;
                    presenter.mnoVerifyTimeoutRunnable.uuid = tokenTag;
                    // Arms a 60-second timeout for the verify request, tagged with the SIM id and
                    // tag, then cancels and clears the iccid and polling futures so they stop once
                    // verify starts.
                    MainHandlerHolder.getMainHandler().postDelayed(presenter.mnoVerifyTimeoutRunnable, 60000L);
                    BasePresenter.cancelFuture(presenter.iccidFuture);
                    presenter.iccidFuture = null;
                    BasePresenter.cancelFuture(presenter.pollingFuture);
                    presenter.pollingFuture = null;
                    // Forcing cellular needs cellular to be ready plus at least one of: the
                    // presenter allows it, the iccid request has not responded and no login result
                    // was reported, or the iccid or up-SMS step took over 1000 ms. For example,
                    // iccidCostTime 1200 with cellular ready forces cellular.
                    isForceInCellular = OkHttpManager.getInstance().isCellularReady() &&
                            (presenter.checkAllowForceInCellular() ||
                                    (!presenter.isIccidRequestResponse && !presenter.loginResultReported) ||
                                    presenter.iccidCostTime > 1000 ||
                                    presenter.upSmsCostTime > 1000);
                    CommonUtils.logByMode("LoginOneKeyPresenter", "mIsIccidRequestResponse: " + presenter.isIccidRequestResponse
                            + "; " + "mIsUpSmsNumRequestResponse: " + presenter.loginResultReported +
                            "; " + "mCostIccid: " + presenter.iccidCostTime +
                            "; " + "mCostUpSmsNum: " + presenter.upSmsCostTime);
                    // Retry over cellular is considered only when cellular is not forced, so the
                    // two flags are never both true.
                    isRetryInCellular = !isForceInCellular && presenter.checkAllowRetryInCellular();
                    if (isForceInCellular) {
                        presenter.forceInCellular = true;
                        presenter.setFallbackApiIfEmpty("mnoTokenVerifyRequest");
                    }
                    CommonUtils.logByMode("LoginOneKeyPresenter", "doMNOTokenVerifyRequest, "
                            + "isForceInCellular: " + isForceInCellular + "; " + "isRetryInCellular: " + isRetryInCellular);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("areaCode", "86");
                    params.put("mobileVerifytoken", token);
                    params.put("phoneNumber", phoneNumber);
                    params.put("bizCode", FunctionUtils.isInSetupWizard(presenter.loginScene) ? "BC0065" : "BC0105");
                    params.put("isBarrierFree", FunctionUtils.sMIsTalkbackEnable ? "1" : "0");
                    if (presenter.activity != null) {
                        presenter.activity.buildRequest(params);
                    }
                    boolean isKeyExist = IccIdLoginAuthKeyManager.getInstance().isIccIdAuthKeyExist(oneKeyLoginTypeBean.getCurrentIccid());
                    androidx.fragment.app.BuilderParamLogHelpers.logValue("isKeyExist:", "LoginOneKeyPresenter", isKeyExist);
                    // 秘钥存在时添加iccid鉴权参数
                    if (isKeyExist) {
                        presenter.putIccidAuthParams(tokenTag, params);
                    }

                    presenter.addCoolingOffParams(params);

                    // The verify callback gets its own copy of the parameters, separate from the
                    // map passed to the request.
                    HashMap<String, String> finalParams = new HashMap<>(params);
                    long verifyStartTime = System.currentTimeMillis();
                    presenter.mnoVerifyFuture = OkHttpManager.getInstance().submitAsyncWithRetry(Method.POST,
                            "https://usrsys.example/usrprd/v5/mobile/verify", params,
                            new MnoTokenVerifyCallback(presenter, verifyStartTime, requestCode, tokenTag, finalParams),
                            isRetryInCellular, isForceInCellular);
                }
            }
        }
    }

    @Override
    public void onFailure(UMTokenRet result) {
        presenter.mnoGetTokenCost = System.currentTimeMillis() - startTime;
        presenter.removeLoginStageFlag(65536);
        if (!presenter.isDoingLogin() || presenter.isMnoVerifyDone()) {
            CommonUtils.logByMode("LoginOneKeyPresenter", "getVerifyToken onTokenFailed, already mark done. skip");
        } else {
            // 首次失败且耗时较短时重试一次
            if (retryAllowed && presenter.mnoGetTokenCost < 2000) {
                CommonUtils.logByMode("LoginOneKeyPresenter", "getVerifyToken onTokenFailed, retry.");
                // Cleared before retrying so the retry's own failure takes the failure path; flag
                // 65536 is set again because each callback clears it.
                retryAllowed = false;
                presenter.addLoginStageFlag(65536);
                // Reuses this callback, so startTime stays at the first attempt and the retry's
                // mnoGetTokenCost covers both attempts.
                UVerifyWrapper.getInstance().getVerifyToken((int) subId, this);
            } else {
                if (result != null) {
                    VLog.e("LoginOneKeyPresenter", "get t failed: " + result.getMsg() + "; code: " + result.getCode());
                } else {
                    VLog.e("LoginOneKeyPresenter", "get t failed. check null.");
                }
                // Same fallback as on success: "-10101" unless the result carries a non-empty
                // code.
                String errCode = "-10101";
                if (result != null && !TextUtils.isEmpty(result.getCode())) {
                    errCode = result.getCode();
                }
                presenter.onMnoTokenStepFailed(requestCode, errCode, tokenTag);
            }
        }
    }
}
