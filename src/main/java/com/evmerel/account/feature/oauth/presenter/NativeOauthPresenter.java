/*
 * Drives a native OAuth consent screen. It reads the request parameters from the launching intent
 * and the signed-in account, fetches the requesting client's details for the view, then obtains an
 * authorization code or access token. The outcome goes both into the activity result and to the
 * PendingOauthSession that OauthService.authSessions holds under uniqueIndex. requestAppInfo or
 * requestAppInfoNew should run first, because each stores the randomNum that requestOauth and
 * confirmScope later send. Network callbacks share the view field, randomNum and four request
 * futures, and each future is cleared when its callback runs. detachView ends the session: it
 * unregisters the activity, drops the view so late callbacks skip the UI, and cancels all four
 * request futures.
 */
package com.evmerel.account.feature.oauth.presenter;

import app.account.glue.ActivityStepTask;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.fragment.app.ResponseParserBase;

import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;
import app.login.support.AuthorizeActivityUtils;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.family.ui.GuideCardRunnable;
import com.evmerel.account.feature.oauth.OauthService;
import com.evmerel.account.feature.oauth.PendingOauthSession;
import com.evmerel.account.feature.oauth.activity.AuthorizeDialogActivity;
import com.evmerel.account.feature.oauth.bean.AddressRspBean;
import com.evmerel.account.feature.oauth.bean.AppInfo;
import com.evmerel.account.feature.oauth.bean.NewAppInfoBean;
import com.evmerel.account.feature.oauth.bean.OauthBean;
import com.evmerel.account.oauth.OauthResult;
import com.google.gson.Gson;
import com.vivo.ic.VLog;

import view.OauthView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class NativeOauthPresenter extends ResponseParserBase {
    static final String TAG = "NativeOauthPresenter";

    /**
     * Must also be an OauthView, because the constructor casts into this field and the UI calls
     * cast back. detachView sets it to null, and the UI calls below test it for null first, except
     * in buildScreenParams.
     */
    public BaseLoginActivity view;
    /**
     * Request values are fixed in the constructor. Any of them is null when the intent lacks the
     * extra, the url has no such query parameter, or the constructor's try block throws before
     * reaching it.
     */
    public final String openid;
    public final String uniqueIndex;
    public final String url;
    public final String redirectUri;
    public final String vivoToken;
    public final String clientId;
    public final String responseType;
    public final String scope;
    public final String sign;
    /**
     * Set only by a successful app-info request. requestOauth sends it as randomnum and
     * confirmScope as oauthRandomNum, so it is null if neither request has succeeded yet.
     */
    public String randomNum;
    public final ReportHelper reporter;

    /**
     * Handles of the four in-flight requests. Each is assigned on submit and set back to null when
     * its callback runs. detachView passes all four to cancelFuture, and a non-null oauthFuture
     * makes requestOauth ignore a repeat call.
     */
    public Future<Call> appInfoFuture;
    public Future<Call> appInfoNewFuture;
    public Future<Call> oauthFuture;
    public Future<Call> confirmFuture;

    public NativeOauthPresenter(OauthView view, Intent intent) {
        // Throws ClassCastException unless the given OauthView is also a BaseLoginActivity.
        this.view = (BaseLoginActivity) view;
        // Values are collected in locals so that each final field is assigned exactly once after
        // the try block, whether or not it throws.
        String clientId = null;
        String responseType = null;
        String scope = null;
        String sign = null;
        String uniqueIndex = null;
        String url = null;
        String redirectUri = null;
        String openid = null;
        String vivoToken = null;
        try {
            if (intent != null) {
                uniqueIndex = intent.getStringExtra("unique_index");
                url = intent.getStringExtra("url");
                redirectUri = intent.getStringExtra("redirect_uri");
            }
            // Runs even when the intent is null. If it throws, the catch logs it, and the query
            // values, openid and vivoToken stay null because they are read after this call.
            Uri uri = Uri.parse(url);
            clientId = uri.getQueryParameter("client_id");
            responseType = uri.getQueryParameter("response_type");
            scope = uri.getQueryParameter("scope");
            sign = uri.getQueryParameter("sign");
            // Account values come from BBKAccountManager, not from the intent, and both go into
            // every map built by buildAuthParams.
            openid = BBKAccountManager.getInstance().getUserData("openid");
            vivoToken = BBKAccountManager.getInstance().getUserData("vivotoken");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        this.uniqueIndex = uniqueIndex;
        this.url = url;
        this.redirectUri = redirectUri;

        this.clientId = clientId;
        this.responseType = responseType;
        this.scope = scope;
        this.sign = sign;
        this.openid = openid;
        this.vivoToken = vivoToken;

        // Registers the activity under uniqueIndex. detachView removes the same pair, so it must
        // be called once the screen is done.
        AuthorizeActivityUtils.addActivity(view.getActivity(), uniqueIndex);
        reporter = new ReportHelper();
    }

    /**
     * Posts a GuideCardRunnable carrying the code and this presenter to the main thread after
     * delay milliseconds. The two app-info requests report their errors through here rather than
     * calling the view directly.
     */
    public static void postErrorDelayed(NativeOauthPresenter presenter, int code, long delay) {
        MainHandlerHolder.getMainHandler().postDelayed(new GuideCardRunnable(code, 1, presenter), delay);
    }

    /**
     * Reports a failure straight to the view on the caller's thread and does nothing once the view
     * is detached. requestOauth and confirmScope use it.
     */
    public static void showError(NativeOauthPresenter presenter, int code, String msg) {
        BaseLoginActivity currentView = presenter.view;
        if (currentView != null) {
            ((OauthView) currentView).onOauthFailed(code, msg);
        }
    }

    /**
     * Completes a requestOauth success. It needs a live view and a non-empty uniqueIndex; without
     * them no result is set and no callback runs. The raw bundle becomes the activity result,
     * while an OauthResult built from it goes to the session callback.
     */
    public static void handleAuthResult(NativeOauthPresenter presenter, Bundle bundle) {
        Activity activity;
        if (presenter.view != null && !TextUtils.isEmpty(presenter.uniqueIndex)) {
            activity = ((OauthView) presenter.view).getActivity();
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // RESULT_OK is set whenever a response reaches this point, even when the OauthResult
            // below ends up with code 14.
            activity.setResult(Activity.RESULT_OK, intent);
            Bundle resultBundle = new Bundle();
            OauthResult oauthResult = new OauthResult();
            String accessToken = bundle.getString("access_token");
            String code = bundle.getString("code");
            // expires_in arrives as a string. A missing value leaves 0, and an unparseable one
            // such as "abc" is logged and also leaves 0.
            int expiresIn = 0;
            oauthResult.accessToken = accessToken;
            try {
                String expiresInStr = bundle.getString("expires_in");
                if (expiresInStr != null) {
                    expiresIn = Integer.parseInt(expiresInStr);
                }
            } catch (Exception e) {
                VLog.e(TAG, "parse error", e);
            }
            oauthResult.expiresIn = expiresIn;
            oauthResult.scope = bundle.getString("scope");
            oauthResult.code = code;
            // Either credential counts as success, so a code-only bundle and a token-only bundle
            // both yield 200. With neither present, resultCode 14 carries the bundle's error
            // string.
            if (!TextUtils.isEmpty(accessToken) || !TextUtils.isEmpty(code)) {
                oauthResult.resultCode = 200;
            } else {
                oauthResult.resultCode = 14;
                oauthResult.resultMsg = bundle.getString("error");
            }
            // Both the success and cancel paths place their result under the key oauth_result for
            // the session callback.
            resultBundle.putParcelable("oauth_result", oauthResult);
            // The session callback runs on a pooled thread, so finishing the activity on the next
            // line does not wait for it.
            ThreadPools.getCachedExecutor().execute(new OauthSucceedTask(presenter, resultBundle));
            activity.finish();
        }
    }

    /**
     * Cancels one request handle. Once the submit future has completed, it holds the okhttp Call,
     * which is cancelled directly; before that, the future itself is cancelled with interruption.
     * Null is ignored, and any exception, such as a failed future surfacing from get, is only
     * logged.
     */
    public static void cancelFuture(Future future) {
        if (future != null) {
            try {
                if (future.isDone()) {
                    ((Call) future.get()).cancel();
                } else {
                    future.cancel(true);
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    /**
     * Reports an abort by setting RESULT_CANCELED and sending OauthResult code 12 to the session
     * through OauthCancelTask on a pooled thread. It neither finishes the activity nor cancels
     * pending requests, and it does nothing without a view or a uniqueIndex.
     */
    public final void cancelOauth() {
        VLog.i(TAG, "cancelOauth");
        if (view != null && !TextUtils.isEmpty(uniqueIndex)) {
            ((OauthView) view).getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
            CommonUtils.logByMode(TAG, "onFailedCallback");
            Bundle bundle = new Bundle();
            OauthResult oauthResult = new OauthResult();
            oauthResult.resultCode = 12;
            oauthResult.resultMsg = "operation abort";
            bundle.putParcelable("oauth_result", oauthResult);
            ThreadPools.getCachedExecutor().execute(new OauthCancelTask(this, bundle));
        }
    }

    public final void detachView() {
        BaseLoginActivity currentView = this.view;
        if (currentView != null) {
            AuthorizeActivityUtils.removeActivity(((OauthView) currentView).getActivity(), this.uniqueIndex);
        }

        // Clearing view before the cancels means any callback that still arrives finds no view and
        // skips its UI work.
        this.view = null;
        cancelFuture(oauthFuture);
        cancelFuture(appInfoFuture);
        cancelFuture(appInfoNewFuture);
        cancelFuture(confirmFuture);
    }

    /**
     * Adds the client id and screen_type to the view's common parameters, with 1 for landscape and
     * 2 otherwise. It needs an attached view, because view is dereferenced without a null test.
     */
    public final HashMap<String, String> buildScreenParams(boolean isLandscape) {
        HashMap<String, String> params = view.getCommonParams();
        params.put("appid", clientId);
        params.put("screen_type", isLandscape ? "1" : "2");
        return params;
    }

    /**
     * Builds a fresh map from the constructor's values on every call, so each caller can add its
     * own keys. Values may be null, and oauthVersion is always 2.
     */
    public final HashMap<String, String> buildAuthParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("response_type", responseType);
        params.put("redirect_uri", redirectUri);
        params.put("openid", openid);
        params.put("vivotoken", vivoToken);
        params.put("scope", scope);
        params.put("sign", sign);
        params.put("oauthVersion", "2");
        return params;
    }

    /**
     * Completes a confirmScope success using only the authorization code. Unlike handleAuthResult,
     * it calls onAuthSuccess on the view itself, ignores access_token, expires_in and scope, and
     * forwards the optional extra bundle next to oauth_result.
     */
    public final void onAuthSucceed(Bundle bundle) {
        if (view != null && !TextUtils.isEmpty(uniqueIndex)) {
            ((OauthView) view).onAuthSuccess();

            Activity activity = ((OauthView) view).getActivity();
            Intent intent = new Intent();
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);

            Bundle resultBundle = new Bundle();
            OauthResult oauthResult = new OauthResult();
            String code = bundle.getString("code");
            oauthResult.code = code;
            // Code 200 needs a non-empty code; otherwise the result is 14 with the bundle's error
            // string, as in handleAuthResult.
            if (!TextUtils.isEmpty(code)) {
                oauthResult.resultCode = 200;
            } else {
                oauthResult.resultCode = 14;
                oauthResult.resultMsg = bundle.getString("error");
            }
            resultBundle.putParcelable("oauth_result", oauthResult);
            Bundle extra = bundle.getBundle("extra");
            if (extra != null) {
                resultBundle.putBundle("extra", extra);
            }
            // Delivers the result the same way as OauthSucceedTask: it looks up the session by
            // uniqueIndex on a pooled thread and passes result 5, logging and swallowing anything
            // the callback throws.
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    PendingOauthSession pendingOauthSession = OauthService.authSessions.get(NativeOauthPresenter.this.uniqueIndex);
                    VLog.i(NativeOauthPresenter.TAG, "succeed operation begin");
                    if (pendingOauthSession != null) {
                        try {
                            pendingOauthSession.callback.callback.onResult(5, resultBundle);
                        } catch (Throwable e) {
                            VLog.e(NativeOauthPresenter.TAG, "succeed operation error, e = ", e);
                        }
                        VLog.i(NativeOauthPresenter.TAG, "callback onresult succeed");
                    }
                    VLog.i(NativeOauthPresenter.TAG, "succeed operation end");
                }
            });
            // For AuthorizeDialogActivity the activity is not finished here. ActivityStepTask with
            // argument 2 is posted to the main thread after 300 ms, and the method returns.
            if (activity instanceof AuthorizeDialogActivity) {
                AuthorizeDialogActivity authorizeDialogActivity = (AuthorizeDialogActivity) activity;
                MainHandlerHolder.getMainHandler().postDelayed(new ActivityStepTask(authorizeDialogActivity, 2), 300L);
                return;
            }
            // Other activities finish immediately, while the session callback may still be running
            // on its pooled thread.
            activity.finish();
        }
    }

    /**
     * Sends a click trace with the client id, message type and button name added to the view's
     * common parameters. Nothing is sent once the view is detached.
     */
    public final void reportButtonClick(String authzMsgType, String buttonName) {
        BaseDialogActivity baseDialogActivity = view;
        if (baseDialogActivity != null) {
            HashMap<String, String> params = baseDialogActivity.getCommonParams();
            params.put("app_id", clientId);
            params.put("authz_msg_type", authzMsgType);
            params.put("button_name", buttonName);
            reporter.reportTraceEvent(true, ReportConstants.OAUTH_INFO_DIALOG_CLICK, params);
        }
    }

    /**
     * Calls onDialogIgnored on the view, posts the auth parameters, and on success stores
     * randomNum and shows the client details through showOauthInfo. Every outcome, success or
     * error, is held back so it appears at least 500 ms after the request started.
     */
    public final void requestAppInfo() {
        CommonUtils.logByMode(TAG, "requestAppInfo start");

        HashMap<String, String> buildAuthParams = buildAuthParams();
        buildAuthParams.put("scope", scope);

        // Start time for the 500 ms minimum applied in both callbacks.
        final long startTime = System.currentTimeMillis();
        BaseLoginActivity currentView = view;
        if (currentView != null) {
            ((OauthView) currentView).onDialogIgnored();
        }
        appInfoFuture = OkHttpManager.getInstance().submitRequest(Method.POST, false,
                "https://passport.account.example/" + "oauth/2.0/authorizeForNative",
                null, buildAuthParams, true, new CallBack<DataRsp<AppInfo>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        CommonUtils.logByMode(TAG, "requestAppInfo onFailure " + e);
                        // Cleared before posting, so detachView no longer tries to cancel a
                        // request that has already finished.
                        appInfoFuture = null;
                        long elapsed = System.currentTimeMillis() - startTime;
                        // Results are shown no sooner than 500 ms after the request started.
                        postErrorDelayed(
                                NativeOauthPresenter.this,
                                13,
                                elapsed >= 500 ? 0 : 500 - elapsed);
                    }

                    @Override
                    public void onResponse(
                            Response response,
                            String content,
                            DataRsp<AppInfo> resultJson) {
                        CommonUtils.logByMode(TAG, "requestAppInfo onResponse ");
                        appInfoFuture = null;
                        long elapsed = System.currentTimeMillis() - startTime;
                        // Remaining wait: a response after 120 ms waits 380 ms more, and one after
                        // 700 ms is shown at once.
                        long delay = elapsed >= 500 ? 0 : 500 - elapsed;
                        try {
                            // A null body, a non-zero server code or missing data each become a
                            // delayed error. Code 13 is the one this class uses for its own local
                            // failures, while a server code is passed through unchanged.
                            if (resultJson == null) {
                                postErrorDelayed(NativeOauthPresenter.this, 13, delay);
                                return;
                            }
                            int code = resultJson.getCode();
                            if (code != 0) {
                                postErrorDelayed(NativeOauthPresenter.this, code, delay);
                                return;
                            }
                            final AppInfo appInfo = resultJson.mData;
                            if (appInfo == null) {
                                postErrorDelayed(NativeOauthPresenter.this, 13, delay);
                                return;
                            }
                            // Saved right away rather than inside the delayed post, so
                            // requestOauth and confirmScope can use it as soon as this response is
                            // handled.
                            randomNum = appInfo.getRandomnum();

                            MainHandlerHolder.getMainHandler().postDelayed(() -> {
                                // Re-reads view when the delayed post runs, so a detach during the
                                // wait suppresses the dialog.
                                BaseLoginActivity currentView = view;
                                if (currentView != null) {
                                    ((OauthView) currentView).showOauthInfo(
                                            appInfo.getClientIcon(),
                                            appInfo.getClientIllustration(),
                                            appInfo.getAvatar(),
                                            appInfo.getNickName(),
                                            appInfo.getClientShield(),
                                            appInfo.isPhonePermission());
                                }
                            }, delay);
                        } catch (Exception e) {
                            VLog.e(TAG, "requestAppInfo onResponse error, e = ", e);
                            postErrorDelayed(NativeOauthPresenter.this, 13, delay);
                        }
                    }
                });
    }

    /**
     * Fetches client details for showAppInfoDialog: app name, logo, scope list and encrypted phone
     * number, and it also stores randomNum. Unlike requestAppInfo it adds no minimum delay, so
     * errors are posted with 0 ms.
     */
    public final void requestAppInfoNew() {
        VLog.i(TAG, "requestAppInfoNew begin");
        appInfoNewFuture = OkHttpManager.getInstance().submitRequest(
                Method.POST,
                true,
                "https://passport.account.example/" + "oauth/v2/toastForSDK",
                null,
                buildAuthParams(),
                true,
                new CallBack<DataRsp<NewAppInfoBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        appInfoNewFuture = null;
                        VLog.e(TAG, "requestAppInfoNew failure ", e);
                        postErrorDelayed(NativeOauthPresenter.this, 13, 0L);
                    }

                    @Override
                    public void onResponse(Response response, String content, DataRsp<NewAppInfoBean> bean) {

                        appInfoNewFuture = null;
                        CommonUtils.logByMode(TAG, "requestAppInfoNew response");

                        if (bean == null) {
                            postErrorDelayed(NativeOauthPresenter.this, 13, 0L);
                            return;
                        }
                        try {
                            int code = bean.getCode();
                            if (code != 0) {
                                postErrorDelayed(NativeOauthPresenter.this, code, 0L);
                                return;
                            }
                            NewAppInfoBean appInfo = bean.mData;
                            if (appInfo != null) {
                                String appName = appInfo.getAppName();
                                String appLogo = appInfo.getAppLogo();
                                String encryPhoneNum = appInfo.getEncpytPhoneNum();
                                List<NewAppInfoBean.ScopeListBean> scopeListBeans = appInfo.getScopeListBeans();
                                randomNum = appInfo.getRandomNum();
                                if (view != null) {
                                    ((OauthView) view).showAppInfoDialog(appName, appLogo, scopeListBeans, encryPhoneNum);
                                }
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                        }
                    }
                });
    }

    /**
     * Requests the code or token using the stored randomNum. The loading state is shown before the
     * duplicate check, so a repeat call while a request is in flight only refreshes the loading
     * view. Failures and bad responses go to showError at once, without the 500 ms minimum.
     */
    public final void requestOauth() {
        CommonUtils.logByMode(TAG, "requestOauth start");
        BaseLoginActivity currentView = view;
        if (currentView != null) {
            ((OauthView) currentView).showOauthLoading();
        }
        if (oauthFuture != null) {
            CommonUtils.logByMode(TAG, "oauth not null, ignore this time");
            return;
        }
        HashMap<String, String> buildAuthParams = buildAuthParams();
        // Null if no app-info request has succeeded, because randomNum is only set there.
        buildAuthParams.put("randomnum", randomNum);
        oauthFuture = OkHttpManager.getInstance().submitRequest(Method.POST, false,
                "https://passport.account.example/" + "oauth/2.0/getCodeOrAccesstokenForNative",
                null, buildAuthParams, true, new CallBack<DataRsp<OauthBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        CommonUtils.logByMode(TAG, "requestOauth onFailure " + e);
                        showError(NativeOauthPresenter.this, 13, "net err");
                        oauthFuture = null;
                    }

                    @Override
                    public void onResponse(Response response, String content, DataRsp<OauthBean> resultJson) {
                        CommonUtils.logByMode(TAG, "requestOauth onResponse ");
                        // Cleared first, so a later requestOauth is accepted even if handling this
                        // response throws.
                        oauthFuture = null;
                        try {
                            if (resultJson == null) {
                                showError(NativeOauthPresenter.this, 13, "net err");
                                return;
                            }
                            int code = resultJson.getCode();
                            // Code 0 with data builds the bundle that handleAuthResult expects. A
                            // non-zero code is shown with the server message, or with net err when
                            // that message is empty.
                            if (code == 0) {
                                OauthBean oauthBean = resultJson.mData;
                                if (oauthBean == null) {
                                    showError(NativeOauthPresenter.this, 13, "net err");
                                    return;
                                }
                                String oauthScope = oauthBean.getScope();
                                String expiresIn = oauthBean.getExpiresIn();
                                Bundle bundle = new Bundle();
                                bundle.putString("scope", oauthScope);
                                bundle.putString("expires_in", expiresIn);
                                // Only code or token puts a credential in the bundle. A null
                                // responseType throws here and the catch reports 13, and any other
                                // value leaves the bundle without either, so handleAuthResult
                                // sends result 14.
                                if (responseType.equals("code")) {
                                    bundle.putString("code", oauthBean.getCode());
                                } else if (responseType.equals("token")) {
                                    bundle.putString("access_token", oauthBean.getAccessToken());
                                }
                                BaseLoginActivity currentView = view;
                                if (currentView != null) {
                                    ((OauthView) currentView).onAuthSuccess();
                                }
                                // onAuthSuccess is called just above because handleAuthResult does
                                // not notify the view itself.
                                handleAuthResult(NativeOauthPresenter.this, bundle);
                            } else if (!TextUtils.isEmpty(resultJson.getMsg())) {
                                showError(NativeOauthPresenter.this, code, resultJson.getMsg());
                            } else {
                                showError(NativeOauthPresenter.this, code, "net err");
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "requestOauth onResponse error, e = ", e);
                            showError(NativeOauthPresenter.this, 13, "net err");
                        }
                    }
                });
    }

    /**
     * Confirms selectedScope by sending the stored randomNum as oauthRandomNum, then parses the
     * reply by hand as a JSON string. selectScopeName decides which extra info, if any, is read
     * from the reply. The result is then delivered through onAuthSucceed or handed to another
     * screen.
     */
    public final void confirmScope(final String selectedScope, String unselectScope, final String selectScopeName) {
        HashMap<String, String> buildAuthParams = buildAuthParams();
        buildAuthParams.put("oauthRandomNum", randomNum);
        buildAuthParams.put("selectedScope", selectedScope);

        // unselectScope and oauthVersion are given to RequestTextHelpers.putTwoAndGetHttp together
        // with the map, and its return value submits the POST with that same map.
        confirmFuture = RequestTextHelpers.putTwoAndGetHttp(buildAuthParams, "unselectScope", unselectScope, "oauthVersion", "2")
                .submitRequest(Method.POST, true,
                "https://passport.account.example/"
                        + "oauth/v2/confirm",
                null, buildAuthParams, true, new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        confirmFuture = null;
                        VLog.e(TAG, "", e);
                        NativeOauthPresenter.showError(NativeOauthPresenter.this, 13, "net err");
                    }

                    @Override
                    public void onResponse(Response response, String content, String result) {
                        Bundle extra;
                        confirmFuture = null;
                        if (result != null) {
                            try {
                                JSONObject json = new JSONObject(result);
                                int resultCode = json.optInt("code");
                                String msg = json.optString("msg");
                                // Non-zero codes branch three ways. 2002008 opens startBindPhone
                                // with scope and clientId, and 2002019 opens startBindEmail; both
                                // then show msg through showResultCode(0, msg). Any other code
                                // goes to onOauthFailed, and none of these branches delivers a
                                // session result.
                                if (resultCode != 0) {
                                    if (resultCode != 2002008) {
                                        if (resultCode != 2002019) {
                                            String errorMsg = json.optString("msg");
                                            BaseLoginActivity currentView = view;
                                            if (currentView != null) {
                                                ((OauthView) currentView).onOauthFailed(resultCode, errorMsg);
                                                return;
                                            }
                                            return;
                                        }
                                        BaseLoginActivity currentView = view;
                                        if (currentView != null) {
                                            ((OauthView) currentView).startBindEmail();
                                            view.showResultCode(0, msg);
                                            return;
                                        }
                                        return;
                                    }
                                    BaseLoginActivity currentView = view;
                                    if (currentView != null) {
                                        ((OauthView) currentView).startBindPhone(scope, clientId);
                                        view.showResultCode(0, msg);
                                        return;
                                    }
                                    return;
                                }
                                // getJSONObject throws when data is absent or is not an object,
                                // and the catch below then only logs it.
                                JSONObject data = json.getJSONObject("data");
                                if (data != null) {
                                    String code = data.optString("code");
                                    Bundle authBundle = new Bundle();
                                    authBundle.putString("code", code);
                                    JSONObject info = data.optJSONObject("info");
                                    VLog.i(TAG, "selectScopeName:" + selectScopeName);
                                    // Without returned info or a scope name, the plain code is
                                    // delivered with no extra bundle.
                                    if (info == null || info.length() <= 0 || TextUtils.isEmpty(selectScopeName)) {
                                        onAuthSucceed(authBundle);
                                        return;
                                    }
                                    extra = new Bundle();
                                    int scopeType;
                                    // Maps the selected scope name to a branch below: address is
                                    // 0, nonage_state 1, realname_state 2, profession_info 3, and
                                    // anything else -1.
                                    switch (selectScopeName) {
                                        case "address":
                                            scopeType = 0;
                                            break;
                                        case "profession_info":
                                            scopeType = 3;
                                            break;
                                        case "realname_state":
                                            scopeType = 2;
                                            break;
                                        case "nonage_state":
                                            scopeType = 1;
                                            break;
                                        default:
                                            scopeType = -1;
                                            break;
                                    }
                                    if (scopeType == 0) {
                                        // optString returns the field as text, so a JSON array
                                        // stored under the scope name comes back as JSON text for
                                        // Gson to parse.
                                        String addressString = info.optString(selectScopeName);
                                        if (TextUtils.isEmpty(addressString)) {
                                            VLog.i(TAG, "oauthInfoString empty");
                                            onAuthSucceed(authBundle);
                                            return;
                                        }
                                        // The round trip through AddressRspBean keeps only the
                                        // fields that class maps, because Gson drops unknown
                                        // properties. The resulting JSON and the code go to
                                        // showShopAddressDialog instead of onAuthSucceed.
                                        List<AddressRspBean> addressRspBeanList = new Gson().fromJson(addressString, new AddressListTypeToken().getType());
                                        String addressJson = new Gson().toJson(addressRspBeanList);
                                        BaseLoginActivity currentView = view;
                                        if (currentView != null) {
                                            ((OauthView) currentView).showShopAddressDialog(addressJson, code);
                                            return;
                                        }
                                        return;
                                    }
                                    if (scopeType == 1) {
                                        // optBoolean returns false when nonage_state is missing,
                                        // so the extra always holds a nonAge flag.
                                        extra.putBoolean("nonAge", info.optBoolean("nonage_state"));
                                        authBundle.putBundle("extra", extra);
                                        onAuthSucceed(authBundle);
                                        return;
                                    } else if (scopeType == 2) {
                                        // A false or missing realname_state sends the user to
                                        // startRealNameVerify without delivering a result. Only
                                        // true adds realName to the extra.
                                        if (!info.optBoolean("realname_state")) {
                                            BaseLoginActivity currentView = view;
                                            if (currentView != null) {
                                                ((OauthView) currentView).startRealNameVerify();
                                                return;
                                            }
                                            return;
                                        }
                                        extra.putBoolean("realName", true);
                                        authBundle.putBundle("extra", extra);
                                        onAuthSucceed(authBundle);
                                        return;
                                    } else if (scopeType == 3) {
                                        String professionString = info.optString(selectScopeName);
                                        if (TextUtils.isEmpty(professionString)) {
                                            VLog.i(TAG, "professionString empty");
                                            onAuthSucceed(authBundle);
                                            return;
                                        }
                                        // The list is stored in its toString form: a reply of
                                        // ["a","b"] becomes "[a, b]", and an empty list becomes
                                        // "[]".
                                        List<String> list = new Gson().fromJson(professionString, new StringListTypeToken().getType());
                                        extra.putString("profession", list.toString());
                                        authBundle.putBundle("extra", extra);
                                        // An empty profession list switches the view's layout to
                                        // the oauth_info_is_empty text, but the code is still
                                        // delivered below.
                                        if (list.isEmpty()) {
                                            BaseDialogActivity baseDialogActivity = view;
                                            if (baseDialogActivity != null) {
                                                baseDialogActivity.setLayoutMode(R.string.oauth_info_is_empty, 0);
                                            }
                                        }
                                        onAuthSucceed(authBundle);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                VLog.e(TAG, "", e);
                            }
                        }
                    }
                });
    }
}
