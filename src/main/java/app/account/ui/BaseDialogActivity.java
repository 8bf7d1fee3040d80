/*
 * Base activity for account screens that reads the caller's context from the launch intent in
 * onCreate, keeps it in public fields, and re-attaches it via getBundle to each intent passed to
 * startActivity or startActivityForResult. The same fields feed the report map from
 * getCommonParams and the request map from buildRequest. It also runs the page's feedback UI: one
 * toast replaced per message, a non-cancelable loading dialog in loadingDialog, a network error
 * dialog or inline error view, and a delayed overlay driven by LoadingViewManager messages.
 * onCreate pushes the activity onto ActivityStack, and onPause while finishing and onDestroy pop
 * it.
 */
package app.account.ui;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import account.dialog.NetworkErrorDialog;
import account.tips.TipsDialog;

import app.account.view.AccountView;
import base.BaseActivity;
import app.dialog.helper.DialogStyleAttrs;
import app.dialog.helper.DialogThemeUtils;
import app.loading.LoadingProgress;
import app.progress.ProgressIndicator;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NetPanelUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.widget.LoadingViewManager;
import com.torviria.core.utils.VStringUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.VCustomTextView;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDialogActivity extends BaseActivity
        implements AccountView, mvp.BaseView, NetworkErrorDialog.Callback, ARouterWrapper.BundleProvider {
    private static final String TAG = "BaseDialogActivity";
    /**
     * Last toast shown; showResultCode cancels it before making the next, so a new message
     * replaces the old one at once.
     */
    public Toast toast;
    /**
     * Read from the "authRandomNum" extra in onCreate, forwarded by getBundle and returned by
     * getOpenId.
     */
    public String authRandomNum;
    /**
     * Last network error dialog built by dismissLoading, which checks it to avoid stacking a
     * second one; refreshData closes it.
     */
    public NetworkErrorDialog errorDialog;
    /**
     * Null until showLoadingDelayed wraps the content root, so sendDismissMessage does nothing
     * before the first delayed show.
     */
    public LoadingViewManager layoutContainer;
    /**
     * Looked up lazily by onNetworkCheck; on layouts without R.id.net_error_container it stays
     * null and no inline error is shown.
     */
    public ViewGroup netErrorContainer;
    /**
     * Current loading dialog; showDialog dismisses it and clears the reference only if it was
     * showing.
     */
    public i_2 loadingDialog;
    /**
     * Taken from the AccountManager authenticator response extra in onCreate; this class only logs
     * it.
     */
    public AccountAuthenticatorResponse authenticatorResponse;
    public String fromContext;
    public String loginPkgName;
    public String fromDetail;
    /**
     * -100 marks unset and makes getBundle skip the key; 6 selects the setup-wizard Wi-Fi page in
     * openNetworkSettings.
     */
    public int loginType;
    public String loginJumpPage;
    public String appId;
    public String pathway;
    public boolean popupWinLogin;
    public String rpkFrom;

    /**
     * Empty-string defaults keep the isEmpty checks meaningful before onCreate; onCreate may
     * replace them with null for missing extras, which TextUtils.isEmpty treats as empty too.
     */
    public BaseDialogActivity() {
        fromDetail = "";
        loginPkgName = "";
        rpkFrom = "";
        appId = "";
        pathway = "";
        popupWinLogin = false;
        loginType = -100;
        loginJumpPage = "2";
    }

    /**
     * Hook that getBundle calls last, after the common extras are filled in, so a subclass can add
     * or override keys; this version only logs.
     */
    public void appendCommonString(Bundle args) {
        CommonUtils.logByMode(TAG, "call appendCommonString.");
    }

    /**
     * Returns current connectivity; when offline it calls dismissLoading, which here shows the
     * network error toast or dialog.
     */
    public final boolean checkNetworkShowDialog() {
        CommonUtils.logByMode(TAG, "checkNetWorkShowDialog");
        boolean hasNetwork = NetUtil.isNetworkConnected(this);
        if (!hasNetwork) {
            dismissLoading();
        }
        return hasNetwork;
    }

    public final void sendDismissMessage() {
        if (layoutContainer != null) {
            // Message 2 goes to the overlay handler; showLoadingDelayed posts message 1, and these
            // are the only two this class sends it.
            layoutContainer.loadingHandler.getValue().sendEmptyMessage(2);
        }
    }

    @Override
    public void showResultCode(int duration, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // duration is passed straight to Toast.makeText, so callers give Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast = Toast.makeText(this, message, duration);
        toast.show();
    }

    public void onResultHandled(String id, boolean success) {
    }

    /** Fragment manager the page's dialogs are shown with. */
    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    public final void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    // Setup wizard logins open its Wi-Fi page, otherwise the network panel or the network settings.
    @Override
    public final void openNetworkSettings() {
        if (loginType == 6) {
            Intent intent = new Intent();
            intent.setAction("android.settings.WIFI_SETTINGS_FOR_SETUPWIZARD");
            intent.putExtra("extra_is_sw", true);
            intent.putExtra("extra_is_cloud", true);
            // Request code 101 tags this page and 100 the settings fallback; both go through this
            // class's startActivityForResult, so the common extras are added.
            startActivityForResult(intent, 101);
        } else if (NetPanelUtils.isNetPanelValid()) {
            if (NetPanelUtils.isNetPanelValid()) {
                startActivity(NetPanelUtils.networkPanelIntent);
                if (FunctionUtils.isInSetupWizard("")) {
                    overridePendingTransition(0, 0);
                }
            }
        } else {
            Intent intent = new Intent("android.settings.NETWORK_SETTINGS");
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onNetworkCheck(boolean showSetting, NetUtil.OnRetryListener retryListener) {
        if (this.netErrorContainer == null) {
            this.netErrorContainer = findViewById(R.id.net_error_container);
        }
        if (this.netErrorContainer != null) {
            View errorView = LayoutInflater.from(this).inflate(R.layout.net_error_default, null);
            // A new error view is inflated on each call; clearing first keeps only one inside the
            // container.
            this.netErrorContainer.removeAllViews();
            this.netErrorContainer.addView(errorView);
            this.netErrorContainer.setVisibility(View.VISIBLE);
            NetUtil.showNetworkError(this, errorView.findViewById(R.id.net_error_summary_view),
                    showSetting, retryListener);
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public final Bundle getBundle() {
        // Only non-empty strings and a set loginType are written, so the receiver sees missing
        // keys rather than empty values; isPopupWinLogin is always written. pathway and
        // loginJumpPage are read in onCreate but not forwarded. Example: loginPkgName "" and
        // loginType -100 give a bundle with neither "loginpkgName" nor "loginType".
        Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(this.fromDetail)) {
            extras.putString("fromDetail", this.fromDetail);
        }
        if (!TextUtils.isEmpty(fromContext)) {
            extras.putString("fromcontext", fromContext);
        }
        if (!TextUtils.isEmpty(this.loginPkgName)) {
            extras.putString("loginpkgName", this.loginPkgName);
        }
        if (loginType != -100) {
            extras.putInt("loginType", loginType);
        }
        if (!TextUtils.isEmpty(this.authRandomNum)) {
            extras.putString("authRandomNum", this.authRandomNum);
        }
        if (!TextUtils.isEmpty(appId)) {
            extras.putString("appId", appId);
        }
        extras.putBoolean("isPopupWinLogin", popupWinLogin);

        if (!TextUtils.isEmpty(rpkFrom)) {
            extras.putString("fromRpk", rpkFrom);
        }
        this.appendCommonString(extras);
        return extras;
    }

    public final void putCommonExtras(Intent intent) {
        // putExtras overwrites matching keys, so any "loginpkgName" or similar value the caller
        // set on the intent is replaced by this activity's.
        intent.putExtras(this.getBundle());
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        // Final, so every startActivityForResult from subclasses, openNetworkSettings included,
        // carries the common extras.
        this.putCommonExtras(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        // Logs the caller's own "loginpkgName" before putCommonExtras replaces it with this
        // activity's value.
        String loginPkgName = intent.getStringExtra("loginpkgName");
        CommonUtils.logByMode(TAG, "intent.getStringExtra: " + loginPkgName + "mLoginPkgName" + this.loginPkgName);
        this.putCommonExtras(intent);
        super.startActivity(intent);
    }

    @Override
    public final void showLoading() {
        if (this.netErrorContainer != null && this.netErrorContainer.getVisibility() == View.VISIBLE) {
            this.netErrorContainer.removeAllViews();
            this.netErrorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissLoading() {
        CommonUtils.logByMode(TAG, "showNetErrorDialog");
        if (isFinishing()) {
            return;
        }
        if (FunctionUtils.isInSetupWizard(this.loginPkgName) && !NetPanelUtils.isNetPanelValid()) {
            setLayoutMode(R.string.account_vsb_network_error_tips, Toast.LENGTH_SHORT);
        } else {
            // A dialog still on screen from an earlier call is left alone instead of stacking
            // another.
            if (this.errorDialog != null) {
                Dialog shownDialog = this.errorDialog.getDialog();
                if (shownDialog != null && shownDialog.isShowing()) {
                    CommonUtils.logByMode(TAG, "NetErrorDialog is showing");
                    return;
                }
            }
            // When the device is online, the same error text appears as a toast and no dialog is
            // built.
            if (NetUtil.isNetworkConnected(BaseLib.getContext())) {
                setLayoutMode(R.string.account_vsb_network_error_tips, Toast.LENGTH_SHORT);
                return;
            }
            FragmentManager dialogManager = getSupportFragmentManager();
            String loginPkgName = this.loginPkgName;
            CommonUtils.logByMode("NetworkErrorDialog", "newInstance");
            NetworkErrorDialog dialog = new NetworkErrorDialog(0);
            dialog.pkgName = loginPkgName;
            try {
                if (!dialog.isAdded()) {
                    // The tag lookup and the finishing, destroyed and state-saved checks prevent a
                    // duplicate and the IllegalStateException from showing a fragment after its
                    // state is saved.
                    if (dialogManager.findFragmentByTag("NetErrorDialog") == null && !isFinishing() && !isDestroyed() && !dialogManager.isStateSaved()) {

                        dialog.show(dialogManager, "NetErrorDialog");
                    }
                }
            } catch (Exception e) {
                VLog.e("DialogHelper", "Exception :", e);
            }
            // Stored even when show was skipped; the next call then finds it not showing and tries
            // again.
            this.errorDialog = dialog;
        }
    }

    /**
     * Shows message in a TipsDialog tagged "TipsDialog"; null or empty text shows nothing, and the
     * soft keyboard is hidden first.
     */
    @Override
    public void setNickname(String message) {
        CommonUtils.logByMode(TAG, "showTipDialog");
        if (TextUtils.isEmpty(message)) {
            return;
        }
        hideSoftInput();
        String okStr = getResources().getString(R.string.oauth_ok);
        FragmentManager dialogManager = getSupportFragmentManager();
        TipsDialog dialog = TipsDialog.newInstance(null, null, message, okStr, "", 1, "TipsDialog");
        try {
            if (!dialog.isAdded()) {
                // Same guards as the network error dialog: one instance per tag and no show on a
                // finishing, destroyed or state-saved activity.
                if (dialogManager.findFragmentByTag("TipsDialog") == null && !isFinishing() && !isDestroyed() && !dialogManager.isStateSaved()) {

                    dialog.show(dialogManager, "TipsDialog");
                }
            }
        } catch (Exception e) {
            VLog.e("DialogHelper", "Exception :", e);
        }
    }

    @Override
    public String getNickname() {
        return loginPkgName;
    }

    @Override
    public void setLayoutMode(int resId, int duration) {
        // Resolves the string resource and shows it as a toast through showResultCode; a resource
        // with empty text shows nothing.
        if (getResources().getText(resId) == null || TextUtils.isEmpty(getResources().getText(resId).toString())) {
            return;
        }
        showResultCode(duration, getResources().getText(resId).toString());
    }

    @Override
    public final void setAvatarUrl(String avatarUrl) {
        // Forwards to setAccountName, so avatarUrl is used as the loading dialog's text.
        this.setAccountName(avatarUrl);
    }

    @Override
    public final void setAccountName(String loadingProgress) {
        // Any loading dialog already showing is dismissed first, so loadingDialog never leaves an
        // earlier one on screen untracked.
        this.showDialog();
        if (isFinishing()) {
            return;
        }
        k_2 builder = new k_2(this, -1);
        String loadingStr = TextUtils.isEmpty(loadingProgress) ?
                getResources().getString(R.string.loading_string) : loadingProgress;
        builder.a |= 0x2000;
        if (builder.c == null) {
            builder.d();
        }
        ContextWrapper context = builder.b;
        int[] dialogAttrs = DialogStyleAttrs.DIALOG_ATTRS;
        boolean themeEnabled = DialogThemeUtils.enabled;
        TypedArray array = context.obtainStyledAttributes(null, dialogAttrs, 0, R.style.Vigour_VDialog_Alert);
        // The layout comes from the dialog theme, with the bundled loading layout as fallback when
        // the theme gives none.
        int resourceId = array.getResourceId(120, R.layout.torviria_dialog_vigour_loading_layout);
        array.recycle();
        View view = View.inflate(context, resourceId, null);
        LinearLayout progressLayout = (LinearLayout) view.findViewById(R.id.content_loading_layout_progressbar);
        View progressBarLayout = (LinearLayout) view.findViewById(R.id.progress_bar_layout);
        LoadingProgress progress = LoadingProgress.create(context, 0);
        ProgressIndicator indicator = progress.indicator;
        if (indicator != null) {
            indicator.setIndeterminate(true);
        }
        (builder.f = (VCustomTextView) view.findViewById(R.id.content_loading_layout_desc)).setText(loadingStr);
        // With text, the outer progress_bar_layout is the single accessibility node and reads the
        // text; empty input was already replaced by the default string, so the else branch runs
        // only if that resource is empty.
        if (VStringUtils.isNotEmpty(loadingStr)) {
            progressBarLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            progressLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            progressBarLayout.setContentDescription(loadingStr);
        } else {
            progressBarLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            progressLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        progressLayout.addView((VProgressBar) progress.progressBar);
        builder.d.addView(view);
        builder.q(builder.c);
        this.loadingDialog = builder.a();
        // Neither outside touches nor Back close it; only showDialog, which onDestroy also calls,
        // does.
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
    }

    @Override
    public final void showDialog() {
        // Closes the loading dialog; exceptions from dismiss are logged, not thrown, so callers
        // such as onDestroy keep going.
        try {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public final String getOpenId() {
        return this.authRandomNum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VLog.i(TAG, "parseData() enter");
        // Exceptions while reading extras are logged; fields read before the throw keep their new
        // values and the rest keep the constructor defaults.
        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                this.authenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
                this.fromContext = intent.getStringExtra("fromcontext");
                this.loginPkgName = intent.getStringExtra("loginpkgName");
                this.fromDetail = intent.getStringExtra("fromDetail");
                // Default 0, not -100, so once an intent exists getBundle always forwards
                // loginType.
                this.loginType = intent.getIntExtra("loginType", 0);
                this.loginJumpPage = intent.getStringExtra("loginJumpPage");
                this.authRandomNum = intent.getStringExtra("authRandomNum");
                this.appId = intent.getStringExtra("appId");
                this.pathway = intent.getStringExtra("pathway");
                this.popupWinLogin = intent.getBooleanExtra("isPopupWinLogin", false);
                rpkFrom = intent.getStringExtra("fromRpk");

            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        if (TextUtils.isEmpty(loginPkgName)) {
            String nowPkgName = ActivityUtils.getCallingPackage(this);
            loginPkgName = nowPkgName;
        }
        // Both values are written to preferences; null is passed when the extra was missing.
        AccountPreferencesHelper.putString(BaseLib.getContext(), "loginpkgName", loginPkgName);
        AccountPreferencesHelper.putString(BaseLib.getContext(), "fromDetail", fromDetail);
        VLog.i(TAG, "mLoginType=" + loginType + ",mFromContext=" + fromContext + ",mLoginPkgName=" + loginPkgName
                + ",mFromDetail=" + fromDetail + ",mLoginJumpPage" + loginJumpPage + ",mResponse=" + authenticatorResponse);
        ActivityStack activityStack = ActivityStack.getInstance();
        VLog.i("ActivityStack", "push " + this);
        // Added straight to the stack's list; onPause while finishing and onDestroy both call
        // popActivity for it.
        activityStack.activities.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.showDialog();
        ActivityStack.getInstance().popActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Removal happens as soon as finishing is known, before onDestroy pops again.
            ActivityStack.getInstance().popActivity(this);
        }
    }

    public HashMap<String, String> getParamsMap(boolean filterScience) {
        return getCommonParams();
    }

    /**
     * The common report params, as getParams builds them.
     */
    public HashMap<String, String> getReportParams() {
        return getCommonParams();
    }

    /**
     * Shows the string resource as a toast for the given duration.
     */
    public void showToast(int resId, int duration) {
        setLayoutMode(resId, duration);
    }

    /**
     * Shows the message as a toast for the given duration.
     */
    public void showToast(int duration, String message) {
        showResultCode(duration, message);
    }

    @Override
    public HashMap<String, String> getCommonParams() {
        // "fromdetail" and "package" are always present, holding the literal string "null" when
        // empty; app_id, fromcontext and rpk_pkg appear only when set.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.fromDetail)) {
            params.put("fromdetail", this.fromDetail);
        } else {
            params.put("fromdetail", "null");
        }
        if (!TextUtils.isEmpty(this.loginPkgName)) {
            params.put("package", this.loginPkgName);
        } else {
            params.put("package", "null");
        }
        if (!TextUtils.isEmpty(this.appId)) {
            params.put("app_id", this.appId);
        }

        if (!TextUtils.isEmpty(this.fromContext)) {
            String fromContextStr = this.fromContext;
            try {
                // Only the part before the first "@" is reported: "home@123" gives "home". A value
                // of just "@" splits into an empty array, the index throws, the catch swallows it,
                // and "@" is reported.
                if (fromContextStr.contains("@")) {
                    fromContextStr = this.fromContext.split("@")[0];
                }
            } catch (Throwable e) {
            }
            params.put("fromcontext", fromContextStr);
        }
        params.put("isHostUser", FunctionUtils.isMainUser() ? "1" : "0");

        if (!TextUtils.isEmpty(rpkFrom)) {
            params.put("rpk_pkg", rpkFrom);
        }

        return params;
    }

    @Override
    public Map buildRequest(HashMap hashMap) {
        // Fills and returns the caller's map, or a new one when null.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(this.loginPkgName)) {
            // Missing package or detail falls back to the app's own package name string.
            hashMap.put("from", "com.evmerel.account");
        } else {
            hashMap.put("from", this.loginPkgName);
        }
        if (TextUtils.isEmpty(this.fromDetail)) {
            hashMap.put("detail", "com.evmerel.account");
        } else {
            hashMap.put("detail", this.fromDetail);
        }
        hashMap.put("isPcModel", FunctionUtils.isInPcMode(this) ? "1" : "0");

        return hashMap;
    }

    @Override
    public final Intent getIntent() {
        Intent originalIntent = super.getIntent();
        if (originalIntent != null) {
            // Wraps the launch intent in a new SecureIntent on every call; final keeps subclasses
            // reading through the wrapper.
            return new SecureIntent(originalIntent);
        }
        return originalIntent;
    }

    @Override
    public final void refreshData() {
        // Only the network error dialog is closed; exceptions from it are logged.
        if (errorDialog != null) {
            try {
                errorDialog.dismissDialog();
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    public void showInputKeypad(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public void showTip(String msg) {
        setNickname(msg);
    }

    /** Shows the loading dialog with the text (the default loading text when empty). */
    public void showLoadingDialog(String content) {
        setAccountName(content);
    }

    /** Closes the loading dialog if it is showing. */
    public void dismissLoadingDialog() {
        showDialog();
    }

    public final void showLoadingDelayed() {
        // The overlay root is the first child of the content view, found once and kept.
        if (layoutContainer == null) {
            ViewGroup root = null;
            if (getWindow() != null) {
                ViewGroup decor = (ViewGroup) getWindow().getDecorView().findViewById(
                        android.R.id.content);
                if (decor != null && decor.getChildAt(0) instanceof ViewGroup) {
                    root = (ViewGroup) decor.getChildAt(0);
                }
            }
            if (root == null) {
                VLog.e(TAG, "layoutContainer is null");
                return;
            }
            layoutContainer = new LoadingViewManager(root);
        }
        // Message 1 is posted 500 ms later; sendDismissMessage posts message 2 to the same
        // handler.
        layoutContainer.loadingHandler.getValue().sendEmptyMessageDelayed(1, 500L);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
}
