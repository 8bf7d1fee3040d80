/*
 * Login screen that signs in through the Google presenter or hands off to LoginActivityOverSeas,
 * then reports the outcome through the inherited authenticatorResponse. Results arrive from the
 * presenter via onActivityResult with request 100, from the password-setting screen with request
 * 101, or through onReceivedResult. Each path records callbackState together with the account id
 * and auth token. Google sign-in starts only once privacy is agreed, whether from the button, from
 * onAgree or from the ActionNotifier auth task. onDestroy reads callbackState to choose between a
 * success and an error report, and the response is nulled after each report, so it is answered at
 * most once.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.contract.LoginCallback;
import account.login2.LoginStateManager;
import com.evmerel.account.notify.ActionNotifier;
import com.evmerel.account.presenter.GoogleLoginPresenter;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.vivo.common.widget.dialog.AlertDialogBuilder;
import com.google.android.material.button.MaterialButton;
import com.vivo.ic.VLog;
import com.evmerel.account.base.activity.BaseWhiteActivity;

/**
 * Google登录授权界面
 */
public class GoogleOauthLoginActivity extends BaseWhiteActivity implements LoginCallback {
    private static final String TAG = "GoogleOauthLoginActivity";

    /**
     * Gms登录view
     */
    private MaterialButton googleLoginButton;

    private Button overseasLoginButton;

    /**
     * Gms登录presenter
     */
    private GoogleLoginPresenter googleLoginPresenter;

    protected AccountInfoEx accountInfoEx;
    private ImageView logoImage;

    /**
     * Outcome read by onDestroy. 0 means no result yet and is reported as an error. 1 is a login
     * reported with authToken and accountId. 2 is the -3 result from onReceivedResult, reported as
     * an error. 3 is a back press that has already reported its error, so onDestroy adds nothing
     * for it.
     */
    private int callbackState = 0;
    private String accountId;
    private String authToken;
    /**
     * When this is empty or absent, back presses and closes with no result also post a login event
     * with value 0. readLoginType may set it to null, and TextUtils.isEmpty treats null the same
     * as empty.
     */
    private String loginType = "";

    /**
     * 读取登录类型
     */
    private void readLoginType() {
        // Reading extras is wrapped so that a malformed intent only logs; loginType then keeps its
        // current value.
        try {
            final Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            loginType = intent.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // The presenter is created before any listener below is wired, because each listener calls
        // into it.
        googleLoginPresenter = new GoogleLoginPresenter(this);
        googleLoginButton = findViewById(2131296615);
        overseasLoginButton = findViewById(2131296333);
        logoImage = findViewById(2131297192);

        // The logo is swapped only when DeviceUtils asks for the special one; otherwise the
        // layout's image stays.
        if (DeviceUtils.useSpecialLogo()) {
            logoImage.setImageResource(2131231170);
        }

        // An auth task from ActionNotifier sets up Google sign-in and tries a silent sign-in, but
        // only after privacy is agreed. onDestroy clears this listener again.
        ActionNotifier.getInstance().setAuthTaskListener(new ActionNotifier.AuthTaskListener() {
            @Override
            public void onAuthTask() {
                if (isPrivacyAgreed()) {
                    googleLoginPresenter.initGoogleSignIn();
                    googleLoginPresenter.trySilentSignIn();
                }
            }
        });

        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPrivacyAgreed()) {
                    // 启动Google登录
                    googleLoginPresenter.startGoogleLogin(GoogleOauthLoginActivity.this);
                }
            }
        });

        // The alternative login opens LoginActivityOverSeas without finishing this screen, then
        // records the click through the presenter.
        overseasLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(GoogleOauthLoginActivity.this, LoginActivityOverSeas.class);
                startActivity(loginIntent);
                googleLoginPresenter.reportOtherLoginClick();
            }
        });
    }

    @Override
    public void onDisagree() {
        super.onDisagree();
        hideSoftInput();
        // The keyboard is hidden first, then the brand name is filled into the privacy string and
        // shown as a tip.
        String privacyValue = String.format(getResources().getString(2131624058), DeviceUtils.getBrandName());
        showTip(privacyValue);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up its views by id.
        setContentView(2131493012);
        readLoginType();
        initViews();
        // android 6.0动态权限检查
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    /**
     * 应用帐号信息
     */
    public void applyAccountInfo(AccountInfoEx newAccountInfoEx) {
        onLoginSuccess(newAccountInfoEx);
    }

    @Override
    public void onCancel2() {
        super.onCancel2();

        // Drops any task queued on ActionNotifier after the base cancel handling.
        ActionNotifier.getInstance().setPendingTask(null);
    }

    @Override
    public void toSetPassword(String account, String password) {
        // Request code 101 is matched in onActivityResult, where the returned account info
        // completes the login.
        OAuthSetPwdActivity.startForResult(this, 101, account, password);
    }

    /**
     * 实现Activity回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: OAuthSetPwdActivity ends with RESULT_OK and an accountinfo extra. That leads to
        // applyAccountInfo, onLoginSuccess, completeLogin and finish, and onDestroy then sees
        // callbackState 1 and sends the token and id.
        switch (requestCode) {
            case 100:
                googleLoginPresenter.handleActivityResult(resultCode, data);
                break;
            case 101:
                // Missing data, or any result other than RESULT_OK, is ignored and leaves
                // callbackState as it was.
                if (data == null) {
                    return;
                }
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                try {
                    // The extra read and the cast sit inside try, so a wrong or unreadable extra
                    // is logged rather than thrown.
                    AccountInfoEx simAccountInfo = (AccountInfoEx) data.getSerializableExtra("accountinfo");

                    VLog.d(TAG, "onActivityResult(), simAccountInfo= " + simAccountInfo);
                    if (simAccountInfo != null) {
                        applyAccountInfo(simAccountInfo);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
                break;
        }
    }

    @Override
    public void showNoGrantDialog(String message) {
        VLog.d(TAG, "showNoGrantDialog message :" + message);
        // An empty message shows nothing; otherwise a cancelable dialog with a single OK button
        // shows the message.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AlertDialogBuilder noGrantDialog = new AlertDialogBuilder(this, R.style.RomUpdateDailogTheme);
        noGrantDialog.setTitle(R.string.cue);
        noGrantDialog.setMessage(message);
        noGrantDialog.setPositiveButton(R.string.ok_label, null);
        noGrantDialog.setCancelable(true);
        noGrantDialog.show();
    }

    @Override
    public void onReceivedResult(int result, AccountInfo accountInfo) {
        // Result -1 sets state 1 and keeps the token and id for handleResponseSuccess. Result -3
        // sets state 2. Any other value leaves callbackState unchanged before the interface's
        // default handling runs.
        if (result == -1) {
            callbackState = 1;
            authToken = accountInfo.getAuthtoken();
            accountId = accountInfo.getId();
        } else if (result == -3) {
            callbackState = 2;
        }
        LoginCallback.super.onReceivedResult(result, accountInfo);
    }

    @Override
    public void onBackPressed() {
        // Reports the error right away and sets state 3, so onDestroy does not report again. With
        // no loginType it also posts login event 0.
        super.onBackPressed();
        VLog.d(TAG, "------------onBackPressed---------");
        // 接口回调错误
        callbackState = 3;
        handleResponseError();
        VLog.d(TAG, "mLoginJumpType=" + loginType);
        if (TextUtils.isEmpty(loginType)) {
            LoginStateManager.postLoginEvent(0, fromContext);
        }
    }

    @Override
    public void handleCommand(int cmdType) {

    }

    @Override
    public void onLoginResult(boolean isLoginSuccess, AccountInfoEx accountInfo) {

    }

    @Override
    public void onLoginSuccess(AccountInfoEx newAccountInfoEx) {
        accountInfoEx = newAccountInfoEx;
        completeLogin();
    }

    /**
     * 登录错误回调
     */
    private void handleResponseError() {
        VLog.d(TAG, "onResponseError enter");
        // Error code 4 is sent once; clearing authenticatorResponse turns later calls into no-ops.
        if (authenticatorResponse != null) {
            VLog.d(TAG, "---onResponseError.Response.onError-----");
            authenticatorResponse.onError(4, null);
            authenticatorResponse = null;
        }
    }

    /**
     * 登录成功回调
     */
    private void handleResponseSuccess() {
        VLog.d(TAG, "onResponseSuccess enter");
        Bundle result = new Bundle();

        // An empty token or id is left out of the bundle rather than stored as an empty string.
        if (!TextUtils.isEmpty(authToken)) {
            result.putString("authtoken", authToken);
        }
        if (!TextUtils.isEmpty(accountId)) {
            result.putString("accountId", accountId);
        }
        if (authenticatorResponse != null) {
            VLog.d(TAG, "---mResponse.onResult-----");
            authenticatorResponse.onResult(result);
            authenticatorResponse = null;
        }
    }

    /**
     * 登录成功处理
     */
    private void completeLogin() {
        VLog.i(TAG, "turnLoginSuccess() enter");

        VLog.d(TAG, "mAccountInfoEx= " + accountInfoEx);

        // Without account info nothing is recorded and the screen stays open.
        if (accountInfoEx == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        // The state and credentials are stored before finish, so that onDestroy sends a success
        // response that carries them.
        NotificationHelper.notifyAccountInfo(accountInfoEx);
        callbackState = 1;
        accountId = accountInfoEx.getId();
        authToken = accountInfoEx.getAuthtoken();
        LoginStateManager.getInstance().onUserLogin(-1, accountInfoEx, fromContext, loginPkgName, fromDetail, false, 5001, accountInfoEx.getName());
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();

        googleLoginPresenter.reportLoginResult(true, "");
        // finish is skipped when the activity is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        // State 3 matches none of these branches, since onBackPressed already sent its error.
        if (callbackState == 0) {
            handleResponseError();
            VLog.d(TAG, "mLoginJumpType=" + loginType);
            if (TextUtils.isEmpty(loginType)) {
                LoginStateManager.postLoginEvent(0, fromContext);
            }
        } else if (callbackState == 1) {
            handleResponseSuccess();
        } else if (callbackState == 2) {
            handleResponseError();
        }

        // The presenter is null only if initViews never ran. Otherwise the notifier listener is
        // cleared and the presenter is detached from this view.
        if (googleLoginPresenter != null) {
            ActionNotifier.getInstance().setAuthTaskListener(null);
            googleLoginPresenter.detachView(this);
        }
    }

    @Override
    public void onAgree() {
        super.onAgree();
        // Agreeing starts an interactive Google login as well as a silent attempt, while the auth
        // task only tries the silent one.
        if(isPrivacyAgreed()) {
            googleLoginPresenter.initGoogleSignIn();
            googleLoginPresenter.startGoogleLogin(GoogleOauthLoginActivity.this);
            googleLoginPresenter.trySilentSignIn();
        }
    }

}
