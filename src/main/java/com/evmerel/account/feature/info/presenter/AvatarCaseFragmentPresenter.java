/*
 * Lets the avatar-frame screen load the user's current decorations and save a chosen frame, using
 * two asynchronous POST requests. requestDecorationList fetches the list and shows it on the
 * fragment, then stores it as JSON in the decoration cache keyed by openid. requestCommit posts
 * the chosen sku; on success it asks for a fresh list, updates the hosting activity and reports
 * the outcome through reportCommitResult. Each request's Future field acts as an in-flight guard:
 * it is set on submit and cleared first in either callback, so a repeated call while one is
 * pending returns early. initViewIfPresent cancels both requests and drops the fragment reference,
 * so callbacks that arrive later skip UI work.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import decoration.DecorationCache;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.info.adapter.visitable.AvatarCaseItem;
import com.evmerel.account.feature.info.bean.UserDecorationRspBean;
import com.evmerel.account.feature.info.ui.PersonalSyviNexActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;

import app.syvinex.wall.AvatarCaseFragment;
import app.syvinex.wall.NetReconnectListener;

import java.util.HashMap;
import java.util.concurrent.Future;

import app.navigation.AccountVerifyNavigator;

import okhttp3.Call;

import org.json.JSONObject;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.account.view.AccountView;


public final class AvatarCaseFragmentPresenter extends AccountVerifyBasePresenter {
    private static final String TAG = "AvatarCaseFragmentPresenter";

    private static final String URL_DECORATION_QUERY = "https://accountinfo.example/userplatform/apk/query/decorate";
    private static final String URL_DECORATION_COMMIT = "https://accountinfo.example/userplatform/apk/update/user/decorate";

    private static final String TYPE_AVATAR_FRAME_NAME = "2";
    private static final String SKU_ID_FRAME_NO_DRESS_UP = "default";

    /**
     * Non-null only while a list query is outstanding; both callbacks reset it to null, and
     * requestDecorationList refuses to start a second query until then.
     */
    public Future<Call> decorationQueryCall;
    /**
     * Same guard for the commit request, cleared in both of its callbacks.
     */
    public Future<Call> chooseCommitCall;
    public ReportHelper reporter;
    public DecorationCache cacheStore;
    /**
     * Last list received with code 0 and non-null data while the fragment was attached; stays null
     * until then.
     */
    @Nullable
    public UserDecorationRspBean decoration;
    /** Whether decoration came from the local cache. */
    public boolean hasCache;

    @Nullable
    public AvatarCaseFragment view;
    public boolean viewDetached;

    public AvatarCaseFragmentPresenter(AvatarCaseFragment uiView) {
        reporter = new ReportHelper();
        view = uiView;
        cacheStore = new DecorationCache();
    }

    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        // Pending requests are cancelled before the fragment reference is dropped, so their
        // callbacks have less chance to run against a detached screen.
        app.ui.listeners.BasePresenter.cancelFuture(decorationQueryCall);
        app.ui.listeners.BasePresenter.cancelFuture(chooseCommitCall);
        // With view null, every callback below skips its UI calls, and reportCommitResult sends
        // nothing.
        this.view = null;
    }

    /**
     * 上报提交结果.
     */
    public final void reportCommitResult(String result, boolean isSuccess) {
        // Reporting happens only when view is non-null, view.isAdded() holds and view.getActivity() is non-null;
        // otherwise nothing is sent.
        if (view == null || !view.isAdded() || view.getActivity() == null) {
            return;
        }
        // Stays this empty map when the host is not a PersonalSyviNexActivity, so only
        // widget_group, issuc and reason are sent.
        HashMap<String, String> params = new HashMap<>();
        if (view.getActivity() != null && view.getActivity() instanceof PersonalSyviNexActivity) {
            // The activity's common map replaces the local one, so every put below goes into the
            // map the activity returned.
            params = ((PersonalSyviNexActivity) view.getActivity()).getCommonParams();
            params.put("page_type", view.pageType);
            params.put("widget_state", view.widgetState);
            AvatarCaseItem selectedItem = view.selectedItem;
            // Frame sku and name are added only when the fragment has a selected item.
            if (selectedItem != null) {
                params.put("widget_bs", selectedItem.getSkuId());
                params.put("widget_bsnm", view.selectedItem.getAvatarCaseName());
            }
        }
        params.put("widget_group", "1");
        // Success is sent as "1" and failure as "2".
        params.put("issuc", isSuccess ? "1" : "2");
        params.put("reason", result);
        ReportSingleton.getInstance();
        reporter.reportTraceEvent(true, ReportConstants.COMMIT_CHANGE_BTN_CLICK, params);
    }

    public final void requestCommit(String skuId) {
        CommonUtils.logByMode(TAG, "requestChooseCommit start");
        // A commit already in flight makes this call a no-op rather than queueing a second POST.
        if (chooseCommitCall != null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", TYPE_AVATAR_FRAME_NAME);
        // For the "default" sku the sku key is left out, so only type is posted; any other sku is
        // sent as is.
        if (!SKU_ID_FRAME_NO_DRESS_UP.equals(skuId)) {
            params.put("sku", skuId);
        }
        boolean updateSelectedCase = true;
        chooseCommitCall = OkHttpManager.getInstance().submitAsync(Method.POST,
                URL_DECORATION_COMMIT, params, new CallBack<String>() {
                    @Override
                    public void onResponse(okhttp3.Response response, String info, String rawData) {
                        // Cleared before parsing, so a new commit can start even if the code below
                        // throws.
                        chooseCommitCall = null;
                        try {
                            JSONObject rspObj = new JSONObject(rawData);
                            // optInt gives 0 when "code" is missing, so a body without a code
                            // takes the success path.
                            int code = rspObj.optInt("code");
                            if (code == 0) {
                                if (view != null) {
                                    // Goes through the fragment's presenter to reload the list, so
                                    // the screen reflects the saved frame.
                                    view.presenter.requestDecorationList();
                                    view.setLayoutMode(R.string.save_success, 0);
                                    if (view.getActivity() != null) {
                                        // These casts assume the host is a
                                        // PersonalSyviNexActivity; a ClassCastException lands in
                                        // the catch below and is only logged.
                                        if (updateSelectedCase) {
                                            ((PersonalSyviNexActivity) view.getActivity()).updateAvatarCase(view.selectedItem);
                                        }
                                        ((PersonalSyviNexActivity) view.getActivity()).handleCommitSuccess();
                                    }
                                    reportCommitResult("", true);
                                }
                            } else if (code == 20002) {
                                Fragment fragment = view;
                                if (fragment != null && fragment.getActivity() instanceof PersonalSyviNexActivity) {
                                    PersonalSyviNexActivity activity = (PersonalSyviNexActivity) fragment.getActivity();
                                    AccountVerifyNavigator.openAccountVerify(activity, 100);
                                }
                                reportCommitResult(rspObj.optString("msg"), false);
                            } else {
                                // Any other non-zero code shows the server message on the fragment
                                // and reports it as a failure.
                                if (view != null) {
                                    view.showResultCode(0, rspObj.optString("msg"));
                                }
                                reportCommitResult(rspObj.optString("msg"), false);
                            }
                        } catch (Exception e) {
                            // A body that is not valid JSON is only logged; no result is shown or
                            // reported.
                            VLog.e(TAG, "", e);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A network failure only releases the guard; nothing is shown or reported.
                        chooseCommitCall = null;
                    }
                }, false);
    }

    public final void requestDecorationList() {
        CommonUtils.logByMode(TAG, "requestUserDecList start");
        // The loading state is shown before the in-flight check, so a repeated call still shows
        // loading while the first query runs.
        if (view != null && view.isAdded()) {
            view.showLoading();
        }
        if (decorationQueryCall != null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", TYPE_AVATAR_FRAME_NAME);
        decorationQueryCall = OkHttpManager.getInstance().submitAsync(Method.POST, URL_DECORATION_QUERY, params,
                new CallBack<DataRsp<UserDecorationRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        decorationQueryCall = null;
                        // Offers a reconnect listener bound to the fragment so the user can retry
                        // after a network error.
                        if (view != null && !viewDetached) {
                            view.onNetworkCheck(false, new NetReconnectListener(view));
                        }
                        VLog.e(TAG, "", e);
                    }

                    @Override
                    public void onResponse(okhttp3.Response httpResponse,
                                           String rawData, DataRsp<UserDecorationRspBean> resultData) {
                        decorationQueryCall = null;
                        if (resultData == null) {
                            VLog.e(TAG, "requestUserDecList response null !!!!");
                            return;
                        }
                        try {
                            if (resultData.getCode() == 0) {
                                // A code-0 reply without data leaves the previous decoration and
                                // screen unchanged.
                                if (resultData.mData == null) {
                                    return;
                                }
                                // Data is stored and cached only while the fragment is attached; a
                                // late reply after initViewIfPresent is dropped.
                                if (view != null) {
                                    decoration = resultData.mData;
                                    view.showDecoration(decoration);
                                    // 以 openid 为键缓存装扮数据
                                    String openId = BBKAccountManager.getInstance().getUserData("openid");
                                    // With no openid there is no cache key, so the data is shown
                                    // but not cached.
                                    if (!TextUtils.isEmpty(openId) && decoration != null) {
                                        String json = cacheStore.gson.toJson(decoration);
                                        cacheStore.preference.putString(openId, json);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                        }

                    }
                }, false);
    }
}
