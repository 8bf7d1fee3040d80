/*
 * Shows the setup screen for an account that is already logged in: a title with the product name,
 * the avatar and name, and skip and close controls. callbackState records how the screen was left,
 * so that onDestroy knows which notifications are still owed. Skip sends -3 and the back key sends
 * 0 at once, while leaving with no action sends 0 from onDestroy. These result notifications to
 * AccountManagerHelper go out only when the "login_type" extra is empty or missing. The error on
 * response is sent at most once, because notifyResponseError clears it.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.utils.AvatarUtils;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.RegionUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.ToolbarUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.HasLoginSetupView;
import com.evmerel.account.contract.LoginSetupPresenter;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.SetupPresenterImpl;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimRelativeLayout;

public class HasLoginSetupActivity extends BaseWhiteActivity implements HasLoginSetupView {
    private static final String TAG = "HasLoginSetupActivity";
    private ViewGroup statusBarContainer;
    private TextView titleText;
    private CircleImageView avatarView;
    private TextView accountNameText;
    private TextView subtitleText;
    private TextView closeText;
    private AnimRelativeLayout skipLayout;
    private LoginSetupPresenter loginPresenter;
    private Intent intentData;
    private String loginType = "";
    /**
     * Each value is set before finish so that onDestroy can tell which notifications were already
     * sent.
     */
    private int callbackState = 0; //0：没操作；2：取消；3：返回；
    private TextView descText;

    private void readIntentData() {
        try {
            intentData = getIntent();
            if (intentData == null) {
                return;
            }
            // A missing extra gives null, and TextUtils.isEmpty treats null and "" alike in every
            // later check.
            loginType = intentData.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }


    private void initView() {
        VLog.d(TAG, "------ initView() ------");
        statusBarContainer = (ViewGroup) findViewById(R.id.status_bar_container);
        titleText = (TextView) findViewById(R.id.setup_title);
        titleText.setText(String.format(getResources().getString(R.string.has_login_setup_title), DeviceUtils.getProductName()));
        RegionUtils.setTextWeight(titleText, 60);
        avatarView = (CircleImageView) findViewById(R.id.setup_avatar);
        accountNameText = (TextView) findViewById(R.id.user_name);
        subtitleText = (TextView) findViewById(R.id.setup_subtitle);
        RegionUtils.setTextWeight(subtitleText, 60);
        closeText = (TextView) findViewById(R.id.setup_close);
        skipLayout = (AnimRelativeLayout) findViewById(R.id.setup_skip_layout);
        descText = (TextView) findViewById(R.id.user_type);
        RegionUtils.setTextWeight(accountNameText, 70);
        RegionUtils.setTextWeight(descText, 80);
        AvatarUtils.loadBackground(this, (ImageView) findViewById(R.id.setup_debut_bg));
        loginPresenter = new SetupPresenterImpl(this);

        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 2 tells onDestroy that the -3 result has gone out and only the response
                // error is left.
                callbackState = 2;
                if (TextUtils.isEmpty(loginType)) {
                    AccountManagerHelper.getInstance().notifyResult(-3, requestKey);
                }
                finish();
            }
        });

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close goes through the same path as the back key, so it sets state 3 and sends
                // the same notifications.
                onBackPressed();
            }
        });

        if (FunctionUtils.isButtonAdaptRequired()) {
            ToolbarUtils.getInstance().adaptButton(closeText);
        }

    }

    /**
     * 响应错误给调用的应用方
     */
    private void notifyResponseError() {
        VLog.i(TAG, "onResponseError enter");
        if (response != null) {
            VLog.d(TAG, "---onResponseError.Response.onError-----");
            // The error is reported with code 4 and then cleared, so later calls from
            // onBackPressed or onDestroy do nothing.
            response.onError(4, null);
            response = null;
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onCreate HasLoginSetupActivity");
        // FunctionUtils.isNewDebutLayout picks between two layouts, and both must provide every
        // view id that initView looks up.
        setContentView(FunctionUtils.isNewDebutLayout() ? R.layout.layout_login_setup_new_debut : R.layout.layout_login_setup_debut);
        readIntentData();
        initView();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        StatusBarCompatibilityHelper.c(statusBarContainer);
        StatusBarCompatibilityHelper.e(this);
        StatusBarCompatibilityHelper.d(this);
    }


    @Override
    public void showAccountInfo(String avatar, String name) {
        // An empty avatar URL leaves the current image in place.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(BaseLib.getContext()).load(avatar).dontAnimate().into(avatarView);
        }
        if (!TextUtils.isEmpty(name)) {
            // The name row changes only when the name argument is non-empty, and then the account
            // nickname wins if it is set. Example: with name "x" and an empty nickname, "x" is
            // shown.
            String vivoNickName = AccountManager2.getInstance().getNickName();
            if (!TextUtils.isEmpty(vivoNickName)) {
                accountNameText.setText(vivoNickName);
            } else {
                accountNameText.setText(name);
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.i(TAG, "------------onBackPressed---------");
        // The state is set before finishing completes, so onDestroy skips both notifications for
        // state 3.
        callbackState = 3;
        notifyResponseError();
        VLog.d(TAG, "mLoginJumpType=" + loginType);
        if (TextUtils.isEmpty(loginType)) {
            AccountManagerHelper.getInstance().notifyResult(0, requestKey);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "---------onDestroy()---------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        // Leaving without skip or back, for example when the system finishes the screen, still
        // sends the error and the 0 result once.
        if (callbackState == 0) {
            notifyResponseError();
            if (TextUtils.isEmpty(loginType)) {
                AccountManagerHelper.getInstance().notifyResult(0, requestKey);
            }
        } else if (callbackState == 2) {
            notifyResponseError();

        }
        if (loginPresenter != null) {
            loginPresenter.detachView(this);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        loginPresenter.loadData();
        // Account details load only when an account is logged in, while loadData always runs.
        if (isAccountLogin()) {
            loginPresenter.loadAccountInfo();
        }
    }


}
