/*
 * Runs an OAuth authorization flow as a transparent, dialog-style activity that serves as the
 * OauthView for a NativeOauthPresenter. The presenter calls back here to show the app-info dialog,
 * the shop-address dialog, loading and failure alerts, and to start bind-phone, bind-email and
 * real-name screens. Results from those screens come back through onActivityResult, and each
 * success resumes the flow with presenter.confirmScope. The shared resultCode field is 0 until an
 * outcome, 1 on cancel and 2 on success, and onDestroy cancels the OAuth request for 0 or 1.
 * finishOnDismiss decides whether closing a common alert also finishes the activity.
 */
package com.evmerel.account.feature.oauth.activity;

import app.account.glue.ActivityStepTask;
import app.account.ui.BaseLoginActivity;
import view.OauthView;
import app.navigation.BindPhoneNavigator;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.DensityUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.oauth.OauthReportManager;
import com.evmerel.account.feature.oauth.bean.NewAppInfoBean;
import com.evmerel.account.feature.oauth.presenter.NativeOauthPresenter;
import com.google.gson.Gson;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class AuthorizeDialogActivity
        extends BaseLoginActivity
        implements OauthView {

    private static final String TAG = "AuthorizeDialogActivity";

    /**
     * Request codes that tell apart the screen results handled in onActivityResult; the literal
     * 100 is handled there as well.
     */
    private static final int BIND_PHONE_REQUEST_CODE = 101;
    private static final int BIND_EMAIL_REQUEST_CODE = 102;
    private static final int REALNAME_REQUEST_CODE = 103;
    private static final int BIND_BINDREALNAME_REQUEST_CODE = 104;

    /**
     * Created in onBeforeToolbarSetup; most methods below dereference it without a null check, so
     * they rely on that having run.
     */
    public NativeOauthPresenter presenter;
    /**
     * Read by onCommonDismiss: true finishes the activity when an alert closes; a retry click
     * clears it so the activity survives the dismiss.
     */
    public boolean finishOnDismiss = true;
    /**
     * Outcome flag read by onDestroy: 0 means nothing decided yet, 1 cancelled, 2 succeeded; only
     * 0 and 1 trigger presenter.cancelOauth.
     */
    public int resultCode = 0;
    /**
     * Passed together with widgetState and requestType to every confirmScope call in this
     * activity.
     */
    public String scopeInfo = "";
    public String widgetState;//参数埋点
    public String requestType;//参数埋点
    public boolean isLandscape;//参数埋点
    public String widgetGroup;//参数埋点

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.oauth_dialog_new_activity);
        // Touching outside the window does not finish the activity, so it only ends through dialog
        // callbacks, back press or results.
        setFinishOnTouchOutside(false);
        FunctionUtils.clearDimBehind(this);
        // The presenter reads the launching intent.
        presenter = new NativeOauthPresenter(this, getIntent());
        if (isAllPermissionGranted()) {
            onCancel2();
        }
        // onSaveInstanceState stores "true" under "isShowed", so after recreation the app-info
        // request is not sent again; on a fresh start the key is absent and the request runs.
        String isShowedDialog = (savedInstanceState != null) ? savedInstanceState.getString("isShowed", "") : "";
        if (!"true".equals(isShowedDialog)) {
            presenter.requestAppInfoNew();
        }

        // Any orientation other than portrait, including undefined, counts as landscape; the flag
        // is used only for report parameters via buildScreenParams.
        Configuration cf = getResources().getConfiguration();
        if (cf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        } else {
            isLandscape = true;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    // Applies the device's initial display density when the system density index was changed
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Density index read from secure settings; 2 is also the default when the key is absent.
        int uiMode;
        try {
            uiMode = Settings.Secure.getInt(getContentResolver(),
                    "vivo_settings_density_index", 2);
        } catch (Exception e) {
            // If the setting cannot be read, the context keeps its normal density.
            return;
        }
        // An index of 2 leaves the density untouched; any other value leads to the override below
        // on API 30 and above.
        if (uiMode == 2) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DensityUtils.ScreenInfo screeninfo = null;
            try {
                // Reads the default display's initial density and size through the hidden window
                // manager service by reflection; any failure is logged and leaves screeninfo null,
                // which skips the override.
                final Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
                final Method getWindowManager = windowManagerGlobalClass.getMethod("getWindowManagerService");
                getWindowManager.setAccessible(true);
                final Object windowManager = getWindowManager.invoke(windowManagerGlobalClass);
                // requireNonNull turns a null service into an exception, so it ends up in the
                // catch block rather than failing later.
                final Method getDefaultDisplayDensity = Objects.requireNonNull(windowManager).getClass().getMethod("getInitialDisplayDensity", Integer.TYPE);
                getDefaultDisplayDensity.setAccessible(true);

                int currentDef = (int) getDefaultDisplayDensity.invoke(windowManager, Display.DEFAULT_DISPLAY);
                Point displaySize = new Point();
                final Method getDisplaySize = windowManager.getClass().getMethod("getInitialDisplaySize", Integer.TYPE, Point.class);
                getDisplaySize.setAccessible(true);
                // getInitialDisplaySize fills displaySize in place rather than returning a value.
                getDisplaySize.invoke(windowManager, Display.DEFAULT_DISPLAY, displaySize);
                int width = displaySize.x;
                int height = displaySize.y;

                // Width and height are stored, but only densityDpi is used for the override below.
                screeninfo = new DensityUtils.ScreenInfo();
                screeninfo.densityDpi = currentDef;
                screeninfo.width = width;
                screeninfo.height = height;
            } catch (Exception e) {
                androidx.activity.result.TextLogHelpers.appendAndLogError(e, new StringBuilder("getDefaultDisplayDensity,"), "DensityUtils");
            }

            // A new Configuration starts with densityDpi undefined (0), so any real density read
            // above differs and is applied; all other fields stay unset, so only the density is
            // overridden.
            Configuration configuration = new Configuration();
            if (screeninfo != null && screeninfo.densityDpi != -1) {
                try {
                    if (configuration.densityDpi != screeninfo.densityDpi) {
                        CommonUtils.logByMode("DensityUtils", "overwrite density dpi");
                        configuration.densityDpi = screeninfo.densityDpi;
                        // applyOverrideConfiguration must run before the context's resources are
                        // first used; calling it later throws, which the catch below logs.
                        applyOverrideConfiguration(configuration);
                    }
                } catch (Exception e) {
                    androidx.activity.result.TextLogHelpers.appendAndLogError(e,
                            new StringBuilder("applyOverrideConfiguration for context ").append(this)
                                    .append("with exception "), "DensityUtils");
                }
            }
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Runs after the base theme so the transparent theme is the one applied.
        setTheme(R.style.Theme_Account_Transparent);
    }

    @Override
    public void showAppInfoDialog(String appName, String appLogoUrl, List<NewAppInfoBean.ScopeListBean> scopeList, String maskPhone) {
        // The scope list travels to the fragment as a JSON string in its arguments.
        String scopeListBeans = new Gson().toJson(scopeList);
        AuthorizeDialog newFragment = new AuthorizeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("appName", appName);
        bundle.putString("appIcon", appLogoUrl);
        bundle.putString("maskPhone", maskPhone);
        bundle.putString("scopeListBeans", scopeListBeans);
        // The request key equals the fragment tag and the key of the result listener registered
        // below, so the dialog's result reaches that listener.
        bundle.putString("requestKey", "oauth_dialog");
        newFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            // Shows the dialog only when none is already attached under the tag and the activity
            // is alive with state not yet saved, since a fragment transaction after
            // onSaveInstanceState throws; other exceptions are logged.
            if (!newFragment.isAdded() && (fragmentManager.findFragmentByTag("oauth_dialog") == null && !isFinishing() && !isDestroyed() && !fragmentManager.isStateSaved())) {
                newFragment.showDialog(fragmentManager, "oauth_dialog");
            }
        } catch (Exception e) {
            VLog.e("AuthorizeDialog", "", e);
        }

        // Registered whether or not the dialog was just shown, so a dialog already present under
        // the tag still reports to this activity; the registration follows this activity's
        // lifecycle.
        AuthorizeResultListener resultListener = new AuthorizeResultListener(this);
        getSupportFragmentManager().setFragmentResultListener("oauth_dialog", this, resultListener);
        //上报-展示授权弹窗
        StringBuilder msgTypeStringBuilder = new StringBuilder();
        // 以逗号拼接各scope的id
        boolean isFirstItem = true;
        // Joins scope ids with commas, e.g. ids 3 and 7 give "3,7"; an empty list gives an empty
        // string.
        for (NewAppInfoBean.ScopeListBean scopeListBean : scopeList) {
            if (!isFirstItem) {
                msgTypeStringBuilder.append(",");
            } else {
                isFirstItem = false;
            }
            msgTypeStringBuilder.append(scopeListBean.getScopeId());
        }
        String msgType = msgTypeStringBuilder.toString();
        // The show event is reported only while the presenter still holds a view.
        if (presenter.view != null) {
            HashMap<String, String> map = presenter.view.getReportParams();
            map.put("app_id", presenter.clientId);
            map.put("authz_msg_type", msgType);
            ReportHelper.reportTraceEvent(true, ReportConstants.OAUTH_INFO_DIALOG_SHOW, map);
        }
    }

    @Override
    public void showAppInfoFailDialog(int code) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        CommonUtils.logByMode(TAG, "showAppInfoFailDialog");
        // Closing this alert ends the activity unless the retry button clears the flag first.
        finishOnDismiss = true;
        String title = getResources().getString(R.string.info_failed);
        // The failure message is formatted with the device brand.
        String message = String.format(getResources().getString(R.string.info_failed_reason), DeviceInfo.brand);
        String positiveText = getResources().getString(R.string.try_again);
        String negativeText = getResources().getString(R.string.next_time);

        // Setting callback to this routes button clicks and dismissal to the onCommon methods with
        // the tag "AppInfoFailedDialog".
        DialogHelper.showAlertDialog(this, getSupportFragmentManager(),
                "AppInfoFailedDialog", title, message, positiveText, negativeText, true).callback = this;
    }

    @Override
    public void showShopAddressDialog(String addressListString, String appName) {
        VLog.i(TAG, "showShopAddressDialog");
        String appid = presenter.clientId;
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = "shopAddress";
        // An existing shop-address dialog is removed first, in a transaction committed with state
        // loss allowed, so the new one replaces it instead of stacking.
        Fragment oldDialog = fragmentManager.findFragmentByTag(tag);
        if (oldDialog instanceof ShopAddressDialog) {
            VLog.i("ShopAddressDialog", "old ShopAddressDialog");
            androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
            transaction.remove(oldDialog);
            transaction.commitInternal(true);
        } else {
            VLog.i("ShopAddressDialog", "Creating new ShopAddressDialog");
        }
        ShopAddressDialog newFragment = new ShopAddressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("requestKey", tag);
        bundle.putString("addressListString", addressListString);
        bundle.putString("appid", appid);
        newFragment.setArguments(bundle);

        try {
            // Unlike the app-info dialog there is no tag check here, since any older dialog under
            // the tag was removed above.
            if (!newFragment.isAdded() && !isFinishing() && !isDestroyed() && !fragmentManager.isStateSaved()) {
                VLog.i("ShopAddressDialog", "Showing ShopAddressDialog");
                newFragment.showDialog(fragmentManager, tag);
            }
        } catch (Exception e) {
            VLog.e("ShopAddressDialog", "Error showing ShopAddressDialog", e);
        }

        FragmentResultListener resultListener = new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                // Result "code" 1 forwards the remaining bundle as "extra" with appName under
                // "code" to onAuthSucceed; 2 re-runs confirmScope; any other value, including a
                // missing key read as 0, marks the flow cancelled and posts ActivityStepTask after
                // 300 ms.
                if (requestKey.equals(tag)) {
                    int resultCode = bundle.getInt("code");
                    switch (resultCode) {
                        case 1:
                            // Removing "code" first keeps it out of the nested "extra" bundle.
                            bundle.remove("code");
                            Bundle res = new Bundle();
                            res.putString("code", appName);
                            res.putBundle("extra", bundle);
                            presenter.onAuthSucceed(res);
                            break;
                        case 2:
                            presenter.confirmScope(widgetState, requestType, scopeInfo);
                            break;
                        default:
                            AuthorizeDialogActivity.this.resultCode = 1;
                            MainHandlerHolder.getMainHandler().postDelayed(new ActivityStepTask(AuthorizeDialogActivity.this, 2), 300L);
                            break;
                    }
                }
            }
        };
        getSupportFragmentManager().setFragmentResultListener(tag, this, resultListener);
    }

    @Override
    public void showOauthInfo(String appLogoUrl, String appName, String accountIconUrl, String accountName,
            String accountSwitch, boolean hasOpenidScope) {
    }

    @Override
    public void showOauthLoading() {
        showLoading();
    }

    @Override
    public void onOauthFailed(int errorCode, String reason) {

        // 上报接口错误码以及失败原因
        reportOauthFailed(errorCode, reason);

        // Failure reports go out even when the activity is already finishing; only the alert below
        // is skipped.
        OauthReportManager.getInstance().reportAuthFailed(errorCode);

        if (isFinishing()) {
            return;
        }
        CommonUtils.logByMode(TAG, "onOauthFailed");
        finishOnDismiss = true;
        String title = getResources().getString(R.string.auth_failed);
        // The message is formatted with the device brand; clicks come back with the tag
        // "OauthFailedDialog".
        String message = String.format(getResources().getString(R.string.auth_failed_reason), DeviceInfo.brand);
        String positiveText = getResources().getString(R.string.try_again);
        String negativeText = getResources().getString(R.string.next_time);

        DialogHelper.showAlertDialog(this, getSupportFragmentManager(),
                "OauthFailedDialog", title, message, positiveText, negativeText, true).callback = this;
    }

    @Override
    public void startBindEmail() {
        String appId = presenter.clientId;
        // The result returns under BIND_EMAIL_REQUEST_CODE; RESULT_OK then resumes with
        // confirmScope.
        ARouterWrapper.buildPostcard(this, "/feature_security/OauthBindEmailActivity")
                .withInt("pageType", 3)
                .withString("fromAppPage", "oauth")
                .withString("appId", appId)
                .navigation(this, BIND_EMAIL_REQUEST_CODE);
    }

    @Override
    public void startBindPhone(String scope, String clientId) {
        Intent phoneIntent = new Intent(this, AuthorizeBindPhoneActivity.class);
        phoneIntent.putExtra("scope", scope);
        phoneIntent.putExtra("client_id", clientId);
        // The result returns under BIND_PHONE_REQUEST_CODE in onActivityResult.
        startActivityForResult(phoneIntent, BIND_PHONE_REQUEST_CODE);
    }

    @Override
    public void startRealNameVerify() {
        // Without a bound phone number the user first binds one; that result arrives under
        // BIND_BINDREALNAME_REQUEST_CODE, which then opens the real-name page.
        if (AccountDialogUtils.isAccountValueEmpty("phonenum")) {
            BindPhoneNavigator.openBindPhoneWithType(this, getString(R.string.not_bind_phone_tips), BIND_BINDREALNAME_REQUEST_CODE, "6");
        } else {
            String appId = presenter.clientId;
            ARouterWrapper.buildPostcard(this, "/feature_info/RealNameNewWebActivity")
                    .withString("fromAppPage", "oauth")
                    .withString("appid", appId)
                    .navigation(this, REALNAME_REQUEST_CODE);
        }
    }

    @Override
    public void onAuthSuccess() {
        // Setting 2 keeps onDestroy from cancelling the OAuth request.
        resultCode = 2;
        if (presenter.view != null) {
            HashMap<String, String> map = presenter.buildScreenParams(isLandscape);
            map.put("widget_group", widgetGroup);
            map.put("widget_state", widgetState);
            ReportHelper.reportImmediateNow(ReportConstants.OAUTH_SUCCESS, map);
        }
        OauthReportManager.getInstance().reportAuthSuccess(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each verification step either resumes authorization with confirmScope on RESULT_OK or
        // marks the flow cancelled and finishes.
        switch (requestCode) {
            case BIND_PHONE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    CommonUtils.logByMode(TAG, "success, bind phone success");
                    presenter.confirmScope(widgetState, requestType, scopeInfo);
                } else {
                    this.resultCode = 1;
                    CommonUtils.logByMode(TAG, "cancel, bind phone cancel");
                    finish();
                }
                break;
            case BIND_EMAIL_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    CommonUtils.logByMode(TAG, "success, bind email success");
                    presenter.confirmScope(widgetState, requestType, scopeInfo);
                } else {
                    this.resultCode = 1;
                    CommonUtils.logByMode(TAG, "cancel, bind email cancel");
                    finish();
                }
                break;
            case REALNAME_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    CommonUtils.logByMode(TAG, "success, realName success");
                    presenter.confirmScope(widgetState, requestType, scopeInfo);
                } else {
                    this.resultCode = 1;
                    CommonUtils.logByMode(TAG, "cancel, bind email cancel");
                    finish();
                }
                break;
            case BIND_BINDREALNAME_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    CommonUtils.logByMode(TAG, "success, realName bind phone success");
                    String appId = presenter.clientId;
                    // Chains on to the real-name page, so its result lands in the
                    // REALNAME_REQUEST_CODE case.
                    ARouterWrapper.buildPostcard(this, "/feature_info/RealNameNewWebActivity")
                            .withString("fromAppPage", "oauth")
                            .withString("appid", appId)
                            .navigation(this, REALNAME_REQUEST_CODE);
                } else {
                    this.resultCode = 1;
                    CommonUtils.logByMode(TAG, "cancel, bind email cancel");
                    finish();
                }
                break;
            case 100:
                // Only RESULT_OK is handled for code 100; any other result leaves the activity and
                // resultCode unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    CommonUtils.logByMode(TAG, "success , so finish small activity directly");
                    this.resultCode = 2;
                    finish();
                }
                break;
        }
    }

    // 后退键，授权返回处理
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, which may begin finishing; onDestroy runs later and still reads 1, so
        // the request is cancelled.
        resultCode = 1;
    }

    @Override
    public void onDialogClosed() {
    }

    @Override
    public void onDialogIgnored() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 0 covers leaving before any outcome was recorded, so that also cancels; detachView runs
        // in every case.
        if (resultCode == 0 || resultCode == 1) {
            presenter.cancelOauth();
        }
        presenter.detachView();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        CommonUtils.logByMode(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Read back in onBeforeToolbarSetup to skip a second app-info request after recreation.
        outState.putString("isShowed", "true");
    }

    // 基础通用弹窗，点击确定回调，是否关闭页面取决于onCommonDissmiss
    @Override
    public void onCommonPositiveClick(String tag) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onCommonPositiveClick,tag:", tag, TAG);
        // Only the two failure alerts have retry actions; other tags leave finishOnDismiss as it
        // was.
        if (presenter != null) {
            if ("AppInfoFailedDialog".equals(tag)) {
                // Cleared so the dismiss that follows this click keeps the activity open while the
                // request is retried.
                finishOnDismiss = false;
                presenter.requestAppInfoNew();
            } else if ("OauthFailedDialog".equals(tag)) {
                finishOnDismiss = false;
                presenter.confirmScope(widgetState, requestType, scopeInfo);
            }
        }
    }

    // 基础通用弹窗，点击取消回调，是否关闭页面取决于onCommonDissmiss
    @Override
    public void onCommonNegativeClick(String tag) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onCommonNegativeClick,tag:", tag, TAG);
        // The cancel button always leads to finish on dismiss and records a cancelled outcome.
        finishOnDismiss = true;
        resultCode = 1;
    }

    // 基础通用弹窗关闭回调
    @Override
    public void onCommonDismiss(String tag) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onCommonDissmiss,tag:", tag, TAG);
        // Finishes only when finishOnDismiss is still true, i.e. the alert was not closed by a
        // retry click.
        if (finishOnDismiss) {
            finish();
        }
    }

    private void reportOauthFailed(int errorCode, String reason) {
        if (presenter.view != null) {
            HashMap<String, String> map = presenter.buildScreenParams(isLandscape);

            // Codes 400 and 16100 are reported as fixed strings; any other code reports the reason
            // text, e.g. code 500 with reason "timeout" gives "timeout".
            if (errorCode == 400) {
                map.put("reason", "400");
            } else if (errorCode == 16100) {
                map.put("reason", "16100");
            } else {
                map.put("reason", reason);
            }
            map.put("widget_group", widgetGroup);
            map.put("widget_state", widgetState);
            ReportHelper.reportImmediateNow(ReportConstants.OAUTH_FAILED, map);
        }
    }
}
