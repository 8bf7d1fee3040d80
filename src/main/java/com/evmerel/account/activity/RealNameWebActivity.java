/*
 * Hosts a real-name web page and bridges its events to native code, with the address taking the
 * client identifier under client_id. applyNavigationIcon creates the presenter and registers the
 * verifyResult, removeRealName and jumpToXueXinVerifyActivity handlers, which set the screen's
 * result or open LoadCHSIActivity with request code 1. The student-check config is requested once,
 * on the first navigation to the student-verification address, and stored by setStudentAuthConfig
 * for that jump. An OK result for request 1 closes the screen.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.StudentAuthConfigBean;
import com.evmerel.account.contract.RealNamePresenter;
import com.evmerel.account.contract.StudentAuthView;
import com.evmerel.account.presenter.RealNamePresenterImpl;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameWebActivity extends BaseWebActivity implements StudentAuthView {

    private static final String TAG = "RealNameWebActivity";

    private String fromAppPage;

    private RealNamePresenter presenter;

    private boolean verified = false;
    private boolean studentVerityOpened = false;
    /**
     * Stays null until setStudentAuthConfig runs, and LoadCHSIActivity gets whatever value it
     * holds at the moment of the jump.
     */
    StudentAuthConfigBean authConfig;

    @Override
    public void setStudentAuthConfig(StudentAuthConfigBean result) {
        this.authConfig = result;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        handleSchemeLaunch();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Without the extra, fromAppPage stays null and is still put into the start URL.
                fromAppPage = intent.getStringExtra("fromAppPage");
            }
        } catch (Exception e) {
            VLog.e(TAG, "onActivityCreate()", e);
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();

        if (toolbar != null && FunctionUtils.sMIsTalkbackEnable) {
            if (TextUtils.isEmpty(toolbar.getContentDescription())) {
                toolbar.setContentDescription(getString(R.string.talkback_close));
            }
        }

        showCloseNavigation();
        // Created only here, so onDestroy's detachView and the URL check depend on this method
        // having run.
        presenter = new RealNamePresenterImpl(this);
        registerJsHandler("verifyResult", new CallBack() {
            @Override
            public void onCallBack(String methodName, String args) {
                try {
                    VLog.d(TAG, "verifyResult is success");
                    // The JSON is read from the first callback argument. A true result updates
                    // status with a null second argument and sets RESULT_OK without finishing;
                    // false leaves the result unchanged.
                    JSONObject json = new JSONObject(methodName);
                    verified = JsonUtils.getBoolean(json, "result");
                    if (verified) {
                        presenter.updateRealNameStatus(true, null);
                        setResult(Activity.RESULT_OK);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        registerJsHandler("removeRealName", new CallBack() {
            @Override
            public void onCallBack(String methodName, String args) {
                // Finishing is left to the user; the flag reaches the caller when the screen
                // closes, unless a later setResult replaces it.
                setResult(Activity.RESULT_OK, new Intent().putExtra("remove_realname", true));
            }
        });

        registerJsHandler("jumpToXueXinVerifyActivity", new CallBack() {
            @Override
            public void onCallBack(String methodName, String args) {
                LoadCHSIActivity.start(RealNameWebActivity.this, 1, authConfig);
            }
        });

        hideToolbar();
    }

    @Override
    public String getStartUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "app");
        params.put("client_id", "28");
        params.put("fromClient", "1");
        params.put("deviceType", "app");
        params.put("authcookie", "2");
        params.put("from", "com.evmerel.account");
        params.put("model", SystemUtils.getProductName());
        params.put("country", CountryHelper.getInstance().getCountryCode());
        params.put("lang", Locale.getDefault().toString());
        params.put("verCode", "6.9.7.10");
        params.put("fromAppPage", fromAppPage);

        String loadUrl = UrlHelpers
                .appendParams("https://users.example/realname/v2/pass/account/center/main/realName",
                        params);
        return loadUrl;
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the request-1 screen, opened by the student-check jump, closes
        // this page.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void onReceivedTitle(String title) {
        VLog.d(TAG, "---- onReceivedTitle() , title is: ------ " + title);
        setTitleText(title);
        if (toolbar != null) {
            toolbar.setContentDescription(title);
        }
    }

    /**
     * 重定向
     **/
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        VLog.d(TAG, "---- shouldOverrideUrlLoading()------ ");
        // The studentVerityOpened flag limits the config request to the first matching navigation,
        // so later redirects to the same address do not fetch it again. False is always returned,
        // so the web view loads the URL itself.
        if (!studentVerityOpened && !TextUtils.isEmpty(url)
                && url.startsWith("https://login.example/#/studentVerityWay")) {
            presenter.loadStudentAuthConfig();
            studentVerityOpened = true;
        }

        return false;
    }
}
