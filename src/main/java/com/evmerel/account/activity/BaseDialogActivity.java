/*
 * Base screen for the login and account flow that keeps the caller's login context and manages the
 * shared dialogs. On create, it reads the caller package, origin, login type, random number, app
 * id and chain id from the launching Intent, stores the package and origin detail in preferences,
 * and registers itself with the listener registry, activity observer and activity stack. Every
 * Intent it starts gets those values attached again through the startActivity overrides, and the
 * same values feed the report and login parameter maps. It also owns a single loading dialog, the
 * network-error dialog or toast, a tips dialog, a privacy agreement dialog and an in-page
 * no-network view. onDestroy undoes the registrations.
 */
package com.evmerel.account.activity;

import com.vivo.common.widget.dialog.AlertDialogBuilder;
import android.app.AlertDialog;

import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;
import com.evmerel.account.bean.AccountInfo;
import com.evmerel.account.callback.ProgressCallback;
import com.evmerel.account.contract.BaseView;
import com.evmerel.account.contract.ResultCallback;
import com.evmerel.account.core.ActivityObserverManager;
import com.evmerel.account.core.PrivacyManager;
import com.evmerel.account.manager.ListenerRegistry;
import com.evmerel.account.utils.ActivityStack;
import com.evmerel.account.utils.AppUtils;
import com.evmerel.account.utils.LocaleUtils;
import com.evmerel.account.utils.NetUtil;
import com.evmerel.account.utils.PackageUtils;
import com.evmerel.account.utils.PreferenceHelper;
import com.evmerel.account.utils.ScreenUtil;
import com.evmerel.account.widget.dialog.DialogFactory;
import com.evmerel.account.widget.dialog.fragment.DialogFragmentBase;
import com.evmerel.account.widget.dialog.loading.LoadingDialog;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理Dialog弹窗
 *
 */
public abstract class BaseDialogActivity extends FragmentActivity implements ProgressCallback,
        ResultCallback, BaseView, DialogFragmentBase.DialogCallback {
    protected AccountAuthenticatorResponse accountAuthenticatorResponse;
    protected String fromContext;
    protected String fromDetail = "";
    protected String loginPkgName = "";
    protected String appId = "";
    /**
     * -100 marks a login type that was never read; putLoginExtras only forwards the type when it
     * differs from this value.
     */
    protected int loginType = -100;
    /**
     * Default used only when no Intent is available; otherwise parseIntentData replaces it with
     * the Intent's extra, which may be null.
     */
    protected String loginJumpPage = "2";
    //随机数
    protected String authRandomNum;
    protected String loginChainId = "";
    /**
     * 网络错误提示框
     */
    protected DialogFragmentBase netErrorDialog;
    /**
     * 菊花进度框
     */
    protected LoadingDialog loadingDialog;

    /**
     * Found lazily by showNetworkErrorView; clearNetworkView does nothing until it has been found.
     */
    protected ViewGroup contentContainer;

    /**
     * Called from onCreate before the registrations; every field is overwritten from the Intent,
     * so a missing string extra becomes null and the defaults above no longer apply, and
     * exceptions while reading extras are logged and the rest of the method still runs.
     */
    private void parseIntentData() {
        VLog.i("BaseDialogActivity", "parseData() enter");
        try {
            Intent intent = getIntent();
            if (intent != null) {
                accountAuthenticatorResponse = intent.getParcelableExtra("accountAuthenticatorResponse");
                fromContext = intent.getStringExtra("fromcontext");
                loginPkgName = intent.getStringExtra("loginpkgName");
                fromDetail = intent.getStringExtra("fromDetail");
                // getIntExtra falls back to 0, not -100, so with any Intent present loginType is
                // always forwarded by putLoginExtras.
                loginType = intent.getIntExtra("loginType", 0);
                loginJumpPage = intent.getStringExtra("loginJumpPage");
                authRandomNum = intent.getStringExtra("authRandomNum");
                appId = intent.getStringExtra("appId");
                loginChainId = intent.getStringExtra("loginChainId");
            }
        } catch (Exception e) {
            VLog.e("BaseDialogActivity", "", e);
        }

        // When no package was passed, the calling package found by PackageUtils is used instead.
        if (TextUtils.isEmpty(loginPkgName)) {
            loginPkgName = PackageUtils.getCallingPackageName(this);
        }

        // Persisted on the app context so code running outside this activity can read the package
        // and detail of the current login.
        PreferenceHelper.putString(BaseLib.getContext(), "loginpkgName", loginPkgName);
        PreferenceHelper.putString(BaseLib.getContext(), "fromDetail", fromDetail);

        VLog.i("BaseDialogActivity", "mLoginType=" + loginType + ",mFromContext=" + fromContext + ",mLoginPkgName="
                + loginPkgName + ",mFromDetail=" + fromDetail + ",mLoginJumpPage" + loginJumpPage + ",mResponse="
                + accountAuthenticatorResponse);
    }

    @Override
    public void showToastByResId(int stringId, int time) {
        // Looks up the text up to three times and skips null or empty resources, so an empty
        // string never produces a toast.
        if (getResources().getText(stringId) != null && !TextUtils.isEmpty(getResources().getText(stringId).toString())) {
            showToast(getResources().getText(stringId).toString(), time);
        }
    }

    public AccountAuthenticatorResponse getAccountAuthenticatorResponse() {
        return accountAuthenticatorResponse;
    }

    protected ViewGroup findContentContainer() {
        return ((ViewGroup)this.findViewById(R.id.content_container));
    }

    /**
     * Uses the currently focused view's window token; with no focused view the keyboard is left as
     * it is.
     */
    public void hideSoftInput() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (manager != null && this.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void setSoftInputAdjustResize() {
        // Both flags are combined so the window resizes around the keyboard and the keyboard
        // starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Checks run in order: a finishing activity shows nothing, toast mode shows the short toast,
     * an already showing dialog is left alone, and only then is a new dialog created.
     */
    @Override
    public void showNetErrorDialog() {
        VLog.d("BaseDialogActivity", "showNetErrorDialog");
        if (this.isFinishing()) {
            return;
        }

        // When AppUtils.shouldUseToast holds, the string resource is shown as a short toast and no
        // dialog is ever created.
        if (AppUtils.shouldUseToast(this)) {
            showToastByResId(2131820694, Toast.LENGTH_SHORT);
            return;
        }

        // Guards against stacking a second dialog on one already on screen, judged from the value
        // y2 returns on the stored dialog.
        if (this.netErrorDialog != null && this.netErrorDialog.y2() != null && this.netErrorDialog.y2().isShowing()) {
            VLog.d("BaseDialogActivity", "NetErrorDialog is showing");
        } else {
            // If the device does report a connection, a toast is shown instead of the
            // network-error dialog.
            if (NetUtil.isNetworkConnected(BaseLib.getContext())) {
                showToastByResId(2131820694, Toast.LENGTH_SHORT);
                return;
            }

            netErrorDialog = DialogFactory.showNetErrorDialog(this,
                    getSupportFragmentManager(),
                    "NetErrorDialog"
                    );
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * Copies only non-empty values, so an empty field never overwrites an extra the caller set;
     * loginJumpPage is not forwarded.
     */
    public void putLoginExtras(Intent intent) {
        Bundle bsData = new Bundle();

        if (!TextUtils.isEmpty(fromDetail)) {
            bsData.putString("fromDetail", fromDetail);
        }

        if (!TextUtils.isEmpty(fromContext)) {
            bsData.putString("fromcontext", fromContext);
        }

        if (!TextUtils.isEmpty(loginPkgName)) {
            bsData.putString("loginpkgName", loginPkgName);
        }

        // -100 is the unset marker; after parseIntentData has read an Intent the value is at least
        // the default 0 and is always sent.
        if (loginType != -100) {
            bsData.putInt("loginType", loginType);
        }

        if (!TextUtils.isEmpty(authRandomNum)) {
            bsData.putString("authRandomNum", authRandomNum);
        }

        if (!TextUtils.isEmpty(appId)) {
            bsData.putString("appId", appId);
        }

        if (!TextUtils.isEmpty(loginChainId)) {
            bsData.putString("loginChainId", loginChainId);
        }

        // putExtras replaces keys that already exist on the Intent, so this activity's values win
        // over those the caller put there.
        intent.putExtras(bsData);
    }

    /**
     * Replaces everything in the content container with the view built by NetUtil and makes the
     * container visible; does nothing if the layout has no R.id.content_container.
     */
    @Override
    public void showNetworkErrorView(boolean isResetView, NetUtil.NetworkErrorListener listener) {
        if (contentContainer == null) {
            contentContainer = findContentContainer();
        }
        if (contentContainer != null) {
            View noNetworkView = NetUtil.createNoNetworkView(this, isResetView, null, listener);
            contentContainer.removeAllViews();
            contentContainer.addView(noNetworkView);
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the view has no layout params yet, the resulting exception is logged and the height stays
     * unchanged; a null view is ignored.
     */
    protected void setViewHeight(View view, int heightValue) {
        if (view == null) {
            return;
        }
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = heightValue;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            VLog.d("BaseDialogActivity", "", e);
        }
    }

    /**
     * fromdetail and package are always present, using the literal "null" when empty, while app_id
     * and fromcontext are added only when set.
     */
    @Override
    public HashMap<String, String> getReportParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(fromDetail)) {
            params.put("fromdetail", fromDetail);
        } else {
            params.put("fromdetail", "null");
        }

        if (!TextUtils.isEmpty(loginPkgName)) {
            params.put("package", loginPkgName);
        } else {
            params.put("package", "null");
        }

        if (!TextUtils.isEmpty(appId)) {
            params.put("app_id", appId);
        }

        if (!TextUtils.isEmpty(fromContext)) {
            String fromContextValue = fromContext;
            try {
                // Only the part before the first '@' is reported; for example
                // "com.example.app@login" becomes "com.example.app", and a value without '@' is
                // sent unchanged.
                if (fromContextValue.contains("@")) {
                    fromContextValue = fromContext.split("@")[0];
                }
            } catch (Throwable e1) {
            }
            params.put("fromcontext", fromContextValue);
        }

        // Reported as "1" or "0" from AppUtils.isHostUser.
        params.put("isHostUser", AppUtils.isHostUser() ? "1" : "0");
        return params;
    }

    /**
     * Returns true whenever PrivacyManager says the agreement is needed, even if the dialog was
     * not shown because the activity is finishing; callers use the result to hold back their own
     * flow.
     */
    public boolean showAgreementDialogIfNeeded() {
        if (PrivacyManager.needShowAgreement()) {
            AlertDialogBuilder privacyDialogBuilder = new AlertDialogBuilder(this,
                    2131886855);
            privacyDialogBuilder.setTitle(2131822145); // 设置标题
            String message = this.getString(2131822143, ScreenUtil.getProductName(), ScreenUtil.getProductName(), ScreenUtil.getProductName());
            privacyDialogBuilder.setMessage(message); // 设置Message
            privacyDialogBuilder.setPositiveButton(2131822144, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Accepting records agreement through PrivacyManager, so later calls return
                    // false without showing the dialog.
                    PrivacyManager.setAgreed(true);
                }
            });
            privacyDialogBuilder.setNegativeButton(2131821721, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Declining finishes every activity held by ActivityStack, not just this one.
                    ActivityStack.getInstance().finishAll();
                }
            });
            AlertDialog alertDialog = privacyDialogBuilder.create();
            // 点dialog意外区域不允许消失
            alertDialog.setCanceledOnTouchOutside(false);
            try {
                if (!this.isFinishing()) {
                    alertDialog.show();
                }
            } catch (Exception e) {
            }

            return true;
        }
        return false;
    }

    @Override
    public String getAuthRandomNum() {
        return authRandomNum;
    }

    /**
     * loadingDialog is cleared only when it was showing; a created but hidden dialog keeps its
     * reference until the next showLoadingDialog replaces it.
     */
    @Override
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            VLog.e("BaseDialogActivity", "", e);
        }
    }

    @Override
    public void showTipDialog(String message) {
        VLog.d("BaseDialogActivity", "showTipDialog");
        // Null or empty messages are ignored, so no empty dialog appears.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // The keyboard is hidden first so it does not cover the dialog.
        hideSoftInput();

        String cancel = getResources().getString(2131821565);
        DialogFactory.showTipsDialog(this,
                getSupportFragmentManager(),
                "TipsDialog",
                message,
                cancel,
                "",
                1);
    }

    /**
     * Login type 6 or the setup-wizard package opens the Wi-Fi settings action meant for setup
     * with request code 101; any other caller gets the general network settings with 100. Both go
     * through the overridden startActivityForResult, so login extras are attached.
     */
    @Override
    public void openNetworkSettings() {
        if ((loginType == 6) || "com.vivo.setupwizard".equals(loginPkgName)) {
            final String SETUPWIZARD_ACTIVITY = "android.settings.WIFI_SETTINGS_FOR_SETUPWIZARD";
            Intent settintsIntent = new Intent();
            settintsIntent.setAction(SETUPWIZARD_ACTIVITY);
            settintsIntent.putExtra("extra_is_sw", true);
            settintsIntent.putExtra("extra_is_cloud", true);
            startActivityForResult(settintsIntent, 101);
        } else {
            final String NETWORK_SETTINGS_STR = "android.settings.NETWORK_SETTINGS";
            final Intent intent = new Intent(NETWORK_SETTINGS_STR);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void dismissNetErrorDialog() {
        if (netErrorDialog != null) {
            try {
                netErrorDialog.dismiss();
            } catch (Exception e) {
                VLog.e("BaseDialogActivity", "", e);
            }
        }
    }

    /**
     * Undoes showNetworkErrorView only while the container is visible, removing the no-network
     * view and hiding the container.
     */
    @Override
    public void clearNetworkView() {
        if (contentContainer != null && contentContainer.getVisibility() == View.VISIBLE) {
            contentContainer.removeAllViews();
            contentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The locale is applied right after the base context is attached, so resources loaded later in
     * onCreate use it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LocaleUtils.applyLocale(this, 0);
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false);
    }

    /**
     * A null map is replaced by a new HashMap, otherwise the caller's map is changed in place and
     * returned; empty values become the literal "null", so both keys are always present.
     */
    @Override
    public Map<String, String> appendLoginInfo(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (TextUtils.isEmpty(loginPkgName)) {
            params.put("from", "null");
        } else {
            params.put("from", loginPkgName);
        }

        if (TextUtils.isEmpty(fromDetail)) {
            params.put("detail", "null");
        } else {
            params.put("detail", fromDetail);
        }

        return params;
    }

    @Override
    public void showLoadingDialog(String message, final boolean cancelable) {
        // Any previous loading dialog is dismissed first, so at most one is shown at a time.
        dismissLoadingDialog();
        if (this.isFinishing()) {
            return;
        }

        this.loadingDialog = new LoadingDialog(this);
        // The cancelable flag governs both outside touches and the system cancel; the key listener
        // below handles the back key itself.
        this.loadingDialog.setCanceledOnTouchOutside(cancelable);
        this.loadingDialog.setCancelable(cancelable);
        String loadTips;
        // An empty or null message falls back to the default loading text resource.
        if (TextUtils.isEmpty(message)) {
            loadTips = this.getResources().getString(2131821305);
        } else {
            loadTips = message;
        }

        this.loadingDialog.setLoadingText(loadTips);
        try {
            // When AppUtils reports animations disabled, the dialog window gets a separate
            // animation style; failures here are ignored so the dialog still shows.
            if (AppUtils.isAnimationDisabled()) {
                Window window = loadingDialog.getWindow();
                if(window != null){
                    window.setWindowAnimations(2131886382);
                }
            }
        } catch (Exception e) {
        }
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is always consumed: a cancelable dialog is dismissed through
                // dismissLoadingDialog, and a non-cancelable one stays open with the key
                // swallowed; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancelable) {
                        dismissLoadingDialog();
                    }

                    return true;
                }

                return false;
            }
        });

        try {
            if (!BaseDialogActivity.this.isFinishing()) {
                this.loadingDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The Intent is parsed before registering, so listeners and the stack see this activity with
     * its login fields already filled.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        parseIntentData();
        ListenerRegistry.getInstance().register(this);
        ActivityObserverManager.getInstance().register(this);
        ActivityStack.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed so its window does not outlive the activity, then each
        // registration made in onCreate is undone.
        dismissLoadingDialog();
        ListenerRegistry.getInstance().unregister(this);
        ActivityObserverManager.getInstance().unregister(this);
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing activity leaves the stack as soon as it pauses, before onDestroy removes it
        // again, so ActivityStack.finishAll does not act on a screen that is already closing.
        if (isFinishing()) {
            ActivityStack.getInstance().remove(this);
        }
    }

    @Override
    public void showToast(final String msg, final int duration) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, duration).show();
        }
    }

    @Override
    public void onAccountResult(final int resultCode, final AccountInfo data) {

    }

    @Override
    public void onDataReceived() {

    }

    public void showInputKeypad(View view) {
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (manager != null && view != null) {
            manager.showSoftInput(view, 0);
        }
    }

    /**
     * The log shows the caller-set package before putLoginExtras may overwrite it with this
     * activity's loginPkgName.
     */
    @Override
    public void startActivity(Intent intent) {
        VLog.d("BaseDialogActivity", "intent.getStringExtra: " + intent.getStringExtra("loginpkgName") + "mLoginPkgName" + loginPkgName);
        putLoginExtras(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        putLoginExtras(intent);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true when connected; otherwise it shows the network-error dialog or toast and
     * returns false, so callers can stop before a request.
     */
    public boolean checkNetworkOrShowError() {
        VLog.d("BaseDialogActivity", "checkNetWorkShowDialog");
        if (NetUtil.isNetworkConnected(this)) {
            return true;
        } else {
            showNetErrorDialog();
            return false;
        }
    }

    @Override
    @Keep
    public void onMovedToDisplay(int displayId, Configuration config) {
        // 回调，表示activity移动到了其他的屏幕
    }

    public void onNetworkChanged(boolean isAvailable, final String networkType) {
    }
}
