/*
 * Fetches the logged-in user's small avatar and nickname from the account info service and hands
 * them to the activity through onIdentityResult. The request is skipped when there is no network,
 * and any failure only gets logged. Detach nulls the view, so a late response is dropped.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.login.mvp.IdentityCallbacks;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.ui.listeners.BasePresenter;
import app.account.view.AccountView;
import app.report.ReportHelper;
import app.account.ui.BaseLoginActivity;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Description :获取用户头像和昵称并显示
 */
public final class HasLoginSetupPresenter extends BasePresenter {
    public BaseLoginActivity view;
    public final ReportHelper reporter;

    /**
     * The argument must be both an IdentityCallbacks and a BaseLoginActivity, since it is cast to
     * the latter.
     */
    public HasLoginSetupPresenter(IdentityCallbacks activity) {
        this.view = (BaseLoginActivity) activity;
        reporter = new ReportHelper();
    }

    /**
     * Sends a single clientId "28" parameter; the call is fire-and-forget with no retry.
     */
    public void requestAccountInfo() {
        VLog.i("HasLoginSetupPresenter", "requestAccountInfo enter");
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            VLog.i("HasLoginSetupPresenter", "no network");
            return;
        }

        HashMap params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("clientId", "28");
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://accountinfo.account.example/userplatform/sdk/query/userinfo", params, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.w("HasLoginSetupPresenter", "requestAccountInfo failed: ", e);
            }

            @Override
            public void onResponse(Response response, String origin, String data) {
                VLog.i("HasLoginSetupPresenter", "requestAccountInfo response");
                if (view == null) {
                    return;
                }

                if (data == null) {
                    return;
                }

                try {
                    JSONObject rootObj = new JSONObject(data);
                    // A missing or non-numeric code throws and is caught below, so nothing is
                    // shown.
                    int code = rootObj.getInt("code");
                    String msg = rootObj.optString("msg");
                    if (code != 0) {
                        return;
                    }

                    JSONObject result = rootObj.optJSONObject("data");
                    if (result == null) {
                        return;
                    }

                    // getString throws when either key is missing, so onIdentityResult runs only
                    // when both values are present.
                    String smallAvatar = result.getString("smallAvatar");
                    String nickName = result.getString("nickname");

                    ((IdentityCallbacks) view).onIdentityResult(smallAvatar, nickName);

                } catch (Exception e) {
                    VLog.e("HasLoginSetupPresenter", "Exception is: ", e);
                }
            }
        }, false);
    }

    @Override
    public void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        view = null;
    }

}
