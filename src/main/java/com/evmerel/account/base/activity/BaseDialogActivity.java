/*
 * Base for activities shown as dialogs. onCreate reads the login context from the launching intent
 * into public fields, such as caller package, detail, login type, app id and auth random number.
 * It also saves the package and detail to preferences and pushes the activity onto ActivityStack;
 * onPause pops it when finishing and onDestroy pops it again. The fields then feed outgoing data:
 * getExtrasBundle forwards them on every startActivity and startActivityForResult, addCommonParams
 * fills request parameters and getReportParams builds report parameters. Shared UI helpers keep
 * the loading dialog, the toast, the network-error dialog and the page loading overlay each in one
 * field, so later calls can replace or dismiss them.
 */
package com.evmerel.account.base.activity;

import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.LocaleUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.widget.LoadingViewManager;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.dialog.h_2;
import com.torviria.widget.dialog.j_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.turbo.core.WebTurboRemoteConfigManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import config.TurboSwitch;

import contract.ActivityCallbacks;

import logging.LogUtils;

import neterror.NetErrorDialog;

import support.AccountDialogCallbacks;
import support.WebTurboInit;

import account.tips.TipsDialog;

/**
 * 以Dialog形式出现的Activity的基类
 */
public abstract class BaseDialogActivity extends base.BaseActivity implements ActivityCallbacks, NetErrorDialog.Listener, AccountDialogCallbacks.Callback {
    /**
     * Reported by getReportParams with everything from the first "@" onward removed.
     */
    public String fromContext;
    public String authRandomNum;
    public String fromDetail = "";
    public String loginPkgName = "";
    public String fromRpk = "";
    public AccountAuthenticatorResponse accountAuthenticatorResponse;
    /**
     * Set by showLoadingDialog and cleared by dismissLoadingDialog, but only when the dialog was
     * showing at dismissal.
     */
    public h_2 loadingDialog;
    public Toast toast;
    public NetErrorDialog netErrorDialog;
    public String appId = "";
    public boolean isPopupWinLogin = false;
    /**
     * The value -100 means unset, so getExtrasBundle leaves it out. Once onCreate reads an intent,
     * a missing "loginType" extra yields 0, and that 0 is then forwarded.
     */
    public int loginType = -100;
    public String loginJumpPage = "2";
    /**
     * Looked up from R.id.net_error_container on the first showNetErrorView call. It stays null if
     * the layout has no such view, and then error views are never shown.
     */
    public ViewGroup netErrorContainer;
    /**
     * Created on the first successful showPageLoading call and reused afterwards.
     */
    public LoadingViewManager pageLoadingView;

    /**
     * Hook called last by getExtrasBundle, so a subclass can add keys or overwrite keys already in
     * the bundle; this base version only logs.
     */
    public void appendExtras(Bundle data) {
        VLog.d(BaseDialogActivity.class.getSimpleName(), "call appendCommonString.");
    }

    /**
     * 显示网络异常视图
     */
    @Override
    public void showNetErrorView(final boolean show, final NetUtil.OnRetryListener errorType) {
        if(netErrorContainer == null){
            netErrorContainer = (ViewGroup) findViewById(R.id.net_error_container);
        }
        if(netErrorContainer != null){
            // A fresh view is inflated on each call, and removeAllViews runs first, so the
            // container only ever holds the latest error view.
            View netErrorView=LayoutInflater.from(this).inflate(R.layout.net_error_default,null);
            VBlankView mainSenceSummaryView = netErrorView.findViewById(R.id.net_error_summary_view);
            netErrorContainer.removeAllViews();
            netErrorContainer.addView(netErrorView);
            netErrorContainer.setVisibility(View.VISIBLE);
            NetUtil.showNetworkError(this, mainSenceSummaryView, show, errorType);
        }
    }

    @Override
    public final Bundle getExtrasBundle(){
        // The keys match the names onCreate reads (for example "fromcontext" and "loginpkgName"),
        // so an activity of this hierarchy started from here reads the same context back. Empty
        // values are left out so the receiver keeps its own defaults.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(fromDetail)) {
            bundle.putString("fromDetail", fromDetail);
        }
        if (!TextUtils.isEmpty(fromContext)) {
            bundle.putString("fromcontext", fromContext);
        }
        if (!TextUtils.isEmpty(loginPkgName)) {
            bundle.putString("loginpkgName", loginPkgName);
        }
        if(loginType != -100){
            bundle.putInt("loginType", loginType);
        }
        if (!TextUtils.isEmpty(authRandomNum)) {
            bundle.putString("authRandomNum", authRandomNum);
        }
        if(!TextUtils.isEmpty(appId)){
            bundle.putString("appId", appId);
        }
        // Unlike the other values, this flag is written even when false.
        bundle.putBoolean("isPopupWinLogin",isPopupWinLogin);
        if (!TextUtils.isEmpty(fromRpk)) {
            bundle.putString("fromRpk", fromRpk);
        }
        appendExtras(bundle);
        return bundle;
    }

    /**
     * 隐藏网络异常视图
     */
    @Override
    public final void hideNetErrorView() {
        // Only acts while the container is visible; GONE also frees its layout space.
        if(netErrorContainer != null && netErrorContainer.getVisibility() == View.VISIBLE){
            netErrorContainer.removeAllViews();
            netErrorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public Map addCommonParams(HashMap paramsMap) {
        // A null map is replaced by a new one, so callers always get a non-null map back.
        if(paramsMap == null){
            paramsMap = new HashMap<>();
        }
        // An empty package falls back to this app's own package; for example, loginPkgName ""
        // gives from = "com.evmerel.account". "detail" follows the same rule below.
        if (TextUtils.isEmpty(loginPkgName)) {
            paramsMap.put("from", "com.evmerel.account");
        } else {
            paramsMap.put("from", loginPkgName);
        }
        if (TextUtils.isEmpty(fromDetail)) {
            paramsMap.put("detail", "com.evmerel.account");
        } else {
            paramsMap.put("detail", fromDetail);
        }
        return paramsMap;
    }

    @Override
    public void showTipDialog(String title) {
        VLog.d(BaseDialogActivity.class.getSimpleName(), "showTipDialog");
        if (TextUtils.isEmpty(title)) return;
        hideSoftInput();
        String okbtn = getResources().getString(R.string.oauth_ok);
        FragmentManager manager = getSupportFragmentManager();
        TipsDialog tipsDialog = TipsDialog.newInstance(null, null, title, okbtn, "", 1, "TipsDialog");
        try {
            if (!tipsDialog.isAdded() && manager.findFragmentByTag("TipsDialog") == null && !isFinishing() && !isDestroyed() && !manager.isStateSaved()) {
                tipsDialog.show(manager, "TipsDialog");
            }
        } catch (Exception e) {
            VLog.e("DialogHelper", "Exception :", e);
        }
    }

    @Override
    public HashMap<String, String> getReportParams() {
        // Unlike addCommonParams, a missing detail or package is reported as the literal string
        // "null". app_id, fromcontext and rpk_pkg are left out entirely when empty.
        HashMap<String, String> commonParamsReport = new HashMap<>();
        if(!TextUtils.isEmpty(fromDetail)){
            commonParamsReport.put("fromdetail", fromDetail);
        } else {
            commonParamsReport.put("fromdetail", "null");
        }
        if(!TextUtils.isEmpty(loginPkgName)){
            commonParamsReport.put("package", loginPkgName);
        } else {
            commonParamsReport.put("package", "null");
        }
        if(!TextUtils.isEmpty(appId)){
            commonParamsReport.put("app_id", appId);
        }
        if (!TextUtils.isEmpty(fromContext)){
            String fromcontext = fromContext;
            try {
                // For example, "pay@123" is reported as "pay", and "@x" is reported as "". Any
                // Throwable is swallowed and the unsplit value is kept.
                if(fromcontext.contains("@")){
                    fromcontext = fromContext.split("@")[0];
                }
            }catch (Throwable throwable){

            }
            commonParamsReport.put("fromcontext", fromcontext);
        }
        // Reported as "1" or "0" as decided by CommonUtils.isHostUser.
        commonParamsReport.put("isHostUser",CommonUtils.isHostUser() ? "1" : "0");
        if(!TextUtils.isEmpty(fromRpk)){
            commonParamsReport.put("rpk_pkg", fromRpk);
        }
        return commonParamsReport;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs after super.attachBaseContext so the base context is attached before the locale is
        // applied.
        LocaleUtils.setLocale(this);
    }

    @Override
    public final void dismissLoadingDialog() {
        try {
            // Exceptions from dismiss are logged, not thrown, so this is callable from teardown
            // paths such as onDestroy.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            VLog.e(BaseDialogActivity.class.getSimpleName(), "", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VLog.i(BaseDialogActivity.class.getSimpleName(), "parseData() enter");
        try {
            // getIntent here is this class's override, so the extras are read through a
            // SecureIntent wrapper. If a read throws, the fields after it keep their earlier
            // values.
            Intent intent = getIntent();
            if (intent != null) {
                accountAuthenticatorResponse = intent.getParcelableExtra("accountAuthenticatorResponse");
                fromContext = intent.getStringExtra("fromcontext");
                loginPkgName = intent.getStringExtra("loginpkgName");
                fromDetail = intent.getStringExtra("fromDetail");
                loginType = intent.getIntExtra("loginType", 0);
                loginJumpPage = intent.getStringExtra("loginJumpPage");
                authRandomNum = intent.getStringExtra("authRandomNum");
                appId = intent.getStringExtra("appId");
                isPopupWinLogin = intent.getBooleanExtra("isPopupWinLogin",false);
                fromRpk = intent.getStringExtra("fromRpk");
            }
        } catch (Exception e) {
            VLog.e(BaseDialogActivity.class.getSimpleName(), "", e);
        }

        // When the intent gave no package, the calling package is used instead, so later
        // parameters and reports name the real caller.
        if (TextUtils.isEmpty(loginPkgName)) {
            loginPkgName = FunctionUtils.getCallingPackageName(this);
        }

        // Written to preferences through the library context; a null fromDetail is passed as it
        // is.
        AccountPreferencesHelper.putString(BaseLib.getContext(), "loginpkgName", loginPkgName);
        AccountPreferencesHelper.putString(BaseLib.getContext(), "fromDetail", fromDetail);
        VLog.i(BaseDialogActivity.class.getSimpleName(), "mLoginType=" + loginType + ",mFromContext=" + fromContext + ",mLoginPkgName=" + loginPkgName + ",mFromDetail=" + fromDetail +
                ",mLoginJumpPage" + loginJumpPage + ",mResponse=" + accountAuthenticatorResponse);

        ActivityStack stackManager = ActivityStack.getInstance();
        VLog.i("ActivityStack", "push " + this);
        // The list is shared by all activities that push themselves here. A size of 1 right after
        // adding means this activity is the only one tracked.
        LinkedList activityStack = stackManager.activities;
        activityStack.add(this);
        // 首个页面且已登录时启动WebTurbo
        if (activityStack.size() == 1 && (FunctionUtils.isAccountLoggedIn() || BBKAccountManager.getInstance().isLogin())) {
            // Startup proceeds only if WebTurboInit has run and TurboSwitch is enabled. It sets
            // a_2.a to true and requests remote config tagged FROM_INIT; errors are logged and do
            // not break onCreate.
            if (WebTurboInit.initialized) {
                try {
                    if (TurboSwitch.Holder.INSTANCE.isEnabled()) {
                        LogUtils.log("WebTurbo", "WebTurbo start");
                        com.vivo.turbo.core.a_2.a = true;
                        WebTurboRemoteConfigManager.e().f(WebTurboRemoteConfigManager.RequestFrom.FROM_INIT);
                    }
                } catch (Exception e) {
                    VLog.e("WebTurboWrapper", "WebTurbo#start error", e);
                }
            } else {
                VLog.e("WebTurboWrapper", "try call #start without init. skip.");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it does not outlive the activity, then removes the
        // activity from the stack.
        dismissLoadingDialog();
        ActivityStack.getInstance().popActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pops as soon as a finishing activity pauses, so the stack drops it before onDestroy;
        // onDestroy calls popActivity again.
        if (isFinishing()) {
            ActivityStack.getInstance().popActivity(this);
        }
    }

    @Override
    public final Intent getIntent() {
        // Each call wraps the real intent in a new SecureIntent; a null intent is returned as
        // null.
        Intent intent = super.getIntent();
        if (intent != null) {
            return new SecureIntent(intent);
        }
        return intent;
    }

    /**
     * Returns true when connected. Otherwise it runs showNetErrorDialog, which may show a toast or
     * nothing rather than a dialog, and returns false.
     */
    public final boolean checkNetworkAndShowDialog() {
        VLog.d(BaseDialogActivity.class.getSimpleName(), "checkNetWorkShowDialog");

        // 检查是否联网
        if (NetUtil.isNetworkConnected(this)) {
            return true;
        }

        showNetErrorDialog();
        return false;
    }

    @Override
    public void showNetErrorDialog() {
        VLog.d(BaseDialogActivity.class.getSimpleName(), "showNetErrorDialog");
        if (isFinishing()) {
            return;
        }

        // Packages that CommonUtils.isValidPackage accepts always get a short toast instead of the
        // dialog.
        if (CommonUtils.isValidPackage(loginPkgName)) {
            showToastByResId(R.string.account_vsb_network_error_tips, Toast.LENGTH_SHORT);
            return;
        }
        // Prevents a second dialog while the earlier one is still showing.
        if (netErrorDialog != null && netErrorDialog.getDialog() != null && netErrorDialog.getDialog().isShowing()) {
            VLog.d(BaseDialogActivity.class.getSimpleName(), "NetErrorDialog is showing");
            return;
        }
        // Rechecks the network with the library context; if it is connected by now, a toast is
        // shown instead of the dialog.
        if (NetUtil.isNetworkConnected(BaseLib.getContext())) {
            showToastByResId(R.string.account_vsb_network_error_tips, Toast.LENGTH_SHORT);
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        VLog.d("NetworkErrorDialog", "newInstance");
        NetErrorDialog dialog = new NetErrorDialog(loginPkgName);
        try {
            // Each guard blocks a show that would duplicate the tag or run after the state is
            // saved; a fragment transaction committed after the state is saved throws
            // IllegalStateException. Any remaining exception is logged.
            if (!dialog.isAdded() && manager.findFragmentByTag("NetErrorDialog") == null && !isFinishing() && !isDestroyed() && !manager.isStateSaved()) {
                dialog.show(manager, "NetErrorDialog");
            }
        } catch (Exception e) {
            VLog.e("DialogHelper", "Exception :", e);
        }
        // Stored even when the show was skipped, so the duplicate check and onDialogDismissed
        // always refer to the newest instance.
        netErrorDialog = dialog;
    }

    public final void hidePageLoading() {
        if (pageLoadingView != null) {
            // Posts message 2 to the loading handler; showPageLoading posts message 1.
            pageLoadingView.loadingHandler.getValue().sendEmptyMessage(2);
        }
    }

    public final void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Needs the focused view's window token; with no focused view nothing is hidden.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void onLoginResult(String from, boolean isAvaliable) {

    }

    public void showInputKeypad(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            imm.showSoftInput(v, 0);
        }
    }

    @Override
    public void showToastByResId(int resId, int duration) {
        // A missing or empty resource text produces no toast.
        if (getResources().getText(resId) == null || TextUtils.isEmpty(getResources().getText(resId).toString())) {
            return;
        }
        showToast(duration, getResources().getText(resId).toString());
    }

    @Override
    public void showToast(int duration, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Cancelling the previous toast makes rapid calls replace each other instead of queueing.
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(this, message, duration);
        toast.show();
    }

    @Override
    public final void startActivity(Intent intent) {
        VLog.d(BaseDialogActivity.class.getSimpleName(), "intent.getStringExtra: " + intent.getStringExtra("loginpkgName") + "mLoginPkgName" + loginPkgName);
        // Every launched activity receives the login context; putExtras overwrites any extras the
        // intent already had under the same keys.
        appendExtrasToIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        appendExtrasToIntent(intent);
        super.startActivityForResult(intent, requestCode);
    }

    public final void appendExtrasToIntent(Intent intent){
        intent.putExtras(getExtrasBundle());
    }

    @Override
    public final void openNetworkSettings() {
        // Login type 6, or a package accepted by isValidPackage, opens Wi-Fi settings with request
        // code 101; all other cases open network settings with code 100. Both go through
        // startActivityForResult, so the login extras are appended too.
        if (loginType == 6
                || CommonUtils.isValidPackage(loginPkgName)) {
            // 调用系统网络设置页
            Intent intent = new Intent();
            intent.setAction("android.settings.WIFI_SETTINGS_FOR_SETUPWIZARD");
            intent.putExtra("extra_is_sw", true);
            intent.putExtra("extra_is_cloud", true);
            startActivityForResult(intent, 101);
        } else {
            Intent intent = new Intent("android.settings.NETWORK_SETTINGS");
            startActivityForResult(intent, 100);
        }
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public final void onDialogDismissed() {
        // Dismissal errors are logged so the callback never throws.
        if (netErrorDialog != null) {
            try {
                netErrorDialog.dismissSafely();
            } catch (Exception e) {
                VLog.e(BaseDialogActivity.class.getSimpleName(), "", e);
            }
        }
    }

    @Override
    public void onDialogCancel() {
    }

    /**
     * 显示pageLoading
     */
    public final void showPageLoading() {
        if (pageLoadingView == null) {
            ViewGroup layoutContainer = null;
            // The overlay is attached to the first child of android.R.id.content, meaning the root
            // of the layout set by the activity. If that child is missing or is not a ViewGroup,
            // nothing is shown.
            if (getWindow() != null) {
                ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                if (contentView != null && contentView.getChildAt(0) instanceof ViewGroup) {
                    layoutContainer = (ViewGroup) (contentView.getChildAt(0));
                }
            }
            if (layoutContainer == null) {
                VLog.e(BaseDialogActivity.class.getSimpleName(), "layoutContainer is null");
                return;
            }
            pageLoadingView = new LoadingViewManager(layoutContainer);
        }
        // Posts message 1 with a 500 ms delay instead of showing the overlay at once.
        pageLoadingView.loadingHandler.getValue().sendEmptyMessageDelayed(1, 500L);
    }

    @Override
    public final void showLoadingDialog(String content) {
        // Any earlier dialog is dismissed first, so the field only references the newest one. No
        // dialog is created once the activity is finishing.
        dismissLoadingDialog();
        if (isFinishing()) {
            return;
        }
        j_2 dialogBuilder = new j_2(this, -1);
        if (TextUtils.isEmpty(content)) {
            // A null or empty text falls back to the default loading string.
            content = getResources().getString(R.string.loading_string);
        }
        dialogBuilder.a |= 0x2000;
        dialogBuilder.p(content);
        loadingDialog = dialogBuilder.a();
        // Neither an outside touch nor back can cancel it; only dismissLoadingDialog closes it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public final void showLoadingDefault(String content) {
        // Same as showLoadingDialog; both go through one implementation.
        showLoadingDialog(content);
    }

    @Override
    public String getLoginPkgName() {
        return loginPkgName;
    }

    @Override
    @Keep
    public void onMovedToDisplay(int displayId, Configuration config) {
    }

    @Override
    public final String getAuthRandomNum() {
        return authRandomNum;
    }

    /**
     * SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden when the window gains focus.
     * ADJUST_RESIZE shrinks the layout once the keyboard does appear.
     */
    public final void setSoftInputModeResize() {
        //设置keyBoard弹起的时候重新布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
