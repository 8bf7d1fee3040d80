/*
 * Hosts the older real-name verification web page. onActivityCreate reads fromAppPage from the
 * extras, getUrl builds the page address from it plus fixed, device and locale parameters, and
 * initView registers three JavaScript handlers before loading the page. Verification success and
 * removal set RESULT_OK without closing the page. The student-verification handler opens
 * LoadCHSIActivity with the config stored by showStudentAuthConfig, and an OK result from it
 * finishes this activity.
 */
package com.evmerel.account.feature.info.web;

import app.switchui.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.StudentAuthConfigBean;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.presenter.RealNameWebPresenter;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import account.info.view.StudentAuthView;
import app.factory.AccountVerifyDialogFactory;
import cloudutil.CloudAccountHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameWebActivity extends com.evmerel.account.base.activity.BaseWebActivity implements StudentAuthView {
    public boolean hasRedirectedToStudentVerity = false;
    public StudentAuthConfigBean studentAuthConfig;
    public String fromAppPage;
    public RealNameWebPresenter mPresent;

    @Override
    public final String getUrl() {
        // Uses client_id where RealNameNewWebActivity uses clientId, and no launch-Uri parameters
        // are merged in here.
        HashMap<String, String> params = MapUtils.newHashMap("source", "app", "client_id", "YOUR_CLIENT_ID");
        params.put("fromClient", "1");
        params.put("deviceType", "app");
        params.put("authcookie", "2");
        params.put("from", "com.evmerel.account");
        params.put("model", SystemUtils.getProductName());
        DeviceProperties.getInstance();
        params.put("country", "CN");
        params.put("lang", CloudAccountHelper.getMatchLanguage());
        params.put("verCode", DeviceInfo.romVersion);
        // Null when the activity was started without the extra.
        params.put("fromAppPage", fromAppPage);
        return UrlHelpers.buildUrl("https://usrsys.example/realname/v2/pass/account/center/main/realName", params);
    }

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            // Only the extra is read; a Uri passed at launch is not consulted.
            fromAppPage = intent.getStringExtra("fromAppPage");
        } catch (Exception e) {
            VLog.e("RealNameWebActivity", "onActivityCreate()", e);
        }
    }

    @Override
    public final void initView() {
        super.initView();
        if (toolbar != null && FunctionUtils.sMIsTalkbackEnable && TextUtils.isEmpty(toolbar.getContentDescription())) {
            toolbar.setContentDescription(getString((R.string.real_name_verify)));
        }
        initWebView();
        // Created before loadPage so that shouldOverrideUrlLoading and the handlers find it set.
        mPresent = new RealNameWebPresenter(this);
        registerJsHandler("verifyResult", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                try {
                    CommonUtils.logByMode("RealNameWebActivity", "verifyResult is success");
                    JSONObject jsonObject = new JSONObject(data);
                    boolean result = AccountVerifyDialogFactory.getJsonBoolean("result", jsonObject);
                    // Only a true result reports to the presenter and sets RESULT_OK; a false
                    // result leaves the result as it is, and malformed JSON is only logged.
                    if (result) {
                        mPresent.reportRealNameResult();
                        setResult(RESULT_OK);
                    }
                } catch (JSONException e) {
                    VLog.e("RealNameWebActivity", "verifyResult error", e);
                }
            }
        });
        registerJsHandler("removeRealName", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                Intent intent = new Intent().putExtra("remove_realname", true);
                // onNavigateBack does not overwrite the result, so this RESULT_OK with
                // remove_realname reaches the caller when the page closes.
                setResult(RESULT_OK, intent);
            }
        });
        registerJsHandler("jumpToXueXinVerifyActivity", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                Intent intent = new Intent(RealNameWebActivity.this, LoadCHSIActivity.class);
                intent.putExtra("studentAuthConfig", studentAuthConfig);
                // studentAuthConfig is still null if showStudentAuthConfig has not run yet.
                startActivityForResult(intent, 1);
            }
        });

        loadPage();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from LoadCHSIActivity closes this page; unlike RealNameNewWebActivity,
        // there is no isRealNameNeedClose check.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mPresent.initViewIfPresent(this);
    }

    @Override
    public final void onReceivedTitle(String title) {
        CommonUtils.logByMode("RealNameWebActivity", "---- onReceivedTitle() , title is: " + "------ " + title);
        setTitleText(title);
        if (toolbar != null) {
            toolbar.setContentDescription(title);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        CommonUtils.logByMode("RealNameWebActivity", "---- shouldOverrideUrlLoading()------ ");
        // Returns false in all cases, so the WebView keeps loading; the first student-verification
        // URL only triggers queryConfig as a side effect.
        if (!hasRedirectedToStudentVerity && !TextUtils.isEmpty(url) && url.startsWith("https://passport.example/#/studentVerityWay")) {
            // 触发接口请求的逻辑，仅执行一次
            mPresent.queryConfig();
            hasRedirectedToStudentVerity = true;
        }
        return false;
    }

    @Override
    public final void onNavigateBack() {
        // Sets no result, so the caller sees RESULT_OK if a handler set it, and otherwise
        // RESULT_CANCELED, the platform default.
        finish();
    }

    @Override
    public final void showStudentAuthConfig(StudentAuthConfigBean bean) {
        this.studentAuthConfig = bean;
    }
}
