/*
 * Hosts a web verification page and returns its outcome to the activity that started it for a
 * result. onActivityCreate reads the intent extras, and getUrl turns them into query parameters
 * for the page named by getWebUrl, which is the only part a subclass can override. initView
 * registers three JS handlers: verifyResultForRandomNum and wxLoginVerify parse the page's JSON
 * and, when it holds a non-empty randomNum, set RESULT_OK with it and finish, while
 * jumpFindPassword opens password recovery. Back steps through web history before leaving.
 */
package com.evmerel.account.feature.login.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import account.login.BaseLoginActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.factory.AccountVerifyDialogFactory;

public class AuthenticationWebActivity extends BaseWebActivity {

    public static final int REQUEST_CODE = 0;
    public String bizCode;
    public String fromLoginType;
    public String phoneNum;
    public String randomNum;

    /**
     * Sets fromLoginType and phoneNum to empty strings so the isEmpty checks in getUrl skip them;
     * passing an empty bizCode skips that one as well.
     */
    public static Intent createIntent(FragmentActivity context, String randomNum, String bizCode) {
        Intent intent = new Intent(context, AuthenticationWebActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("fromLoginType", "");
        intent.putExtra("phoneNum", "");
        return intent;
    }

    /**
     * Launches without a bizCode; the caller gets RESULT_OK with a randomNum extra once the page
     * reports a verified number.
     */
    public static void startForResult(BaseLoginActivity loginActivity, int requestCode, String randomNum) {
        loginActivity.startActivityForResult(createIntent(loginActivity, randomNum, ""), requestCode);
    }

    @Override
    public final String getUrl() {
        HashMap params = new HashMap();
        params.put("lang", RhythmAnimationHelper.putPairAndBuildKey(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", "7.4.2.10");
        params.put("from", "com.evmerel.account");
        // randomNum is always put, even when null, while the three optional values below are added
        // only when non-empty.
        params.put("randomNum", this.randomNum);
        if (!TextUtils.isEmpty(this.fromLoginType)) {
            params.put("fromLoginType", this.fromLoginType);
        }
        if (!TextUtils.isEmpty(this.phoneNum)) {
            params.put("phoneNum", this.phoneNum);
        }
        if (!TextUtils.isEmpty(this.bizCode)) {
            params.put("bizCode", this.bizCode);
        }
        // The same parameters go to whatever page getWebUrl names, so a subclass changes only the
        // destination.
        return UrlHelpers.buildUrl(getWebUrl(), params);
    }

    @Override
    public final void onActivityCreate(Bundle bundle) {
        super.onActivityCreate(bundle);
        if (getIntent() != null) {
            this.randomNum = getIntent().getStringExtra("randomNum");
            this.bizCode = getIntent().getStringExtra("bizCode");
            this.fromLoginType = getIntent().getStringExtra("fromLoginType");
            this.phoneNum = getIntent().getStringExtra("phoneNum");
        }
    }

    /**
     * Default page; AuthenticationForPwdHighRiskActivity overrides this to load a different page
     * with the same parameters.
     */
    public String getWebUrl() {
        return "https://accounts.example/#/loginSubWayChoose";
    }

    @Override
    public final void initView() {
        super.initView();
        VToolbar vToolbar = this.toolbar;
        if (vToolbar != null) {
            vToolbar.setNavigationIcon(3859);
            // The toolbar gets a spoken description only when talkback is flagged on and none is
            // set yet, so an existing description is never overwritten.
            if (FunctionUtils.sMIsTalkbackEnable && TextUtils.isEmpty(this.toolbar.getContentDescription())) {
                this.toolbar.setContentDescription(getString(R.string.register_account_title));
            }
        }
        // The first callback argument is the page's JSON payload; all three handlers ignore the
        // second.
        registerJsHandler("verifyResultForRandomNum", new CallBack() {
            @Override
            public final void onCallBack(String str, String str2) {
                VLog.i("AuthenticationWebActivity", "verifyResultForRandomNum");
                AuthenticationWebActivity.startHome(AuthenticationWebActivity.this, str);
            }
        });
        // Recovery starts with request code 1002, which onActivityResult matches so it can close
        // this page on return.
        registerJsHandler("jumpFindPassword", new CallBack() {
            @Override
            public final void onCallBack(String str, String str2) {
                AuthenticationWebActivity.startResetPassWordActivity(AuthenticationWebActivity.this);
            }
        });
        registerJsHandler("wxLoginVerify", new CallBack() {
            @Override
            public final void onCallBack(String str, String str2) {
                AuthenticationWebActivity.wxLoginVerify(AuthenticationWebActivity.this, str);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Coming back from password recovery closes the web page.
        if (requestCode == 1002) {
            try {
                requestJsCallback("closeWebView", "");
            } catch (Exception e) {
                VLog.e("AuthenticationWebActivity", "", e);
            }
        }
    }

    @Override
    public final void handleBack() {
        WebView webView = this.webView;
        // Back walks the web view's history one page at a time and finishes the activity only when
        // there is nothing to go back to or there is no web view.
        if (webView == null || !webView.canGoBack()) {
            finish();
        } else {
            this.webView.goBack();
        }
    }

    // Returns the verified random number to the caller.
    static void startHome(AuthenticationWebActivity authenticationWebActivity, String payload) {
        // Expects a flat object such as {"randomNum":"abc"}; an empty payload, an empty randomNum
        // or malformed JSON leaves the activity open with no result set, and only the last case is
        // logged.
        if (!TextUtils.isEmpty(payload)) {
            try {
                String verifiedRandomNum = AccountVerifyDialogFactory.getJsonString("randomNum", new JSONObject(payload));
                if (!TextUtils.isEmpty(verifiedRandomNum)) {
                    Intent intent = new Intent();
                    intent.putExtra("randomNum", verifiedRandomNum);
                    authenticationWebActivity.setResult(RESULT_OK, intent);
                    authenticationWebActivity.finish();
                }
            } catch (JSONException e) {
                VLog.e("AuthenticationWebActivity", "verifyResultForRandomNum error, e = ", e);
            }
        }
    }

    static void startResetPassWordActivity(AuthenticationWebActivity authenticationWebActivity) {
        ARouterWrapper.buildPostcard(authenticationWebActivity, "/feature_security/FindPasswordActivity").withString("pageFrom", "1").navigation(authenticationWebActivity, 1002);
    }

    static void wxLoginVerify(AuthenticationWebActivity authenticationWebActivity, String payload) {
        VLog.i("AuthenticationWebActivity", "---------wxLoginVerify()-------------");
        // An empty payload is logged and ignored, leaving the page open.
        if (TextUtils.isEmpty(payload)) {
            VLog.e("AuthenticationWebActivity", "--------wxLoginVerify json is null !!!-------");
        } else {
            try {
                JSONObject json = new JSONObject(payload);
                // Unlike startHome, this reads the number from under data, as in
                // {"code":0,"data":{"randomNum":"abc"}}; any other code is dropped silently and no
                // result is set.
                if (AccountVerifyDialogFactory.getJsonInt("code", json) == 0) {
                    String verifiedRandomNum = AccountVerifyDialogFactory.getJsonString("randomNum", AccountVerifyDialogFactory.getJsonObject("data", json));
                    if (!TextUtils.isEmpty(verifiedRandomNum)) {
                        Intent intent = new Intent();
                        intent.putExtra("randomNum", verifiedRandomNum);
                        authenticationWebActivity.setResult(RESULT_OK, intent);
                        authenticationWebActivity.finish();
                    }
                }
            } catch (JSONException e) {
                VLog.e("AuthenticationWebActivity", "wxLoginVerify error, e = ", e);
            }
        }
    }
}
