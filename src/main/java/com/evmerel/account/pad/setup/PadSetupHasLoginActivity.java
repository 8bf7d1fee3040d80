/*
 * Shows a pad setup screen for an account that is already logged in, with the device name, the
 * user's avatar and name, and a login button. initContent reads the launching intent, builds the
 * views and the presenter, then loads user info if all permissions are already granted.
 * callbackState is shared by the click handlers, onBackPressed and onDestroy, so a result reported
 * by a button is not reported a second time when the activity is destroyed. Results go to
 * AccountManagerHelper only when no login_type extra was supplied.
 */
package com.evmerel.account.pad.setup;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.RegionUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.contract.HasLoginSetupView;
import com.evmerel.account.contract.LoginSetupPresenter;
import com.evmerel.account.pad.common.BasePadLoginActivity;
import com.evmerel.account.presenter.SetupPresenterImpl;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimRelativeLayout;

public class PadSetupHasLoginActivity extends BasePadLoginActivity implements HasLoginSetupView {

    private static final String TAG = "HasLoginSetupActivity";

    private TextView phoneText;
    private AnimRelativeLayout loginButton;
    private Intent intent;
    private String loginType = "";
    private int callbackState = 0;// 0,初始状态。2,点击登录按钮。3,点击返回
    private ImageView logoView;
    private CircleImageView avatarView;
    private TextView backText;
    private TextView welcomeText;
    private TextView nameText;
    private TextView subTitleText;
    private ViewGroup rootView;
    private LoginSetupPresenter presenter;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onCreate HasLoginSetupActivity");
        setContentView(2131493037);
        // readIntentData must run before initView because the click handlers and onBackPressed
        // branch on loginType.
        readIntentData();
        initView();
        // onAllPermissionGranted2 dereferences presenter, so this call has to come after initView
        // creates it; when permissions are missing, user info is not loaded here.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    /**
     * 从上一个activity里面获取传递过来的参数
     */
    private void readIntentData() {
        try {
            intent = getIntent();
            if (null == intent) {
                return;
            }
            // getStringExtra returns null when the extra is absent, and every later check uses
            // TextUtils.isEmpty, so a null value and an empty string both take the notify path.
            loginType = intent.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        VLog.d(TAG, "------ initView() ------");

        rootView = (ViewGroup) findViewById(R.id.has_login_root_view);

        logoView = (ImageView) findViewById(R.id.logo_icon);
        welcomeText = (TextView) findViewById(R.id.welcome_text);
        // The format string receives the device name as its only argument.
        welcomeText.setText(String.format(getResources().getString(2131822277), DeviceUtils.getDeviceName()));
        RegionUtils.setFontWeight(welcomeText, 60);

        avatarView = (CircleImageView) findViewById(R.id.avatar_view);
        nameText = (TextView) findViewById(R.id.name_text);
        subTitleText = (TextView) findViewById(R.id.subtitle_text);
        RegionUtils.setFontWeight(subTitleText, 60);
        backText = (TextView) findViewById(R.id.back_btn);
        loginButton = (AnimRelativeLayout) findViewById(R.id.loginBtn);
        phoneText = (TextView) findViewById(R.id.phone_text);
        RegionUtils.setFontWeight(phoneText, 80);

        // The presenter is handed this view here and detached again in onDestroy.
        presenter = new SetupPresenterImpl(this);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 2 is set before finish so that onDestroy, which runs after finish, sees a
                // nonzero state and sends no second result.
                callbackState = 2;
                //没有用户跳转的方式
                if (TextUtils.isEmpty(loginType)) {
                    // Code -3 is reported only when loginType is empty; with a login_type, the
                    // button just closes the screen.
                    AccountManagerHelper.getInstance().notifyLoginResult(-3, mCallback);
                }
                finish();
            }
        });

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed makes the back text and the system back key report
                // the same result.
                PadSetupHasLoginActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        StatusBarCompatibilityHelper.fitStatusBarHeight(rootView);
        StatusBarCompatibilityHelper.applyStatusBarStyle(this);
        StatusBarCompatibilityHelper.applyNavigationBarStyle(this);
    }
    
    @Override
    public void setUserInfo(String avatarUrl, String userName) {
        // An empty avatarUrl or userName leaves that view unchanged, so a partial update does not
        // blank the avatar or the name; Glide is given the context from BaseLib rather than this
        // activity.
        if(!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(BaseLib.getContext()).load(avatarUrl).dontAnimate().into(avatarView);
        }
        if(!TextUtils.isEmpty(userName)) {
            nameText.setText(userName);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.i(TAG, "------------onBackPressed---------");
        // State 3 tells onDestroy that result 0 has already been sent on this path.
        callbackState = 3;
        VLog.d(TAG, "mLoginJumpType=" + loginType);
        if (TextUtils.isEmpty(loginType)) {
            AccountManagerHelper.getInstance().notifyLoginResult(0, mCallback);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        // Only landscape and portrait move views; any other orientation value leaves the margins
        // as they are. Landscape takes the logo offset in pixels from a dimension resource, while
        // portrait uses fixed dp values of 150 for the logo and 108 for the avatar.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                VLog.i(TAG, "----------- 横屏适配 ----------");
                FunctionUtils.setMarginsPx(logoView, 0, getResources().getDimensionPixelSize(2131166687), 0, 0);
                FunctionUtils.setMarginsDp(avatarView, 0, 67, 0, 0);
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                VLog.i(TAG, "----------- 竖屏适配 ----------");
                FunctionUtils.setMarginsDp(logoView, 0, 150, 0, 0);
                FunctionUtils.setMarginsDp(avatarView, 0, 108, 0, 0);
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "---------onDestroy()---------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        // This is the fallback for an exit through neither the button nor back, with callbackState
        // still 0. It reports 0, the same code that back sends, and again only when loginType is
        // empty.
        if (callbackState == 0 && TextUtils.isEmpty(loginType)) {
            AccountManagerHelper.getInstance().notifyLoginResult(0, mCallback);
        }

        // The null check keeps onDestroy from failing if the presenter was never created.
        if (presenter != null) {
            presenter.detachView(this);
        }
    }
    
    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // loadUserInfo always runs, and refreshUserInfo is added only when shouldRefreshUserInfo
        // returns true.
        presenter.loadUserInfo();
        if(shouldRefreshUserInfo()) {
            presenter.refreshUserInfo();
        }
    }
}
