/*
 * Loads the user's vcoin balance and writes it into the balance activity's text view.
 * loadVcoinBalance builds POST params from the stored openid and auth token, device identifiers
 * and fixed client values, adds a value s computed over the url and params, and submits the
 * request through OkHttpManager. The returned Future is kept in balanceRequest so that
 * initViewIfPresent can cancel it. The response handler shows the balance only for respCode 200
 * with a non-empty value.
 */
package com.evmerel.account.feature.home.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import json.JsonUtils;
import logging.LogUtils;
import app.ui.listeners.BasePresenter;
import app.account.view.AccountView;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.IdentifierHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.feature.home.ui.VBalanceActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;
import com.vivo.security.Wave;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class VBalancePresenter extends AccountVerifyBasePresenter {

    /**
     * balanceView receives the result, while activity supplies the Context for the IMEI, the
     * package name and s. Both, along with accountManager, must be set before loadVcoinBalance is
     * called.
     */
    public VBalanceActivity balanceView;
    public BBKAccountManager accountManager;
    /**
     * The pending balance request, cancelled through BasePresenter.cancelFuture when
     * initViewIfPresent runs.
     */
    public Future<Call> balanceRequest;
    public VBalanceActivity activity;

    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        BasePresenter.cancelFuture(balanceRequest);
    }

    public final void loadVcoinBalance() {
        BBKAccountManager am = accountManager;
        Context context = activity;
        // The helper is given the tag and the enter message and returns the map that all request
        // params go into.
        HashMap<String, String> params = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams("VBalancePresenter", "getVcoinbalance() enter");
        String url = "https://pay.example/windows/queryuserbalance";
        try {
            String uid = am.getUserData("openid");
            String vivoToken = am.getAuthToken();
            String imei = DeviceUtils.getImei(context);
            params.put("model", SystemUtils.getProductName());
            // oaid, vaid and aaid are added only when IdentifierHelper reports support; otherwise
            // those keys are absent.
            if (IdentifierHelper.isSupported(BaseLib.getContext())) {
                params.put("oaid", IdentifierHelper.getOaid(BaseLib.getContext()));
                params.put("vaid", IdentifierHelper.getVaid(BaseLib.getContext()));
                params.put("aaid", IdentifierHelper.getAaid(BaseLib.getContext()));
            }
            params.put("imei", imei);
            params.put("version", "1.0.0");
            params.put("sysver", String.valueOf(Build.VERSION.SDK_INT));
            params.put("sdkVersion", "3.0");
            String pckName = context.getPackageName();
            params.put("packageName", pckName);
            params.put("uid", uid);
            params.put("token", vivoToken);
            params.put("visitor", "0");
            params.put("from", "1");
            // s is computed after every other key is in params because the whole map is passed in.
            // Its result is URL-decoded as UTF-8 before it is stored.
            String s = Wave.getValueForPostRequest(context, url, params);
            params.put("s", URLDecoder.decode(s, "utf-8"));
        } catch (Throwable throwable) {
            VLog.e("VBalancePresenter", "getVcoinbalance error", throwable);
        }

        // The stored Future is what initViewIfPresent cancels.
        balanceRequest = OkHttpManager.getInstance().submitRequest(Method.POST, false, url, null, params, false, new CallBack<Object>() {
            @Override
            public void onResponse(Response response, String result, Object userTag) {
                LogUtils.logByMode("VBalancePresenter", "getVcoinbalance(), response=" + response);
                String vcoinBalance = "";
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Only respCode 200 yields a balance. Other codes or unparsable JSON leave it
                    // empty, and an empty balance leaves the text view unchanged.
                    int code = JsonUtils.getJsonInt("respCode", jsonObj);
                    if (code == 200) {
                        vcoinBalance = JsonUtils.getJsonString("vcoinBalance", jsonObj);
                    }
                } catch (Exception e) {
                    VLog.e("VBalancePresenter", "getVcoinbalance response error", e);
                }
                if (!TextUtils.isEmpty(vcoinBalance)) {
                    try {
                        balanceView.vBalanceText.setText(vcoinBalance);
                    } catch (Exception e) {
                        VLog.e("VBalanceActivity", "updateVBalance error", e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
            }
        });
    }
}
