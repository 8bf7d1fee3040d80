/*
 * Backs the chat background wall fragment with two asynchronous POST requests: a query for the
 * user's type "3" decorations and a commit of a chosen background sku. Each request's Future
 * doubles as an in-flight marker that its callbacks reset. initViewIfPresent cancels both and sets
 * the fragment to null, so callbacks that still arrive skip screen updates. A successful commit
 * updates the hosting activity, runs the query again through the fragment's presenter, shows the
 * save message and reports the result. A successful query is shown on the fragment and stored as
 * Gson JSON in a preference keyed by the account openid.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;

import app.ui.listeners.BasePresenter;
import logging.LogUtils;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;
import app.syvinex.wall.BackgroundWallFragment;
import app.syvinex.wall.PresenterRefreshCallback;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.info.bean.UserDecorationRspBean;
import com.evmerel.account.feature.info.ui.PersonalSyviNexActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.google.gson.Gson;
import com.vivo.ic.VLog;
import com.vivo.ic.spmanager.VivoPreference;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * 聊天背景
 */
public final class BackgroundWallFragmentPresenter extends AccountVerifyBasePresenter {

    private static final String TAG = "BackgroundWallFragmentPresenter";
    /**
     * Non-null while the wall query is pending; queryCurrentDecorations returns early while it is
     * set.
     */
    public Future<Call> userDecRequest;
    /**
     * Non-null while a commit is pending; both commit callbacks clear it.
     */
    public Future<Call> commitRequest;
    /**
     * Set to null by initViewIfPresent, so reporting and callbacks check it before use.
     */
    public BackgroundWallFragment fragment;
    public ReportHelper reporter;
    /**
     * Its fields are cast to a Gson instance and a preference store when the query result is
     * cached.
     */
    public com.bumptech.glide.load.resource.bitmap.TwoValueHolder cache;
    public UserDecorationRspBean userDecoration;
    /**
     * When true, a failed query skips the network-check prompt on the fragment.
     */
    public boolean isDetached;

    /**
     * Runs the base handling, passes both pending requests to cancelFuture and drops the fragment.
     */
    @Override
    public final void initViewIfPresent(AccountView viewIfAttached) {
        super.initViewIfPresent(viewIfAttached);
        BasePresenter.cancelFuture(userDecRequest);
        BasePresenter.cancelFuture(commitRequest);
        fragment = null;
    }

    /**
     * 上报提交点击的结果数据
     */
    public final void reportCommitResult(String reason, boolean isSucc) {
        // Reports are skipped unless the fragment is added and has a host activity.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Only a PersonalSyviNexActivity host supplies the common params, page type, widget state
        // and selection; any other host sends just group, issuc and reason.
        if (fragment.getActivity() instanceof PersonalSyviNexActivity) {
            params = ((PersonalSyviNexActivity) fragment.getActivity()).getCommonParams();
            params.put("page_type", fragment.pageType);
            params.put("widget_state", fragment.widgetState);
            if (fragment.selectedItem != null) {
                // The selected wall's sku id and name fill widget_bs and widget_bsnm.
                params.put("widget_bs", fragment.selectedItem.getSkuId());
                params.put("widget_bsnm", fragment.selectedItem.getBcWallName());
            }
        }
        // Group "2" separates these events from the avatar library's group "3".
        params.put("widget_group", "2");
        params.put("issuc", isSucc ? "1" : "2");
        params.put("reason", reason);
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.COMMIT_CHANGE_BTN_CLICK, params);
    }

    /**
     * Commits a background with the fixed type "3" and the sku, where "default" leaves the sku
     * out. Example: sku "B2" sends type=3 and sku=B2. The call is ignored while a commit is
     * pending.
     */
    @SuppressWarnings("unchecked")
    public final void requestChooseCommit(String sku) {
        LogUtils.logByMode(TAG, "requestChooseCommit start");
        if (commitRequest != null) {
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        if (!"default".equals(sku)) {
            // 默认背景不传sku
            map.put("sku", sku);
        }
        commitRequest = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://accountinfo.example/userplatform/apk/update/user/decorate", map,
                new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A transport failure only clears the marker; nothing is reported and no
                        // message is shown.
                        commitRequest = null;
                    }

                    @Override
                    public void onResponse(Response response, String requestString, String responseString) {
                        // Cleared before parsing, so every response allows a new commit.
                        commitRequest = null;
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int mCode = jsonObject.optInt("code");
                            if (mCode == 0) {
                                if (fragment != null) {
                                    // The host activity learns about the new background first,
                                    // then the wall is queried again, the save message is shown
                                    // and success is reported.
                                    if (fragment.getActivity() instanceof PersonalSyviNexActivity) {
                                        ((PersonalSyviNexActivity) fragment.getActivity()).updateBackgroundWall(
                                                fragment.selectedItem, true);
                                    }
                                    fragment.presenter.queryCurrentDecorations();
                                    fragment.setLayoutMode(R.string.save_success, 0);
                                    reportCommitResult(null, true);
                                }
                            } else if (mCode == 20002) {
                                // 需要刷脸验证
                                if (fragment != null && fragment.getActivity() instanceof PersonalSyviNexActivity) {
                                    // Verification opens with request code 101 only from a
                                    // PersonalSyviNexActivity host, and this branch still reports
                                    // a failure with the server msg.
                                    AccountVerifyNavigator.openAccountVerify(
                                            (PersonalSyviNexActivity) fragment.getActivity(), 101);
                                }
                                reportCommitResult(jsonObject.optString("msg"), false);
                            } else {
                                if (fragment != null) {
                                    // Any other code shows the server msg with mode 0 and reports
                                    // it as the failure reason.
                                    fragment.showResultCode(0, jsonObject.optString("msg"));
                                }
                                reportCommitResult(jsonObject.optString("msg"), false);
                            }
                        } catch (Exception e) {
                            // A malformed body is only logged, and nothing is reported.
                            VLog.e(TAG, "", e);
                        }
                    }
                }, false);
    }

    /**
     * 查询用户装扮数据
     */
    @SuppressWarnings("unchecked")
    public final void queryCurrentDecorations() {
        // Loads the type "3" list with bgVersion "1"; loading shows whenever the fragment is
        // added, even if a query is already pending and this call returns early.
        LogUtils.logByMode(TAG, "requestUserDecList--bcwall start");
        if (fragment != null && fragment.isAdded()) {
            fragment.showLoading();
        }
        if (userDecRequest != null) {
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("bgVersion", "1");
        userDecRequest = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://accountinfo.example/userplatform/apk/query/decorate", map,
                new CallBack<DataRsp<UserDecorationRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Clears the marker and, unless detached, gives the fragment a
                        // PresenterRefreshCallback for its network check.
                        userDecRequest = null;
                        if (fragment != null && !isDetached) {
                            fragment.onNetworkCheck(false, new PresenterRefreshCallback(fragment));
                        }
                        VLog.e(TAG, "", e);
                    }

                    @Override
                    public void onResponse(Response response, String requestString,
                            DataRsp<UserDecorationRspBean> responseBean) {
                        // Cleared before the null check, so an empty response still allows the
                        // next query.
                        userDecRequest = null;
                        if (responseBean == null) {
                            VLog.e(TAG, "requestUserDecList-bcwall response is null !!!");
                            return;
                        }
                        try {
                            int code = responseBean.getCode();
                            if (code == 0) {
                                UserDecorationRspBean data = responseBean.mData;
                                if (data != null) {
                                    // Data is kept only while the fragment is set; when the
                                    // fragment is null, userDecoration stays unchanged.
                                    if (fragment != null) {
                                        userDecoration = data;
                                        fragment.showUserDecoration(userDecoration);
                                        // 缓存
                                        String openId = BBKAccountManager.getInstance().getUserData("openid");
                                        // With no openid the wall is shown but not stored.
                                        // Example: openid "u1" stores the Gson JSON under key
                                        // "u1".
                                        if (!TextUtils.isEmpty(openId) && userDecoration != null) {
                                            String json = ((Gson) cache.s).toJson(userDecoration);
                                            ((VivoPreference) cache.r).putString(openId, json);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Display or caching errors are only logged.
                            VLog.e(TAG, "", e);
                        }
                    }
                }, false);
    }
}
