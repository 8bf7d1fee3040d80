/*
 * Shows the welcome page of the setup login flow and sends the user on to one of three login
 * pages, or lets them skip login. initContent picks a layout, reads the login_type extra into
 * mLoginType, wires the views, and calls onAllPermissionGranted2 at once when every permission is
 * already held. A tap on the guide area picks the next page. The next button opens a skip dialog,
 * and showing that dialog calls skipLogin. mCallbackState records how the page ended, so onDestroy
 * sends its fallback result of 0 only when no back press, skip or handled login result set it and
 * mLoginType is empty.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ImageUtils;
import com.evmerel.account.base.utils.RegionUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.ToolbarUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.utils.AreaCodeUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimRelativeLayout;

/**
 * Class description: 引导页
 */
public class LoginGuideSetupActivity extends BaseLoginActivity {
    private final String TAG = "LoginGuideSetupActivity";
    private Intent mIntent;
    private ViewGroup mRootLayout;
    private TextView mTitleText;
    private TextView mSubtitleText;
    private TextView mBackButton;
    private TextView mNextButton;
    private AnimRelativeLayout mGuideLayout;
    /**
     * Stays 0 for any login result code other than RESULT_OK and -3, and that 0 is what lets
     * onDestroy send its fallback notification.
     */
    private int mCallbackState = 0;// 回调accountSDK的状态 1：登录成功 2：登录未成功 3:onBackPressed()

    /**
     * Becomes null when the launching intent lacks the extra; TextUtils.isEmpty treats null and ""
     * alike, so both count as having no entry point in onBackPressed and onDestroy.
     */
    private String mLoginType = "";//登录入口

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onCreate LoginGuideSetupActivity");
        // The layout must be set before initViews, which looks up views by id with no null checks,
        // so both layouts need every id used there.
        setContentView(FunctionUtils.isRom13_5() ? R.layout.torviria_vigour_login_guide_rom13_5 : R.layout.torviria_vigour_login_guide_rom13_0);
        readIntentData();
        initViews();
        // Continues straight away only when every permission is already held.
        if (hasAllPermissions()) {
            onAllPermissionGranted2();
        }
    }

    /**
     * 读取启动参数
     */
    private void readIntentData() {
        // If reading the extras throws, the error is logged and mLoginType keeps its empty
        // default.
        try {
            mIntent = getIntent();
            if (null == mIntent) {
                return;
            }
            mLoginType = mIntent.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        StatusBarCompatibilityHelper.fitRootLayout(mRootLayout);
        StatusBarCompatibilityHelper.setStatusBarStyle(this);
        StatusBarCompatibilityHelper.setNavigationBarStyle(this);
    }

    private void initViews() {
        VLog.d(TAG, "------ initView() ------");
        mRootLayout = findViewById(R.id.rl_root_content);
        mTitleText = findViewById(R.id.title); //标题
        RegionUtils.setFontWeight(mTitleText,60);
        mBackButton = findViewById(R.id.btn_back); //返回
        mNextButton = findViewById(R.id.btn_next);
        mNextButton.setVisibility(View.VISIBLE); //跳过
        mSubtitleText = findViewById(R.id.title2); //副标题
        RegionUtils.setFontWeight(mNextButton,75);
        RegionUtils.setFontWeight(mSubtitleText,80);
        // The welcome title is a format string filled with the device product name.
        mTitleText.setText(String.format(BaseLib.getContext().getResources().getString(R.string.partner_welcome), DeviceUtils.getProductName()));

        ImageUtils.loadLogo(this, findViewById(R.id.logo));

        mBackButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  onBackPressed();
              }
        });
        if (FunctionUtils.isPressAnimSupported()) {
            ToolbarUtils.getInstance().applyPressAnim(mBackButton);
            ToolbarUtils.getInstance().applyPressAnim(mNextButton);
        }
        mGuideLayout = findViewById(R.id.anim_layout_login_guide);
        mGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-key login state of 0 is checked first; otherwise the message-code page is
                // used when message login is preferred, and the plain setup login page is the
                // fallback.
                if (AreaCodeUtils.getOneKeyLoginState(mFromPkgName, mFromDetail, mLoginType)
                        == 0) {
                    startTargetActivity(LoginOneKeySetupActivity.class);
                } else if (FunctionUtils.isMsgLoginPreferred(BaseLib.getContext())) {
                    startTargetActivity(LoginMsgSetupActivity.class);
                } else {
                    startTargetActivity(LoginSetupActivity.class);
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are filtered so one burst of clicks opens the skip dialog
                // only once.
                if (FunctionUtils.isNotRapidClick()) {
                    showSkipHoldDialog();
                }
            }
        });
    }

    /**
     * 跳转用设置页面
     * @param targetAct 目标页面
     */
    private void startTargetActivity(Class<?> targetAct) {
        // Every target gets the same fixed login_type and fromClass values plus the authenticator
        // response, so the next page can answer the same account request; this page does not
        // finish and stays in the back stack.
        Intent intent = new Intent(this, targetAct);
        intent.putExtra("login_type", "10010");
        intent.putExtra("accountAuthenticatorResponse", mAuthenticatorResponse);
        intent.putExtra("fromClass", "16");
        startActivity(intent);
    }

    /**
     * setting padding for layout
     */
    private void updateLayoutPadding() {
        LinearLayout layout = findViewById(R.id.ll_setup_content);
        if (null != layout) {
            // Portrait uses the normal window padding resources and landscape the switched ones;
            // the last padding argument is 0 in both cases.
            if (FunctionUtils.isPortrait(getBaseContext())) {
                FunctionUtils.setPaddingRes(getBaseContext(),layout, R.dimen.v_window_padding, R.dimen.v_window_padding, R.dimen.vigour_dimen_5_5, 0);
            } else {
                FunctionUtils.setPaddingRes(getBaseContext(),layout, R.dimen.v_window_padding_switch, R.dimen.v_window_padding_switch,R.dimen.vigour_dimen_5_5, 0);
            }
        }
    }

    @Override
    public void onUserLogin(int resultCode, AccountInfo result) {
        VLog.i(TAG, "onUserLogin()");
        // The outcome is recorded before the base class handles the result, so onDestroy skips its
        // fallback notification for these two codes.
        if (resultCode == Activity.RESULT_OK) {
            mCallbackState = 1;
            result.getAuthtoken();
            result.getId();
        } else if (resultCode == -3) {
            mCallbackState = 2;
        }
        super.onUserLogin(resultCode, result);
    }

    @Override
    protected boolean isPermissionCheckEnabled() {
        return !FunctionUtils.isPermissionCheckDisabled() && super.isPermissionCheckEnabled();
    }

    /**
     * Clears the login pages and reports result -3 with no account to the caller; setting state 2
     * stops onDestroy from also sending a result of 0.
     */
    public void skipLogin() {
        VLog.i(TAG, "-------login skip -------");
        AccountManagerHelper.getInstance().clearLoginPages(this);
        AccountManagerHelper.getInstance().notifyLoginResult(LoginGuideSetupActivity.class.getSimpleName(), -3, null, mLoginCallback, mFromPkgName, mFromDetail, false);
        mCallbackState = 2;
        finish();
    }

    @Override
    public void onDialogShow() {
        super.onDialogShow();
        // Skip takes effect as soon as the dialog is shown, not on a dialog button press.
        skipLogin();
    }

    @Override
    public void onBackPressed() {
        VLog.i(TAG, "------------onBackPressed---------");
        // State 3 is set before super.onBackPressed, so when onDestroy runs it sees a non-zero
        // state and the result of 0 for an empty login type is sent only once, from here.
        mCallbackState = 3;
        VLog.d(TAG, "mLoginJumpType=" + mLoginType);
        if (TextUtils.isEmpty(mLoginType)) {
            AccountManagerHelper.getInstance().notifyResult(0, mLoginCallback);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutPadding();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + mCallbackState);
        // Reached when the page closes without back press, skip or a handled login result, for
        // example when it is finished from elsewhere.
        if (mCallbackState == 0) {
            VLog.d(TAG, "mLoginJumpType=" + mLoginType);
            if (TextUtils.isEmpty(mLoginType)) {
                AccountManagerHelper.getInstance().notifyResult(0, mLoginCallback);
            }
        }
    }
}
