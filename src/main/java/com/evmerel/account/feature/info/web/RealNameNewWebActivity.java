/*
 * Hosts the newer real-name verification web page and passes its outcomes back to the caller as an
 * activity result. onActivityCreate copies extras and the launch Uri into fields, getUrl turns
 * those fields plus device and locale values into the page's query string, and initView registers
 * the JavaScript handlers before loading the page. The handlers set RESULT_OK and mark
 * resultReported, which onNavigateBack checks so that a reported success is not overwritten by a
 * cancel. showStudentAuthConfig, the StudentAuthView callback, stores the config that the
 * student-verification handler forwards to LoadCHSIActivity.
 */
package com.evmerel.account.feature.info.web;

import app.switchui.CommonUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.BindSecurityGuideRspBean;
import com.evmerel.account.base.bean.StudentAuthConfigBean;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.feature.info.presenter.RealNameWebPresenter;
import com.google.gson.Gson;
import com.torviria.core.utils.VBlurUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import account.info.view.StudentAuthView;
import app.factory.AccountVerifyDialogFactory;
import j5.EduInfoIdentifyPageDispatcher;
import cloudutil.CloudAccountHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/feature_info/RealNameNewWebActivity")
public class RealNameNewWebActivity extends com.evmerel.account.base.activity.BaseWebActivity implements StudentAuthView {
    /**
     * Set the first time the student-verification URL is seen, so queryConfig runs at most once
     * per activity instance.
     */
    public boolean hasRedirectedToStudentVerity = false;
    /**
     * Null until showStudentAuthConfig is called; it is passed to LoadCHSIActivity as it is, null
     * included.
     */
    public StudentAuthConfigBean studentAuthConfig;
    public static final int DEFAULT_CODE = 0;
    /**
     * Non-null only when the activity was launched with a bindSecurityGuide extra; it adds
     * completeRandomNum and h5Scene to the URL and triggers the guide-close report when the user
     * leaves.
     */
    public BindSecurityGuideRspBean bindSecurityGuide;
    public String appId;
    public String fromAppPage;
    public RealNameWebPresenter mPresent;
    /**
     * True once verifyResult with a true result, or removeRealName, has set RESULT_OK;
     * onNavigateBack then skips setting RESULT_CANCELED.
     */
    private boolean resultReported = false;

    @Override
    public final String getUrl() {
        // Fixed parameters go in first, so they win over same-named query parameters copied from
        // the launch Uri below; for example, a launch Uri with lang=en does not replace the value
        // from getMatchLanguage.
        HashMap<String, String> params = MapUtils.newHashMap("source", "app", "clientId", "YOUR_CLIENT_ID");
        params.put("fromClient", "1");
        params.put("deviceType", "app");
        params.put("authcookie", "2");
        params.put("from", "com.evmerel.account");
        params.put("model", SystemUtils.getProductName());
        DeviceProperties.getInstance();
        params.put("country", "CN");
        params.put("lang", CloudAccountHelper.getMatchLanguage());
        params.put("verCode", DeviceInfo.romVersion);
        // May be null when neither the extra nor the Uri supplied it; the key is still present, so
        // a fromAppPage from the Uri is not merged in below.
        params.put("fromAppPage", fromAppPage);
        if (bindSecurityGuide != null) {
            params.put("completeRandomNum", bindSecurityGuide.getCompleteRandomNum());
            params.put("h5Scene",bindSecurityGuide.getH5Scene());
        }

        if (VBlurUtils.getGlobalBlurEnabled(this)) {
            // This must match the applyBlurTitle() call in initView(), which uses the same global
            // blur check.
            params.put("isBlurTitle", "true");
        }
        // Copies each query parameter of the launch Uri into params unless that key is already
        // set; a parameter with no value becomes an empty string.
        if (getIntent().getData() != null) {
            Uri data = getIntent().getData();
            HashMap<String, String> map = new HashMap<>();
            if (data != null) {
                // A key repeated in the Uri contributes only its first value, because
                // getQueryParameter returns the first match.
                for (String key : data.getQueryParameterNames()) {
                    String value = data.getQueryParameter(key);
                    if (value == null) {
                        value = "";
                    }
                    map.put(key, value);
                }
            }
            for (String key : map.keySet()) {
                if (!params.containsKey(key)) {
                    params.put(key, map.get(key));
                }
            }
        }
        // appId is added after the merge, so a non-empty extra replaces an appId taken from the
        // Uri, while an empty or missing extra leaves the Uri's value in place.
        if (!TextUtils.isEmpty(appId)) {
            params.put("appId", appId);
        }
        return UrlHelpers.buildUrl("https://usrsys.example/#/newCertification", params);
    }

    /** The page's tag: the name it logs under. */
    public final String getPageTag() {
        return "RealNameNewWebActivity";
    }

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // An exception while reading the intent, such as a bad parcelable, is logged, and any
        // field not yet assigned keeps its previous value.
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            // The extra is read first, and the Uri's fromAppPage then replaces it only when
            // non-empty: extra "settings" with Uri ?fromAppPage=home gives "home", while Uri
            // ?fromAppPage= keeps "settings".
            fromAppPage = intent.getStringExtra("fromAppPage");
            bindSecurityGuide = intent.getParcelableExtra("bindSecurityGuide");
            appId = intent.getStringExtra("appid");
            Uri data = intent.getData();
            if (data != null) {
                String fromAppPagek = data.getQueryParameter("fromAppPage");
                if (StringUtils.isNotEmpty(fromAppPagek)) {
                    fromAppPage = fromAppPagek;
                }
            }
        } catch (Exception e) {
            VLog.e("RealNameNewWebActivity", "onActivityCreate()", e);
        }
    }

    @Override
    public final void initView() {
        super.initView();
        // The string resource is used only when TalkBack is on and no description is set yet;
        // onReceivedTitle later replaces it with the page title.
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
                    CommonUtils.logByMode("RealNameNewWebActivity", "verifyResult is success");
                    JSONObject jsonObject = new JSONObject(data);
                    // Only a true result reports to the presenter and sets RESULT_OK; a false
                    // result leaves the result unchanged, and malformed JSON is only logged.
                    boolean result = AccountVerifyDialogFactory.getJsonBoolean("result", jsonObject);
                    if (result) {
                        mPresent.reportRealNameResult();
                        setResult(RESULT_OK);
                        resultReported = true;
                    }
                } catch (JSONException e) {
                    VLog.e("RealNameNewWebActivity", "verifyResult error", e);
                }
            }
        });
        registerJsHandler("removeRealName", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                // Differs from verifyResult, which sets RESULT_OK with no data, by carrying
                // remove_realname=true.
                Intent intent = new Intent().putExtra("remove_realname", true);
                setResult(RESULT_OK, intent);
                resultReported = true;
            }
        });
        registerJsHandler("jumpToXueXinVerifyActivity", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                Intent intent = new Intent(RealNameNewWebActivity.this, LoadCHSIActivity.class);
                intent.putExtra("studentAuthConfig", studentAuthConfig);
                // Request code 1 is handled in onActivityResult, which either finishes this page
                // or notifies it.
                startActivityForResult(intent, 1);
            }
        });

        // The dispatcher gets its own Gson before it is handed to the JS bridge service; when
        // ARouter finds no IJsBridgeServiceInterface, the dispatcher is not passed on.
        EduInfoIdentifyPageDispatcher ediu = new EduInfoIdentifyPageDispatcher(this);
        ediu.gson = new Gson();
        com.evmerel.account.base.web.IJsBridgeServiceInterface jsBridgeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(com.evmerel.account.base.web.IJsBridgeServiceInterface.class);
        if (jsBridgeService != null) {
            jsBridgeService.invokeWithCallback(this, ediu);
        }

        // Unlike the other handlers, this one closes the activity right away instead of only
        // setting the result.
        registerJsHandler("oauthRealNameSuccess", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                //实名成功后关闭页面
                setResult(RESULT_OK);
                finish();
            }
        });
        // Every handler is registered before the page loads, so calls the page makes while
        // starting find them.
        loadPage();
        if (VBlurUtils.getGlobalBlurEnabled(this)) {
            applyBlurTitle();
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results from any request are ignored, and the page stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    boolean isRealNameNeedClose = true;
                    // A null data Intent is wrapped as an empty one, so the default of true
                    // applies and the activity finishes; only an explicit
                    // isRealNameNeedClose=false keeps it open and calls the page's
                    // setStudentVerifyResult with an empty payload.
                    SecureIntent secureIntent = new SecureIntent((data == null) ? new Intent() : data);
                    isRealNameNeedClose = secureIntent.getBooleanExtra("isRealNameNeedClose", true);
                    if (isRealNameNeedClose) {
                        finish();
                    } else {
                        requestJsCallback("setStudentVerifyResult", "");
                    }
                    break;
                case 2:
                    finish();
                    break;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Reports the guide closing just as onNavigateBack does, but sets no result of its own.
        if (bindSecurityGuide != null) {
            mPresent.reportGuideDialogClose(bindSecurityGuide);
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mPresent.initViewIfPresent(this);
    }

    @Override
    public final void onReceivedTitle(String title) {
        CommonUtils.logByMode("RealNameNewWebActivity", "---- onReceivedTitle() , title is: " + "------ " + title);
        // The page title replaces the toolbar text and, whether or not TalkBack is on, its
        // accessibility description.
        setTitleText(title);
        if (toolbar != null) {
            toolbar.setContentDescription(title);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        CommonUtils.logByMode("RealNameNewWebActivity", "---- shouldOverrideUrlLoading()------ ");
        // Returns false in every case, so the WebView loads each URL itself; the first URL with
        // the student-verification prefix also triggers queryConfig as a side effect.
        if (!hasRedirectedToStudentVerity && !TextUtils.isEmpty(url) && url.startsWith("https://passport.example/#/studentVerityWay")) {
            // 触发接口请求的逻辑，仅执行一次
            mPresent.queryConfig();
            hasRedirectedToStudentVerity = true;
        }
        return false;
    }

    @Override
    public final void onNavigateBack() {
        if (bindSecurityGuide != null) {
            mPresent.reportGuideDialogClose(bindSecurityGuide);
        }
        // Cancellation is reported only when no handler has already reported a result, so a
        // RESULT_OK set earlier survives closing.
        if (!resultReported) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public final void showStudentAuthConfig(StudentAuthConfigBean bean) {
        this.studentAuthConfig = bean;
    }
}
