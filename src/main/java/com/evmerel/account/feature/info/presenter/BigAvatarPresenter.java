/*
 * Fetches the large avatar address for BigAvatarActivity and reports clicks and saves on that
 * page. queryBiggerAvatar lets the activity fill the request parameters and posts them. While the
 * activity stays attached, the query ends in loadAvatar: with the data's biggerAvatar field when
 * the code is 0, or with an empty string on transport failure, empty body, non-zero code or parse
 * error. Both report methods take common parameters from the activity and add their own fields.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;
import app.account.view.AccountView;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.info.ui.BigAvatarActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * 大头像页面
 */
public final class BigAvatarPresenter extends AccountVerifyBasePresenter {

    private static final String TAG = "BigAvatarPresenter";
    /**
     * Set to null by initViewIfPresent; every method and callback checks it first.
     */
    public BigAvatarActivity activity;
    public ReportHelper reporter;
    /**
     * Sent as scene_identify with item clicks, and only when non-empty.
     */
    public String sceneIdentify;
    public File avatarFile;

    /**
     * Runs the base handling and drops the activity, so a late response loads nothing.
     */
    @Override
    public final void initViewIfPresent(AccountView viewIfAttached) {
        super.initViewIfPresent(viewIfAttached);
        activity = null;
    }

    /**
     * 获取大头像地址
     */
    @SuppressWarnings("unchecked")
    public final void queryBiggerAvatar() {
        // No request is sent without an activity, because the activity builds the parameters.
        if (activity == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        activity.buildRequest(params);
        String url = "https://accountinfo.example/userplatform/apk/set/query/avatarOrNicknameExposure";
        OkHttpManager.getInstance().submitAsync(Method.POST,
                url, params, new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "", e);
                        if (activity != null) {
                            activity.loadAvatar("");
                        }
                    }

                    @Override
                    public void onResponse(Response response, String requestString, String responseBean) {
                        // An empty body loads an empty address, like every other
                        // failure path.
                        if (TextUtils.isEmpty(responseBean)) {
                            if (activity != null) {
                                activity.loadAvatar("");
                            }
                            return;
                        }
                        if (activity != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseBean);
                                int resultCode = jsonObject.optInt("code");
                                String bggerAvatar;
                                // Example: {"code":0,"data":{"biggerAvatar":"x"}} loads "x", and
                                // code 5 loads "". A code 0 body without data throws from
                                // getJSONObject, and the catch loads "".
                                if (resultCode == 0) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    bggerAvatar = data.getString("biggerAvatar");
                                } else {
                                    bggerAvatar = "";
                                }
                                activity.loadAvatar(bggerAvatar);
                            } catch (Exception e) {
                                VLog.e(TAG, "", e);
                                activity.loadAvatar("");
                            }
                        }
                    }
                }, false);
    }

    /**
     * 大头像页面点击事件上报
     */
    public final void reportItemClick(String name) {
        BaseDialogActivity activity1 = activity;
        if (activity1 != null) {
            // The button name is added to the activity's common parameters for each click.
            HashMap<String, String> params = activity1.getCommonParams();
            params.put("button_name", name);
            if (!TextUtils.isEmpty(sceneIdentify)) {
                params.put("scene_identify", sceneIdentify);
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.BIG_AVATAR_ITEM_CLICK, params);
        }
    }

    /**
     * 大头像页面保存事件上报
     */
    public final void reportSaveResult(String reason, boolean isSucc) {
        BaseDialogActivity activity1 = activity;
        if (activity1 != null) {
            HashMap<String, String> params = activity1.getCommonParams();
            params.put("issuc", isSucc ? "1" : "2");
            // An empty or null reason is sent as the literal string "null"; issuc uses "1" and "2"
            // as in the other reports.
            params.put("reason", TextUtils.isEmpty(reason) ? "null" : reason);
            ReportHelper.reportTraceEvent(true, ReportConstants.BIG_AVATAR_SAVE_CLICK, params);
        }
    }
}
