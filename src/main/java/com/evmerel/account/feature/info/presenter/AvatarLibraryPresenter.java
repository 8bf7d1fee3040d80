/*
 * Drives the avatar library screen with three asynchronous POST requests through the shared OkHttp
 * manager: one for the user's decoration list, one for the currently worn decorations and one that
 * commits a chosen item. Results flow back into the attached activity and adapter, and a
 * successful commit chains into a fresh list query that shows the save message. The two Future
 * fields act as in-flight markers, so a second commit or list query is dropped until a callback
 * clears them. initViewIfPresent cancels both and drops the activity reference. A successful list
 * query is also written as Gson JSON into a preference keyed by the account openid.
 */
package com.evmerel.account.feature.info.presenter;

import android.app.Activity;
import android.text.TextUtils;

import avatar.picker.AvatarLibraryAdapter;
import app.ui.listeners.BasePresenter;
import decoration.DecorationCache;
import app.profile.item.AccountItem;
import logging.LogUtils;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;
import app.account.view.AccountView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.CurrentUserDecorationRspListBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.info.bean.UserDecorationRspBean;
import com.evmerel.account.feature.info.ui.AvatarLibraryActivity;
import com.evmerel.account.feature.info.ui.AvatarLibraryNetCallback;
import com.evmerel.account.feature.info.ui.MultiTaskRunnable;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * 头像库presenter
 */
public final class AvatarLibraryPresenter extends AccountVerifyBasePresenter {

    private static final String TAG = "AvatarLibraryPresenter";
    /**
     * Non-null while a commit is pending; both commit callbacks reset it, and requestChooseCommit
     * returns early while it is set.
     */
    public Future<Call> commitRequest;
    /**
     * Same in-flight marker for the decoration list query, cleared first in both of its callbacks.
     */
    public Future<Call> userDecRequest;
    /**
     * Set to null by initViewIfPresent, so callbacks check it before touching the screen.
     */
    public AvatarLibraryActivity activity;
    /**
     * Supplies the Gson instance and preference store used to persist the decoration list per
     * openid.
     */
    public DecorationCache cache;
    public ReportHelper reporter;
    /**
     * Last result of queryCurrentDecorations, kept only when the code is 0 and the data is
     * non-null.
     */
    public CurrentUserDecorationRspListBean currentDecorations;
    public AvatarLibraryAdapter adapter;
    /**
     * Last decoration list returned with code 0 while the activity was attached; this is also the
     * object written to the cache.
     */
    public UserDecorationRspBean userDecoration;
    /** Whether userDecoration came from the local cache. */
    public boolean hasCache;
    /**
     * When true, a failed list query skips the network-check prompt on the activity.
     */
    public boolean isDetached;

    /**
     * Runs the base handling, then passes both pending requests to cancelFuture and drops the
     * activity, so callbacks that still arrive find it null and skip screen updates.
     */
    @Override
    public final void initViewIfPresent(AccountView viewIfAttached) {
        super.initViewIfPresent(viewIfAttached);
        BasePresenter.cancelFuture(userDecRequest);
        BasePresenter.cancelFuture(commitRequest);
        activity = null;
    }

    /**
     * 上报提交点击的结果数据
     */
    public final void reportCommitResult(String reason, boolean isSucc) {
        // Nothing is reported once the activity is gone, because the common parameters come from
        // it.
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            // page_type and widget_state are sent as empty strings here, while the background wall
            // presenter fills them from its fragment.
            params.put("page_type", "");
            params.put("widget_state", "");
            AccountItem selectedItem = activity.selectedItem;
            // The selected item's phone and nickname fields fill widget_bs and widget_bsnm only
            // when a selection exists.
            if (selectedItem != null) {
                params.put("widget_bs", selectedItem.phone);
                params.put("widget_bsnm", activity.selectedItem.nickname);
            }
            // Group "3" separates these events from the background wall's group "2".
            params.put("widget_group", "3");
            // issuc is "1" on success and "2" otherwise; reason is null on success, and on failure
            // it is the server msg or the exception message.
            params.put("issuc", isSucc ? "1" : "2");
            params.put("reason", reason);
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.COMMIT_CHANGE_BTN_CLICK, params);
        }
    }

    /**
     * Commits decoration id as the type, plus an optional sku, and is ignored while an earlier
     * commit is pending. Example: id 1 with sku "default" sends only type=1, while sku "A7" sends
     * type=1 and sku=A7.
     */
    @SuppressWarnings("unchecked")
    public final void requestChooseCommit(int id, String sku) {
        LogUtils.logByMode(TAG, "requestChooseCommit start");
        if (commitRequest != null) {
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(id));
        if (!"default".equals(sku)) {
            // 默认头像不传sku
            map.put("sku", sku);
        }
        // Stores the pending call so that repeat taps are dropped until one of the callbacks
        // resets the field.
        commitRequest = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://accountinfo.example/userplatform/apk/update/user/decorate", map,
                new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Clears the marker so a retry can go out, then ends the loading state; a
                        // transport failure sends no report.
                        commitRequest = null;
                        BaseDialogActivity activity1 = activity;
                        if (activity1 != null) {
                            activity1.dismissLoading();
                        }
                    }

                    @Override
                    public void onResponse(Response response, String requestString, String responseString) {
                        // The marker is cleared before parsing, so any outcome, including a parse
                        // error, allows another commit.
                        commitRequest = null;
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int mCode = jsonObject.optInt("code");
                            // On success the list is queried again with the save message,
                            // RESULT_OK is set for the caller, a MultiTaskRunnable with argument 0
                            // runs on the cached thread pool, and success is reported.
                            if (mCode == 0) {
                                if (activity != null) {
                                    activity.presenter.requestUserDecorations(true);
                                    activity.setResult(Activity.RESULT_OK);
                                    ThreadPools.getCachedExecutor().execute(new MultiTaskRunnable(activity, 0));
                                    reportCommitResult(null, true);
                                }
                            } else if (mCode == 20002) {
                                // 需要刷脸验证
                                if (activity != null) {
                                    // The commit flow opens verification with request code 101,
                                    // while queryCurrentDecorations uses 100.
                                    AccountVerifyNavigator.openAccountVerify(activity, 101);
                                }
                            } else {
                                // Any other code reports the server msg as the failure reason and
                                // shows the same msg through showResultCode with mode 0.
                                reportCommitResult(jsonObject.optString("msg"), false);
                                BaseDialogActivity activity1 = activity;
                                if (activity1 != null) {
                                    activity1.showResultCode(0, jsonObject.optString("msg"));
                                }
                            }
                        } catch (Exception e) {
                            // A malformed body is logged, reported as a failure and ends the
                            // loading state.
                            VLog.e(TAG, "", e);
                            reportCommitResult(e.getMessage(), false);
                            // onFailure never reads its Call argument, so passing null is enough
                            // to clear the marker and end loading.
                            onFailure(null, e);
                        }
                    }
                }, false);
    }

    /**
     * 查询当前使用装扮数据
     */
    @SuppressWarnings("unchecked")
    public final void queryCurrentDecorations() {
        // Unlike the other two requests this one keeps no in-flight marker, so each call sends a
        // request; bgVersion "1" is its only parameter.
        final HashMap<String, String> map = new HashMap<>();
        map.put("bgVersion", "1");
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://accountinfo.example/userplatform/apk/query/user/decorate", map,
                new CallBack<DataRsp<CurrentUserDecorationRspListBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Failures are only logged, and no screen state changes.
                        VLog.e(TAG, "", e);
                    }

                    @Override
                    public void onResponse(Response response, String requestString,
                            DataRsp<CurrentUserDecorationRspListBean> responseBean) {
                        // Results that arrive after detach are discarded before the body is read.
                        if (activity == null) {
                            return;
                        }
                        if (responseBean == null) {
                            return;
                        }
                        try {
                            int code = responseBean.getCode();
                            if (code == 0) {
                                CurrentUserDecorationRspListBean data = responseBean.mData;
                                if (data != null) {
                                    // Stores the data, binds it into the activity and refreshes
                                    // the adapter; the adapter must already be set, otherwise the
                                    // catch below logs the exception.
                                    currentDecorations = data;
                                    // 加载用户相关信息和装扮数据
                                    activity.bindCurrentUser(data);
                                    adapter.notifyDataSetChanged();// 刷新界面
                                }
                            } else if (code == 20002) {
                                // 需要刷脸验证
                                AccountVerifyNavigator.openAccountVerify(activity, 100);
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                        }
                    }
                }, false);
    }

    /**
     * 查询用户装扮数据
     */
    @SuppressWarnings("unchecked")
    public final void requestUserDecorations(final boolean toast) {
        // Queries the full decoration list with type "1"; toast decides whether success also shows
        // the save message.
        LogUtils.logByMode(TAG, "requestUserDecList start");
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        // Loading is shown before the in-flight check, so a duplicate call still shows it while
        // the pending request keeps running.
        if (activity != null) {
            activity.showLoading();
        }
        if (userDecRequest != null) {
            return;
        }
        userDecRequest = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://accountinfo.example/userplatform/apk/query/decorate", map,
                new CallBack<DataRsp<UserDecorationRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Clears the marker and, unless detached, hands the activity an
                        // AvatarLibraryNetCallback for its network check.
                        userDecRequest = null;
                        if (activity != null && !isDetached) {
                            activity.onNetworkCheck(false, new AvatarLibraryNetCallback(activity));
                        }
                        VLog.e(TAG, "", e);
                    }

                    @Override
                    public void onResponse(Response response, String requestString,
                            DataRsp<UserDecorationRspBean> responseBean) {
                        // Cleared before the null check, so even an empty response allows the next
                        // query.
                        userDecRequest = null;
                        if (responseBean == null) {
                            VLog.e(TAG, "requestUserDecList response null !!!!");
                            return;
                        }
                        try {
                            int code = responseBean.getCode();
                            if (code == 0) {
                                UserDecorationRspBean data = responseBean.mData;
                                // Data is stored and cached only while the activity is attached; a
                                // result that arrives after detach is dropped.
                                if (data != null && activity != null) {
                                    userDecoration = data;
                                    activity.bindUserDecorations(userDecoration);
                                    // 缓存头像列表
                                    String openId = BBKAccountManager.getInstance().getUserData("openid");
                                    // With no openid the list is shown but not stored. Example:
                                    // openid "u1" stores the Gson JSON of the list under key "u1".
                                    if (!TextUtils.isEmpty(openId) && userDecoration != null) {
                                        String json = cache.gson.toJson(userDecoration);
                                        cache.preference.putString(openId, json);
                                    }
                                    // requestChooseCommit passes true, so a refresh after a commit
                                    // shows the save message.
                                    if (toast) {
                                        activity.setLayoutMode(R.string.save_success, 0);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Binding or caching errors are only logged, and userDecoration may
                            // already hold the new data.
                            VLog.e(TAG, "", e);
                        }
                    }
                }, false);
    }

}
