/*
 * Account center web page with a scroll-driven toolbar. Launch extras are read in onActivityCreate
 * and replaced from saved state in initData; initView then picks the title, styles the toolbar and
 * registers the JS handlers. urlParams is sent as the type query parameter and, after the page
 * finishes loading, used once to scroll the page to that section. The toolbar's background and
 * divider alpha follow web view scrolling, and with jumpFrom 1 the toolbar starts hidden and
 * appears on the first scroll. A presenter built at creation supplies the view used for the load
 * and page-exit reports.
 */
package com.evmerel.account.feature.home.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import app.factory.AccountVerifyDialogFactory;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.home.presenter.UserCenterImmPresenter;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.function.web.ImmBannerWebActivity;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import logging.AppLog;

import menu.BaseTextView;

import mvp.BaseView;

import java.util.HashMap;

import org.json.JSONObject;

import webcallback.DefaultCallback;
import webcallback.ForwardCallback;
import webcallback.HybridCallback;
import webcallback.LoginCallback;
import webcallback.PageSwitchCallback;
import webcallback.TokenVerifyCallback;
import webcallback.UserInfoCallback;

public class AccountUserCenterImmActivity extends BaseWebActivity {
    private static final String TAG = "AccountUserCenterImmActivity";
    /**
     * Entry point passed in by the launcher: 1 selects a hidden toolbar with a 22sp, non-centered
     * title, and any other value selects a visible toolbar with a 15sp title.
     */
    public int jumpFrom;
    /**
     * Its activity field is the view whose common params feed the reports; it is set to this
     * activity when the presenter is created.
     */
    public UserCenterImmPresenter presenter;
    /**
     * Set in onStart and used in onPause to compute how long the page was visible, e.g. a start at
     * 10000 ms and a pause at 25000 ms report a duration of 15000.
     */
    public long startTime;
    /**
     * Section type for the page; it is used once for scrolling after a page load and then cleared
     * to empty, so later loads do not scroll again. The TextUtils.isEmpty checks treat null and
     * empty alike.
     */
    public String urlParams = "";
    /**
     * Chooses between the two title strings in initView, and is saved and restored across
     * recreation.
     */
    public boolean useMyVivoTitle = false;

    /**
     * Starts this page from the home screen with the given entry point, no section type and the
     * default title.
     */
    public static void startFromMain(AccountMainActivity h5, int jumpFrom) {
        Intent intent = new Intent(h5, AccountUserCenterImmActivity.class);
        intent.putExtra("jumpFrom", jumpFrom);
        intent.putExtra("urlTypeParams", "");
        intent.putExtra("useMyVivoTitle", false);
        h5.startActivity(intent);
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final int getLayoutId() {
        return R.layout.user_center_web_layout;
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final String getUrl() {
        // With an empty section type no type parameter is added, so the home address loads as it
        // is; a value such as x is added as type=x by UrlHelpers.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.urlParams)) {
            params.put("type", this.urlParams);
        }
        String url = UrlHelpers.buildUrl("https://my.account.example/#/home", params);
        AuthInfoTextHelpers.logValue("url=", url, TAG);
        return url;
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        try {
            if (getIntent() == null) {
                return;
            }
            // Missing extras fall back to 0 for jumpFrom and false for the title flag; a missing
            // urlTypeParams yields null.
            this.jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
            this.urlParams = getIntent().getStringExtra("urlTypeParams");
            this.useMyVivoTitle = getIntent().getBooleanExtra("useMyVivoTitle", false);
        } catch (Exception exception) {
            // A failure while reading the extras is only logged, and creation goes on to the
            // presenter setup.
            VLog.e(TAG, "", exception);
        }
        // Later lifecycle methods read presenter.view, so the presenter must exist before
        // initView, onPause and onDestroy.
        UserCenterImmPresenter userCenterPresenter = new UserCenterImmPresenter();
        // The presenter reports for this activity and gets its own ReportHelper.
        userCenterPresenter.activity = this;
        userCenterPresenter.reporter = new ReportHelper();
        this.presenter = userCenterPresenter;
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void onWebviewScrollChanged(float alpha) {
        AppLog.d(TAG, "onWebviewScrollChanged,alpha: " + alpha);
        super.onWebviewScrollChanged(alpha);
        // Scales alpha by 255 and truncates, e.g. 0.5 gives 127 and 1.0 gives 255; the background
        // and the divider use the same value.
        int roundAlpha = (int) (alpha * 255.0f);
        this.toolbar.setVToolBarBackgroundAlpha(roundAlpha);
        this.toolbar.setTitleDividerAlpha(roundAlpha);
        // A toolbar hidden at the start (visibility 8, GONE) reappears once scrolling yields a
        // nonzero value; an alpha of 0.003 truncates to 0, so the toolbar stays hidden.
        if (roundAlpha > 0 && this.toolbar.getVisibility() == 8) {
            this.toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void onWebviewScrollStart(float scrollAlpha) {
        AppLog.d(TAG, "onWebviewScrollStart,alpha: 0.0");
        super.onWebviewScrollStart(scrollAlpha);
        // Resets the toolbar to fully transparent; with jumpFrom 1 it is hidden again until a
        // later scroll raises the alpha.
        this.toolbar.setVToolBarBackgroundAlpha(0.0f);
        this.toolbar.setTitleDividerAlpha(0);
        if (this.jumpFrom == 1) {
            this.toolbar.setVisibility(View.GONE);
        }
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void queryAppVersion2(String json, final String callbackId) {
        VLog.i(TAG, "-------queryAppVersion()------ json :" + json + " response " + callbackId);
        // An empty json returns without calling sendResultToWeb, so that callback id gets no
        // answer.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Reads pkgName from the request, looks up that package's installed version code and
            // sends it back as a string under the given callback id.
            String pgName = AccountVerifyDialogFactory.getJsonString("pkgName", new JSONObject(json));
            int appVersion = FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), pgName);
            AppLog.d(TAG, "----- appVersion is: " + appVersion + " pgName is :" + pgName);
            sendResultToWeb(callbackId, String.valueOf(appVersion));
        } catch (Exception e) {
            // Malformed JSON or a failed lookup is only logged, and the page gets no result for
            // that callback.
            VLog.e(TAG, "queryAppVersion error", e);
        }
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        AppLog.d(TAG, "---------AccountUserCenterImmActivity  created-----------");
        // Saved state overrides the launch extras read in onActivityCreate; a missing
        // LOAD_URL_PARAM key gives an empty string and a missing title flag gives false.
        if (savedInstanceState != null) {
            this.urlParams = savedInstanceState.getString("LOAD_URL_PARAM", "");
            this.useMyVivoTitle = savedInstanceState.getBoolean("current_title");
        }
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void initView() {
        super.initView();
        // The load-start event, stamped with the current time, is reported only when the presenter
        // has a view.
        BaseView view = this.presenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            ReportSingleton.getInstance();
            String loadTime = String.valueOf(System.currentTimeMillis());
            ReportHelper.reportImmediateEvent(ReportConstants.START_LOAD_MY_VIVO_H5, loadTime, "0", params, true);
        }
        // The title is applied through setToolbarTitle, which also styles the toolbar from
        // jumpFrom.
        if (this.useMyVivoTitle) {
            setToolbarTitle(R.string.my_vivo_label);
        } else {
            setToolbarTitle(R.string.account_center_home);
        }
        AppLog.d(TAG, "load urlparams is:" + this.urlParams);
        // Each JS method name is bound to a callback that holds this activity; the page calls them
        // by these exact names, so renaming one here breaks that call from the page.
        registerJsHandler("queryAppVersion", new ForwardCallback(this));
        registerJsHandler("showTokenVerifyActivity", new TokenVerifyCallback(this));
        registerJsHandler("jumpToBBKCloud", new DefaultCallback(this));
        registerJsHandler("jumpToFindPhonePage", new LoginCallback(this));
        registerJsHandler("jumToWarrantyCardActivity", new UserInfoCallback(this));
        registerJsHandler("jumpToAccountTab", new PageSwitchCallback(this));
        registerJsHandler("getHybrid", new HybridCallback(this));
    }

    /**
     * Makes the toolbar start transparent with no divider, sets the title, then styles it by entry
     * point. jumpFrom 1 gives a 22sp, non-centered level 1 heading with no navigation icon and a
     * hidden toolbar; other values give a 15sp level 2 heading with a navigation icon.
     */
    public final void setToolbarTitle(int titleResId) {
        // When global blur is off, the OS background is turned off first; it is turned back on
        // after the alphas and the title are set.
        if (!VBlurUtils.getGlobalBlurEnabled(this)) {
            this.toolbar.setUseVToolbarOSBackground(false);
        }
        this.toolbar.setVToolbarBlureAlpha(0.0f);
        this.toolbar.setVToolBarBackgroundAlpha(0.0f);
        this.toolbar.setTitleDividerAlpha(0);
        this.toolbar.setTitle(getString(titleResId));
        this.toolbar.setUseVToolbarOSBackground(true);
        if (this.jumpFrom == 1) {
            this.toolbar.setTitleCenter(false);
            this.toolbar.setHeadingLevel(1);
            VToolbar titleToolbar = this.toolbar;
            VToolbarInternal internal = titleToolbar.Q;
            internal.u = false;
            BaseTextView titleView = internal.v;
            if (titleView != null) {
                // Fixes the text size and turns auto-sizing off (type 0), so the size set here is
                // not resized afterwards.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
                internal.v.setAutoSizeTextTypeWithDefaults(0);
            }
            titleToolbar.E();
            this.toolbar.setNavigationIcon(0);
            // Stays hidden until onWebviewScrollChanged sees a nonzero alpha.
            this.toolbar.setVisibility(View.GONE);
            return;
        }
        this.toolbar.setHeadingLevel(2);
        VToolbar titleToolbar = this.toolbar;
        VToolbarInternal internal = titleToolbar.Q;
        internal.u = false;
        BaseTextView titleView = internal.v;
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            internal.v.setAutoSizeTextTypeWithDefaults(0);
        }
        titleToolbar.E();
        this.toolbar.setNavigationIcon(3859);
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 2 asks the page to run updateTokenVerify;
        // other results go to the base handler alone.
        if (requestCode == 2 && resultCode == RESULT_OK && this.webView != null) {
            this.webView.requestJs("updateTokenVerify", null, null);
        }
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void onDestroy() {
        super.onDestroy();
        this.presenter.initViewIfPresent(this);
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void onPageFinished(String url) {
        super.onPageFinished(url);
        StringBuilder builder = new StringBuilder("onPageFinished   ------- scroll to ");
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(this.urlParams, TAG, builder);
        // The scroll runs 1000 ms after the page loads and reads urlParams at that time. It then
        // clears the value so later loads do not scroll; if the web view is gone by then, only the
        // clearing happens.
        if (!TextUtils.isEmpty(this.urlParams)) {
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    AccountUserCenterImmActivity activity = AccountUserCenterImmActivity.this;
                    String params = activity.urlParams;
                    AuthInfoTextHelpers.logValue("---- scrollIntoView to ", params, TAG);
                    if (activity.webView != null) {
                        activity.webView.requestJs("scrollIntoView", null, params);
                    }
                    activity.urlParams = "";
                }
            }, 1000L);
        }
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void onPause() {
        AppLog.d(TAG, "---- onPause() ----");
        // The page-exit event with the stay duration is reported only when all permissions are
        // granted and the presenter has a view; super.onPause runs in every case, after the
        // report.
        if (isAllPermissionGranted()) {
            long duration = System.currentTimeMillis() - this.startTime;
            BaseView view = this.presenter.activity;
            if (view != null) {
                HashMap<String, String> params = view.getCommonParams();
                params.put("duration", String.valueOf(duration));
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.USER_CENTER_PAGE_OUT, params);
            }
        }
        super.onPause();
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void onResume() {
        AppLog.d(TAG, "----- onResume() -----");
        super.onResume();
        // A logged-out state is only logged here; the page stays open.
        if (!BBKAccountManager.getInstance().isLogin()) {
            VLog.e(TAG, "onResume(),  account has login out !!!");
        }
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void onSaveInstanceState(Bundle outState) {
        StringBuilder builder = new StringBuilder("----- onSaveInstanceState mUrlParams is: ------");
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(this.urlParams, TAG, builder);
        // These keys must match those read in initData, LOAD_URL_PARAM and current_title.
        outState.putString("LOAD_URL_PARAM", this.urlParams);
        outState.putBoolean("current_title", this.useMyVivoTitle);
        super.onSaveInstanceState(outState);
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final void onStart() {
        super.onStart();
        // The timer restarts on every start, so the reported duration covers only the latest
        // visible span, for example after returning from another page.
        this.startTime = System.currentTimeMillis();
        if (this.webView != null) {
            // Asks the page to refresh achievements each time the activity becomes visible.
            this.webView.requestJs("updateUserAchievement", null, null);
        }
    }

    @Override // com.evmerel.account.base.activity.BaseActivity
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.d(TAG, "---- shouldOverrideUrlLoading()------ ");
        // Empty URLs and the home address itself load in place, because returning false lets the
        // web view handle them.
        if (TextUtils.isEmpty(url) || url.startsWith("https://my.account.example/#/home")) {
            return false;
        }
        // Links with the query parameter sink=1 open in the immersive banner page with the URL
        // passed as load_url. Other links starting with http, including https, open in the regular
        // banner page, and other schemes are left to the web view.
        if (TextUtils.equals(Uri.parse(url).getQueryParameter("sink"), "1")) {
            Intent intent = new Intent(this, ImmBannerWebActivity.class);
            intent.putExtra("load_url", url);
            startActivity(intent);
            return true;
        } else if (!url.startsWith("http")) {
            return false;
        } else {
            BannerWebActivity.startWithUrl(this, url);
            return true;
        }
    }
}
