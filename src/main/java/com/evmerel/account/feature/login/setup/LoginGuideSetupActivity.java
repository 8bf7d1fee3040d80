/*
 * Shows the account guide page during setup, with next, back and title-bar actions handled by
 * separate listener objects that receive this activity. Creation reads the login type, binds the
 * views, attaches the listeners and calls onCancel2 at once if every permission is granted.
 * callbackState is set by back presses and account results, and in onDestroy it decides whether
 * login event 0 is posted. startLoginPage lets other code open a page that carries this activity's
 * authenticator response.
 */
package com.evmerel.account.feature.login.setup;

import app.account.glue.GuideSetupClickListener;
import app.account.glue.LoginGuideSetupTask;
import app.account.glue.LoginGuideBackClickListener;
import app.account.glue.LoginGuideNextClickListener;
import app.account.glue.AccessibilityLoginDelegate;

import app.switchui.CommonUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.core.view.ViewCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.AccountIconUtils;
import com.evmerel.account.base.widget.ClickableTextView;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimRelativeLayout;

import account.login.BaseLoginActivity;

import account.login2.LoginStateManager;

/**
 * 账号引导页
 */
public class LoginGuideSetupActivity extends BaseLoginActivity {
    /**
     * The initial value of callbackState; onDestroy compares against the literal 0, which is the
     * same value.
     */
    public static final int DEFAULT_STATE9 = 0;
    private static final String TAG = "LoginGuideSetupActivity";
    public AnimRelativeLayout nextButton;
    /**
     * 1 after account result code -1, 2 after code -3, 3 after a back press; only the default 0
     * makes onDestroy post the login event.
     */
    public int callbackState = DEFAULT_STATE9;
    public String loginType13 = "";
    public TextView titleText;
    public TextView loginText;
    public TextView leftButton;
    public ClickableTextView titleRightText;

    // 打开指定页面，携带登录类型和账号回调
    public static void startLoginPage(LoginGuideSetupActivity activity, Class<?> cls) {
        // The started page gets a fixed, non-empty login_type and fromClass plus this page's
        // authenticator response.
        Intent intent = new Intent(activity, cls);
        intent.putExtra("login_type", "10010");
        intent.putExtra("accountAuthenticatorResponse", activity.authenticatorResponse);
        intent.putExtra("fromClass", "16");
        activity.startActivity(intent);
    }

    @Override
    public final boolean needPermissionCheck() {
        // A permission check is required only below ROM 12.
        return !FunctionUtils.isRom12OrAbove();
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.i(TAG, "onCreate LoginGuideSetupActivity");
        // One ROM 15 layout is used whatever the ROM version.
        setContentView(R.layout.account_login_guide_setup_activity_rom15);
        getDataFromIntent();
        initView();
    }

    // 获取上一页面的数据intent数据
    private void getDataFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginType13 = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    // 控件初始化
    private void initView() {
        CommonUtils.logByMode(TAG, "------ initView() ------");

        ViewGroup titleLayout = (ViewGroup) findViewById(R.id.titleLayout);
        titleText = (TextView) findViewById(R.id.login_title);
        FontFamilyUtils.applyVivoFont(titleText, 60);

        leftButton = (TextView) findViewById(R.id.titleLeftBtntextview);

        titleRightText = (ClickableTextView) findViewById(R.id.titleRightBtntextview);
        // The right title button is forced visible, and setFollowOriginColor(false) is applied to
        // it before its font is set.
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setFollowOriginColor(false);
        loginText = (TextView) findViewById(R.id.login_tv);

        FontFamilyUtils.applyVivoFont(titleRightText, 75);
        FontFamilyUtils.applyVivoFont(loginText, 80);

        // 头像顶部标题显示
        titleText.setText(String.format(RequestTextHelpers.appString(R.string.account_login_title_os_10_5), DeviceInfo.brand));

        ImageView ivSetUp = (ImageView) findViewById(R.id.iv_setup);
        AccountIconUtils.setAccountIcon(this, ivSetUp);
        leftButton.setOnClickListener(new LoginGuideBackClickListener(this));
        if (leftButton != null) {
            AccessibilityUtils.setButtonRole(leftButton);
        }

        if (titleRightText != null) {
            AccessibilityUtils.setButtonRole(titleRightText);
        }


        nextButton = (AnimRelativeLayout) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new LoginGuideNextClickListener(this));
        nextButton.setAccessibilityDelegate(new AccessibilityLoginDelegate(this));
        titleRightText.setOnClickListener(new GuideSetupClickListener(this));
        // When every permission is already granted, onCancel2 runs straight away.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onBackPressed() {
        VLog.i(TAG, "------------onBackPressed---------");
        // Setting 3 stops onDestroy from posting the login event a second time.
        callbackState = 3;
        VLog.i(TAG, "mLoginJumpType=" + loginType13);
        // Login event 0 is posted only when no login type came with the intent.
        if (TextUtils.isEmpty(loginType13)) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LinearLayout container = (LinearLayout) findViewById(R.id.login_choose_container);
        if (null != container) {
            // Large screens use the big side padding and other screens the normal one; the top
            // margin resource is the same in both cases.
            if (FunctionUtils.isLargeScreen(getBaseContext())) {
                FunctionUtils.setLeftRightTopMargin(getBaseContext(), container, R.dimen.os2_account_page_content_padding_big,
                        R.dimen.os2_account_page_content_padding_big, R.dimen.login_guide_setup_choose_margin_top);
            } else {
                FunctionUtils.setLeftRightTopMargin(getBaseContext(), container, R.dimen.os2_account_page_content_padding_normal,
                        R.dimen.os2_account_page_content_padding_normal, R.dimen.login_guide_setup_choose_margin_top);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.i(TAG, "mCallbackState=" + callbackState);
        // States 1, 2 and 3 post nothing here.
        if (callbackState == 0) {
            VLog.i(TAG, "mLoginJumpType=" + loginType13);
            if (TextUtils.isEmpty(loginType13)) {
                LoginStateManager.getInstance().postLoginEvent(0, fromContext);
            }
        }
    }

    @Override
    public final void onAccountInfoLoaded(int code, AccountInfo accountInfo) {
        VLog.i(TAG, "onUserLogin()");
        // Code -1 sets state 1, and accountInfo must be non-null here because getAuthtoken is
        // called on it; code -3 sets 2, and any other code leaves the state unchanged.
        if (code == -1) {
            callbackState = 1;
            String token = accountInfo.getAuthtoken();
            String userName = accountInfo.getId();
        } else if (code == -3) {
            callbackState = 2;
        }
    }

    @Override
    public final void notifyFindPhone() {
        super.notifyFindPhone();
        VLog.i(TAG, "-------login skip -------");
        // The no-argument Handler runs LoginGuideSetupTask 300 ms later on the calling thread's
        // Looper, so that thread must have one.
        new Handler().postDelayed(new LoginGuideSetupTask(this), 300L);
    }
}
