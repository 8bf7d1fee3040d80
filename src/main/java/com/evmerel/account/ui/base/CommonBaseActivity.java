/*
 * Base activity for account screens that gates startup on the privacy dialog, runtime permissions
 * and account verification. onCreate registers the activity in ActivityStackManager. It then
 * either requests denied permissions and starts watching AccountViewModel's need-verify flag, or
 * shows the privacy dialog and leaves that watching to onPrivacyAgreed. A true need-verify value
 * while a session is logged in opens AccountVerifyActivity with request 1000, whose result reaches
 * onActivityResult and the overridable verify hooks. The class also offers shared network-error
 * and globalization dialogs and copies login-source extras from the intent into view models.
 */
package com.evmerel.account.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.activity.LoginActivityOverSeas;
import com.evmerel.account.constant.WebUrlConstants;
import com.evmerel.account.manager.LoginManager;
import com.evmerel.account.manager.UserSessionManager;
import com.evmerel.account.utils.ActivityStackManager;
import com.evmerel.account.utils.LocaleHelper;
import com.evmerel.account.utils.NetworkUtils;
import com.evmerel.account.utils.PermissionHelper;
import com.evmerel.account.utils.SystemUtils;
import com.evmerel.account.viewmodel.AccountViewModel;
import com.evmerel.account.widget.CommonDialog;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.usercenter.architecture.bridge.state.LoginSourceViewModel;
import com.vivo.usercenter.architecture.component.base.ComponentConfig;
import com.vivo.usercenter.architecture.ui.page.BaseActivity;
import com.vivo.usercenter.architecture.ui.page.BindingConfig;

import java.util.List;

public class CommonBaseActivity<K extends ViewDataBinding> extends BaseActivity<K>
        implements PermissionHelper.PermissionCallback {
    /**
     * Kept so that onNetworkErrorDialog can skip building a second dialog while one is showing.
     */
    public CommonDialog networkDialog;
    protected PermissionHelper permissionHelper;
    /**
     * Set by parseIntentData and passed to logout from the globalization dialog.
     */
    String loginPkgName = null;
    /**
     * Cached by checkPermissions: true only when no permission came back as denied.
     */
    protected boolean allPermissionsGranted;
    /**
     * The privacy dialog; it is dismissed and cleared after agreement or rejection.
     */
    private CommonDialog permissionDialog;
    private CommonDialog globalizationDialog;
    private AccountViewModel accountViewModel;

    /**
     * Null values are ignored. True asks showVerifyIfNeeded to open verification, while false does
     * nothing.
     */
    private final Observer<Boolean> loginStateObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isLogin) {
            VLog.d("CommonBaseActivity", "on changed " + isLogin);
            if (isLogin != null) {
                showVerifyIfNeeded(isLogin);
            }
        }
    };

    private void showVerifyIfNeeded(boolean isLogin) {
        // Both the session and the emitted flag must be true; a true flag with no logged-in
        // session opens nothing.
        if (UserSessionManager.getInstance().isLoggedIn() && isLogin) {
            AccountVerifyActivity.startForResult(this, 1000);
        }
    }

    private void parseIntentData() {
        VLog.d("CommonBaseActivity", "parseData() enter");
        try {
            // Reset first, so a missing extra leaves null rather than a value from an earlier
            // parse.
            loginPkgName = null;
            String fromDetail = null;
            String fromContext = null;
            Intent intent = getIntent();
            VLog.d("CommonBaseActivity", "intent is " + intent);
            if (intent != null) {
                loginPkgName = intent.getStringExtra("loginpkgName");
                fromDetail = intent.getStringExtra("fromdetail");
                fromContext = intent.getStringExtra("fromcontext");
            }
            VLog.d("CommonBaseActivity", "loginPkgName is "
                    + loginPkgName + " fromDetail is " + fromDetail + "fromContext is " + fromContext);
            // Only non-empty extras are copied, so absent ones never overwrite values already held
            // by loginSource or the view model.
            if (!TextUtils.isEmpty(loginPkgName)) {
                loginSource.setLoginPkgName(loginPkgName);
            }
            if (!TextUtils.isEmpty(fromDetail)) {
                loginSource.setFromDetail(fromDetail);
            }
            if (!TextUtils.isEmpty(fromContext)) {
                loginSource.setFromContext(fromContext);
            }

            LoginSourceViewModel userCenterViewModel = getViewModel(LoginSourceViewModel.class);

            if (!TextUtils.isEmpty(loginPkgName)) {
                userCenterViewModel.setLoginPkgName(loginPkgName);
            }

            if (!TextUtils.isEmpty(fromDetail)) {
                userCenterViewModel.setFromDetail(fromDetail);
            }

            if (!TextUtils.isEmpty(fromContext)) {
                userCenterViewModel.setFromContext(fromContext);
            }
        } catch (Exception e) {
            // Any failure is logged, and the copies after it are skipped.
            VLog.e("CommonBaseActivity", "", e);
        }
    }

    @Override
    protected BindingConfig getBindingConfig() {
        return null;
    }

    @Override
    protected ComponentConfig getComponentConfig() {
        return null;
    }


    private void observeLoginState() {
        // Observation is tied to this activity's lifecycle. It starts from onCreate when no
        // privacy prompt is needed, or later from onPrivacyAgreed.
        accountViewModel.getNeedVerify().observe(this, loginStateObserver);
    }

    public void showToastResId(int resId, int duration) {
        // Shows nothing when the resource text is empty.
        if (getResources().getText(resId) != null && !TextUtils.isEmpty(getResources().getText(resId).toString())) {
            showToast(getResources().getText(resId).toString(), duration);
        }
    }

    /**
     * 如果没有权限则返回没有权限的列表，有则返回null
     */
    public List<String> checkPermissions() {
        // Updates allPermissionsGranted as a side effect, and isAllPermissionsGranted later
        // returns that value.
        List<String> permissionList = PermissionHelper.getDeniedPermissions(getPermissions());
        if (permissionList == null) {
            VLog.d("CommonBaseActivity", "all permisson ...");
            allPermissionsGranted = true;
        } else {
            VLog.e("CommonBaseActivity", "some permisson disabled...");
            allPermissionsGranted = false;
        }
        return permissionList;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Applies the locale right after the base context is attached, passing 0 as the second
        // argument.
        LocaleHelper.applyLocale(this, 0);
    }

    /**
     * 获取动态权限列表
     */
    protected String[] getPermissions() {
        // Relies on permissionHelper, which onCreate creates, so this must not be called earlier.
        return permissionHelper.getPermissions();
    }

    protected boolean isAllPermissionsGranted() {
        return allPermissionsGranted;
    }

    /**
     * 隐私政策同意
     */
    public void onPrivacyAgreed(boolean isCheckPermission) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        // Agreement is saved only when isCheckPermission is true. Either way, verification
        // watching starts and onPrivacyContinue gives subclasses their hook.
        if (isCheckPermission) {
            SystemUtils.savePrivacyAgreed(this);
        }
        observeLoginState();
        onPrivacyContinue(isCheckPermission);
    }

    /**
     * 隐私政策继续回调
     */
    public void onPrivacyContinue(boolean isCheckPermission) {

    }

    /**
     * 隐私政策不同意
     */
    public void onPrivacyRejected(boolean isCheckPermission) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        // Rejection is handled by SystemUtils before the subclass hook runs.
        SystemUtils.handlePrivacyRejected(this);

        onPrivacyDeclinedHook();
    }

    /**
     * 隐私政策不同意后的回调
     */
    public void onPrivacyDeclinedHook() {
    }

    public void showGlobalizationDialog(final Activity activity, String message) {
        VLog.d("CommonBaseActivity", "showGlobalizationDialog() - message:" + message);
        // An empty message falls back to a default string resource.
        if (TextUtils.isEmpty(message)) {
            message = getString(2131624241);
        }
        // A dialog already on screen is kept and no second one opens; a dismissed one is replaced.
        if (globalizationDialog != null) {
            if (globalizationDialog.isShowing()) {
                return;
            }
            globalizationDialog = null;
        }
        globalizationDialog = new CommonDialog(this);
        globalizationDialog.setTitleRes(2131624138);
        globalizationDialog.setMessage(message);
        globalizationDialog.setPositiveText(2131624240);
        globalizationDialog.setCancelable(true);
        globalizationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When a logged-in session is dismissed, logout runs. Its callback finishes every
                // tracked activity and opens LoginActivityOverSeas whatever isLogin reports. When
                // logged out, dismissal does nothing.
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    LoginManager.getInstance().logout(false, loginPkgName, new LoginManager.LoginResultCallback() {
                        @Override
                        public void onResult(boolean isLogin) {
                            ActivityStackManager.getInstance().finishAll();
                            Intent intent = new Intent(activity, LoginActivityOverSeas.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        globalizationDialog.show();
    }

    /**
     * 显示网络错误对话框
     */
    public void onNetworkErrorDialog() {
        if(isFinishing()){
            return;
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        // When the network reports as connected, a Toast.LENGTH_SHORT (0) message is shown instead
        // of the dialog.
        boolean isNetworkVaild = NetworkUtils.isNetworkConnected(BaseLib.getContext());
        if (isNetworkVaild) {
            showToastResId(2131624029, 0);
            return;
        }
        networkDialog = new CommonDialog(this);
        networkDialog.setTitleRes(2131624410);
        networkDialog.setMessageRes(2131623997);
        networkDialog.setPositiveButton(2131624539, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens wireless settings, or the internet panel action where SystemUtils reports
                // support for it. If no screen can be started, the failure is only logged, and
                // request 100 is not handled in this class's onActivityResult.
                Intent networks = new Intent("android.settings.WIRELESS_SETTINGS");
                networks.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (SystemUtils.supportInternetPanel()) {
                    networks.setAction("android.settings.panel.action.INTERNET_CONNECTIVITY");
                }
                try {
                    startActivityForResult(networks, 100);
                } catch (Exception e) {
                    VLog.e("CommonBaseActivity", "Exception: " + e);
                }
            }
        });
        networkDialog.setNegativeButton(2131624090, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is not cancelable, so only its two buttons close it.
        if (!isFinishing()) {
            networkDialog.setCancelable(false);
            networkDialog.show();
        }
        // Every dismissal, from either button, ends in onNetworkDialogDismissed.
        networkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onNetworkDialogDismissed();
            }
        });
    }

    protected void onNetworkDialogDismissed() {

    }

    /**
     * 显示隐私政策弹窗
     */
    protected void showPrivacyDialog(final Context context, final boolean isCheckPermission) {
        // Each call builds a fresh dialog and replaces the field.
        this.permissionDialog = new CommonDialog(this);
        View view = View.inflate(this, 2131493091, null);
        TextView privacyTitle = view.findViewById(2131296896);
        TextView privacyContent = view.findViewById(2131296623);
        View tvProtocolOne = view.findViewById(2131296897);
        View tvProtocolTwo = view.findViewById(2131297171);
        TextView tvProtocolThree = view.findViewById(2131297170);
        CheckBox privacySuccess = (MaterialCheckBox) view.findViewById(2131296939);
        privacyTitle.setText(this.getString(2131624490, SystemUtils.getAppName()));
        privacyContent.setText(this.getString(2131624249, SystemUtils.getAppName()));
        tvProtocolThree.setText(SystemUtils.getProtocolText());
        tvProtocolTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerWebActivity.start(CommonBaseActivity.this, WebUrlConstants.USER_AGREEMENT_URL);
            }
        });
        tvProtocolOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerWebActivity.start(CommonBaseActivity.this, WebUrlConstants.PRIVACY_POLICY_URL);
            }
        });
        // The positive button follows the check box, so agreeing needs the box ticked; unticking
        // disables the button again.
        privacySuccess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (permissionDialog != null && permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
                }
            }
        });
        permissionDialog.setView(view);
        permissionDialog.setPositiveText(2131624056);
        permissionDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPrivacyAgreed(isCheckPermission);
            }
        });
        permissionDialog.setNegativeText(2131624157);
        permissionDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPrivacyRejected(isCheckPermission);
            }
        });
        // Not cancelable and not closed by an outside touch or by back, so the user must either
        // agree or reject.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
        // Disabled right after show, so the dialog opens with agreement blocked until the box is
        // ticked.
        permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setDismissOnBack(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 comes from showVerifyIfNeeded. RESULT_OK clears the need-verify flag
        // through onVerifySuccess, while RESULT_CANCELED and any other code go to their empty
        // hooks.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                onVerifySuccess();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                onVerifyCancelled();
            } else {
                onVerifyFailed();
            }
        }
    }

    public void onVerifySuccess() {
        // Setting the flag to false makes the observer receive false, which opens nothing.
        accountViewModel.setNeedVerify(false);
    }

    public void onVerifyFailed() {

    }

    public void onVerifyCancelled() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fixed theme resource is applied only when SystemUtils reports no custom theme.
        if (!SystemUtils.hasCustomTheme(this)) {
            setTheme(2131689483);
        }
        // Paired with removeActivity in onDestroy.
        ActivityStackManager.getInstance().addActivity(this);
        // The view model and the helper must exist before the branch below, which uses both.
        accountViewModel = getViewModel(AccountViewModel.class);
        permissionHelper = new PermissionHelper(this, this);
        // With no privacy prompt, denied permissions are requested at once and watching starts.
        // Otherwise the dialog is shown, and nothing is requested at this point.
        if (!SystemUtils.needShowPrivacy()) {
            permissionHelper.requestPermissions(checkPermissions());
            observeLoginState();
        } else {
            showPrivacyDialog(this, true);
        }
        // Intent extras are parsed on every create, after the privacy branch.
        parseIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    /**
     * 多权限处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded to the helper, which was given this activity as its callback.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAllPermissionGranted() {
        VLog.i("CommonBaseActivity", "onAllPermissionGranted...");
    }

    public void showToast(String text, int duration) {
        // Empty or null text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, duration).show();
        }
    }
}
