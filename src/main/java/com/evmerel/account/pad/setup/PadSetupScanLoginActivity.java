/*
 * Runs the tablet setup-wizard QR-code login screen, with a privacy checkbox that gates every
 * network request. Until the box is checked only the hint view shows; checking it unlocks network
 * access, tells the presenter, and asks it for a code. The presenter answers through the view
 * callbacks onQrCodeReady, showScanSuccessView, showQrCodeInvalidView and onLoginSuccess, and
 * mScanStep decides whether a new code slides in or simply replaces the old one. mCallbackState
 * records which exit path already reported a result, so onDestroy reports only when none has;
 * pausing stops polling and resuming re-requests a code.
 */
package com.evmerel.account.pad.setup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.application.App;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.RegionUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.manager.SetupLoginManager;
import com.evmerel.account.pad.common.BasePadLoginActivity;
import com.evmerel.account.pad.common.contract.AbsScanLoginPresenter;
import com.evmerel.account.pad.common.contract.IScanLoginView;
import com.evmerel.account.pad.common.presenter.ScanLoginPresenter;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.QRCodeUtils;
import com.evmerel.account.widget.CircleImageView;
import com.evmerel.account.widget.CustomAlertDialog;
import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class PadSetupScanLoginActivity extends BasePadLoginActivity implements IScanLoginView {
    private static final String TAG = "ScanLoginSetupActivity";
    /**
     * Filled from the "login_type" extra; getStringExtra may return null, and back press and
     * onDestroy treat null or empty alike by sending notifyResult(0, TAG_CLASS).
     */
    private String mLoginType = "";
    private AbsScanLoginPresenter presenter;
    private ViewGroup mRootView;
    private TextView mTitleTxt;
    private Intent mIntent;
    private RelativeLayout mQrCodeHintView;
    private TextView mBackTxt;
    private TextView mSkipTxt;
    private LinearLayout mScanInvalidLayout;
    private VButton mRefreshView;
    private TextView mInvalidTipTxt;
    private RelativeLayout mQrCodeView;
    private ImageView mIvQRCode;
    private ImageView mIvScanDesp;
    private LinearLayout mScanDespLayout;
    private LinearLayout mLlScanSuccess;
    private CircleImageView mIvSuccessAvater;
    private TextView mTvSuccessName;
    private ViewGroup mLlPrivacy;
    private CompatCheckBox mCbPrivacy;
    private TextView mTvPrivacy;
    private Button mBtnSwitch;
    /**
     * 0 means no result has been reported yet, 1 means login succeeded, 2 means the user skipped,
     * and 3 means back was pressed; onDestroy reports a fallback result only while this is still
     * 0.
     */
    private int mCallbackState = 0;
    /**
     * Mirrors the checkbox; it gates the analytics reports, the code request in onResume and the
     * permission check in applyNavigationIcon.
     */
    private boolean mPrivacyChecked = false;
    /**
     * True only while the scan-success view is shown; in that state back returns to the
     * invalid-code view instead of leaving the screen.
     */
    public boolean mScanSuccess = false;
    /**
     * Only step 0 makes onQrCodeReady run the slide-in animation; steps 1 and 2 switch views
     * directly.
     */
    private int mScanStep; // 0: first request, 1: refresh, 2: resume
    private ImageView mLogoImage;

    private void setListeners() {
        mSkipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are reported only after the user has agreed to the privacy terms; the
                // dialog opens in both cases.
                if (mPrivacyChecked) {
                    presenter.reportSkipClick();
                }
                showCancelDialog();
            }
        });
        mBackTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mCbPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPrivacyChecked = isChecked;
                if (isChecked) {
                    // When offline, passes checkNetworkWithRetry a callback whose retry
                    // re-requests the code; the request below still runs either way.
                    if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
                        checkNetworkWithRetry(false, new NetUtil.NetRetryCallback() {
                            @Override
                            public void onRetry() {
                                presenter.requestQrCode();
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                    // Order matters: markRequestAllowed unlocks network requests before
                    // requestQrCode is called, and step 0 makes the first code animate in.
                    onPrivacyAccepted();
                    markRequestAllowed();
                    presenter.onPrivacyAgreed();
                    mScanStep = 0;
                    presenter.requestQrCode();
                } else {
                    // Unchecking reverses the flow: the code animates away, polling stops and any
                    // pending code request is cancelled.
                    onPrivacyRejected();
                    //切换扫码界面缩小动画
                    animateToScanDescView();
                    presenter.stopQrCodeQuery();
                    presenter.cancelQrCodeRequest();
                }
            }
        });
        mBtnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPrivacyChecked) {
                    presenter.reportSwitchClick();
                }
                // Opens message login when supported, otherwise password login; both get login
                // type "10009" and the authenticator response, but only message login also gets
                // "fromClass".
                if (FunctionUtils.isMsgLoginSupported(BaseLib.getContext())) {
                    Intent intent = new Intent(PadSetupScanLoginActivity.this, PadSetupMsgLoginActivity.class);
                    intent.putExtra("login_type", "10009");
                    intent.putExtra("accountAuthenticatorResponse", mResponse);
                    intent.putExtra("fromClass", "19");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PadSetupScanLoginActivity.this, PadSetupPasswordLoginActivity.class);
                    intent.putExtra("login_type", "10009");
                    intent.putExtra("accountAuthenticatorResponse", mResponse);
                    startActivity(intent);
                }
            }
        });
        mRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reportRefreshClick();
                // Step 1 makes the refreshed code replace the invalid view without the slide
                // animation.
                mScanStep = 1;
                presenter.requestQrCode();
            }
        });
    }

    /**
     * 切换扫码界面缩小动画
     */
    private void animateToScanDescView() {
        // Over 300 ms the two images slide 100 dp apart in opposite directions and fade out while
        // the hint fades in; mQrCodeView is hidden only at the end so the fade stays visible.
        mScanDespLayout.setVisibility(View.GONE);
        mQrCodeHintView.setVisibility(View.VISIBLE);
        VLog.i("ScanLoginSetupActivity","mIvScanDesp translationX is: " + mIvScanDesp.getTranslationX() + ",x is:" + mIvScanDesp.getX());
        VLog.i("ScanLoginSetupActivity","mIvQRCode translationX is: " + mIvQRCode.getTranslationX() + ",x is:" + mIvQRCode.getX());
        AnimatorSet animYToNAtorSet = new AnimatorSet();
        animYToNAtorSet.playTogether(ObjectAnimator.ofFloat(mIvScanDesp, "translationX", 0f, FunctionUtils.dp2px(100)),
                ObjectAnimator.ofFloat(mIvScanDesp, "alpha", 1f ,0f),
                ObjectAnimator.ofFloat(mIvQRCode, "translationX", 0f, -FunctionUtils.dp2px(100)),
                ObjectAnimator.ofFloat(mIvQRCode, "alpha", 1f ,0f),
                ObjectAnimator.ofFloat(mQrCodeHintView, "alpha", 0f, 1f)
        );
        animYToNAtorSet.setDuration(300);
        animYToNAtorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mQrCodeView.setVisibility(View.GONE);
            }
        });
        animYToNAtorSet.start();
    }

    /**
     * 切换到扫码启动登录动画
     */
    private void animateToQrCodeView() {
        // The reverse of animateToScanDescView: views are made visible first, then both images
        // move from their 100 dp offsets back to 0 while fading in.
        mQrCodeHintView.setVisibility(View.GONE);
        mQrCodeView.setVisibility(View.VISIBLE);
        mScanDespLayout.setVisibility(View.VISIBLE);

        VLog.i("ScanLoginSetupActivity","mIvScanDesp translationX is: " + mIvScanDesp.getTranslationX() + ",x is:" + mIvScanDesp.getX());
        VLog.i("ScanLoginSetupActivity","mIvQRCode translationX is: " + mIvQRCode.getTranslationX() + ",x is:" + mIvQRCode.getX());
        AnimatorSet animYToNAtorSet = new AnimatorSet();
        animYToNAtorSet.playTogether(ObjectAnimator.ofFloat(mIvScanDesp, "translationX", FunctionUtils.dp2px(100), 0f),
                ObjectAnimator.ofFloat(mIvScanDesp, "alpha", 0 ,1f),
                ObjectAnimator.ofFloat(mIvQRCode, "translationX", -FunctionUtils.dp2px(100), 0f),
                ObjectAnimator.ofFloat(mIvQRCode, "alpha", 0 ,1f)
        );
        animYToNAtorSet.setDuration(300);
        animYToNAtorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                VLog.d("ScanLoginSetupActivity", " onAnimationEnd ");
            }
        });
        animYToNAtorSet.start();
    }


    /**
     * A null intent leaves mLoginType at ""; any exception while reading is logged and ignored.
     */
    private void readIntentExtras() {
        try {
            mIntent = getIntent();
            if (mIntent == null) {
                return;
            }
            mLoginType = mIntent.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    private void initViews() {
        VLog.i(TAG, "------ initView() ------");
        mRootView = findViewById(R.id.rootView);
        mTitleTxt = findViewById(R.id.tv_setup_title);
        // The title is formatted with the device name, and its size (24 in portrait, 21 in
        // landscape) matches what onConfigurationChanged sets.
        mTitleTxt.setText(String.format(getResources().getString(R.string.login_first_login), DeviceUtils.getDeviceName()));
        RegionUtils.limitTextWidth(mTitleTxt, 60);
        mTitleTxt.setTextSize(FunctionUtils.isPortrait(this) ? 24f : 21f);
        mQrCodeHintView = findViewById(R.id.rl_qr_code_hint);

        mBackTxt = findViewById(R.id.title_back_txt);
        mSkipTxt = findViewById(R.id.title_right_txt);
        mSkipTxt.setVisibility(View.VISIBLE);
        RegionUtils.limitTextWidth(mSkipTxt, 75);

        mScanInvalidLayout = findViewById(R.id.scan_invalid_title_layout);
        mRefreshView = findViewById(R.id.navigation_error_reload_btn);
        mInvalidTipTxt = findViewById(R.id.scan_invalid_tip_tv);
        TextView invalidDescTxt = findViewById(2131297536);
        mQrCodeView = findViewById(R.id.rl_ic_qrcode);
        mIvQRCode = findViewById(R.id.iv_qr_code);
        mIvScanDesp = findViewById(R.id.iv_scan_desp);
        TextView scanDespTitle =  findViewById(R.id.qr_code_title_tv);
        mScanDespLayout = findViewById(R.id.scan_desp_layout);
        TextView scanDespTipTv =  findViewById(R.id.qr_code_tip_tv);
        mLlScanSuccess = findViewById(R.id.ll_scan_success);
        mIvSuccessAvater = findViewById(R.id.success_avater_iv);
        mTvSuccessName = findViewById(R.id.tv_name);
        mLogoImage = findViewById(R.id.iv_logo);
        mLlPrivacy = findViewById(R.id.ll_privacy);
        mTvPrivacy = findViewById(R.id.tv_privacy);
        // The format fills four placeholders: two web addresses plus the pseudo-links "permission"
        // and "cloud"; onLinkClick sends those two to detail views and opens every other link in
        // the web activity, passing whether privacy is checked.
        FunctionUtils.setClickableLinkText(Html.fromHtml(String.format(getString(R.string.login_setup_privacy),
                "https://account.example/protocol/terms","https://account.example/protocol/privacy", "permission", "cloud") + "\u200b"), mTvPrivacy, BaseLib.getContext(), null, new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                if ("permission".equals(url)) {
                    showPermissionDetail(true);
                } else if ("cloud".equals(url)) {
                    showCloudDetail(true);
                } else {
                    BannerWebActivity.launch(PadSetupScanLoginActivity.this, url, "from_setup", mPrivacyChecked ? true : false);
                }
            }
        });
        // A transparent highlight keeps a tapped link from showing a colored background.
        mTvPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mCbPrivacy = findViewById(R.id.cb_privacy);
        // The presenter is created here, before setListeners runs, because every listener calls
        // it.
        presenter = new ScanLoginPresenter(this);
        mBtnSwitch = findViewById(R.id.btn_switch);
        // The field still has its initial false here, so the first screen always shows the privacy
        // check view.
        if (!mPrivacyChecked) {
            showPrivacyCheckView();
        }
    }

    private void showQrCode(String url, ImageView ivQrCode) {
        // Draws a 187 dp square bitmap; a null result clears the image so an old code is not left
        // on screen.
        Bitmap bitmap = QRCodeUtils.createQRCodeBitmap(url, FunctionUtils.dp2px(187), FunctionUtils.dp2px(187));
        if (bitmap == null) {
            ivQrCode.setImageBitmap(null);
        } else {
            ivQrCode.setImageBitmap(bitmap);
        }
    }

    //展示用户协议隐私政策勾选界面
    private void showPrivacyCheckView() {
        // Hint and privacy row are shown; code, invalid and success views are hidden.
        VLog.i(TAG, "------ showPrivacyCheckView() ------");
        this.mScanSuccess = false;
        mQrCodeHintView.setVisibility(View.VISIBLE);
        mScanInvalidLayout.setVisibility(View.GONE);
        mQrCodeView.setVisibility(View.GONE);
        mLlScanSuccess.setVisibility(View.GONE);
        mLlPrivacy.setVisibility(View.VISIBLE);
    }

    //展示用户勾选协议隐私政策后的二维码界面
    private void showQRCodeInfoView() {
        // Same as the privacy check view except the code replaces the hint.
        VLog.i(TAG, "------ showQRCodeInfoView() ------");
        this.mScanSuccess = false;
        mQrCodeHintView.setVisibility(View.GONE);
        mScanInvalidLayout.setVisibility(View.GONE);
        mQrCodeView.setVisibility(View.VISIBLE);
        mLlScanSuccess.setVisibility(View.GONE);
        mLlPrivacy.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(AccountInfoEx accountandVivoInfo) {
        // Null account info is ignored; otherwise it saves the account, sets state 1 so onDestroy
        // sends no second result, stores the token, and reports code -1 to SetupLoginManager
        // before finishing.
        VLog.i(TAG, "turnLoginSuccess() enter ");
        if (accountandVivoInfo == null) {
            return;
        }
        AccountInfoUtils.saveAccountInfo(accountandVivoInfo);
        mCallbackState = 1;
        accountandVivoInfo.getId();
        accountandVivoInfo.getAuthtoken();
        SetupLoginManager.getInstance().saveToken("", accountandVivoInfo.getVivotoken());
        SetupLoginManager.getInstance().setCurrentActivity(PadSetupScanLoginActivity.this);
        SetupLoginManager.getInstance().notifyLoginResult(PadSetupScanLoginActivity.class.getSimpleName(), -1, accountandVivoInfo, TAG_CLASS, RESULT_CALLBACK, TAG_INDEX, false);
        finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews looks up views, and initViews
        // creates the presenter that setListeners uses.
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onCreate ScanLoginSetupActivity");
        setContentView(R.layout.pad_setup_first_login_scan_layout);
        readIntentExtras();
        initViews();
        setListeners();
    }

    @Override
    protected void applyNavigationIcon() {
        // After the bar setup, the granted-permissions path runs only when privacy is checked and
        // every permission is granted.
        super.applyNavigationIcon();
        StatusBarCompatibilityHelper.adjustRootView(mRootView);
        StatusBarCompatibilityHelper.setStatusBar(this);
        StatusBarCompatibilityHelper.setNavigationBar(this);
        if (mPrivacyChecked) {
            if (isAllPermissionGranted()) {
                onAllPermissionGranted2();
            }
        }
    }

    public void markRequestAllowed() {
        // Sets the app-wide network allowance first, then tells the presenter requests may
        // proceed.
        VLog.d(TAG, "mark request allowd...");
        //只要用户点击用户协议隐私政策勾选框，就可以进入网络请求
        NetworkPermissionHelper.allowNetworkRequest(App.getInstance());
        presenter.onRequestAllowed();
    }

    @Override
    public void onQrCodeReady(String qrCode) {
        VLog.d(TAG, "createQRCodeShow()=" + qrCode);
        if (TextUtils.isEmpty(qrCode)) {
            return;
        }
        showQrCode(qrCode, mIvQRCode);
        if (mScanStep == 0) {
            animateToQrCodeView();
        } else {
            showQRCodeInfoView();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
    }

    @Override
    public void onScanCancelled() {
    }

    @Override
    public void showQrCodeInvalidView() {
        // Hides code, success and privacy views and shows the refresh layout with the switch
        // button; the hint view is left as it was.
        VLog.i(TAG, "------ showQRCodeInvalidView() ------");
        this.mScanSuccess = false;
        mQrCodeView.setVisibility(View.GONE);
        mLlScanSuccess.setVisibility(View.GONE);
        mLlPrivacy.setVisibility(View.GONE);
        mBtnSwitch.setVisibility(View.VISIBLE);
        mScanInvalidLayout.setVisibility(View.VISIBLE);
    }

    public void skipLogin() {
        // Reports code -3 with no account, sets state 2 so onDestroy sends nothing further, then
        // finishes.
        VLog.i(TAG, "-------login skip -------");
        SetupLoginManager.getInstance().setCurrentActivity(PadSetupScanLoginActivity.this);
        SetupLoginManager.getInstance().notifyLoginResult(PadSetupScanLoginActivity.class.getSimpleName(),
                -3, null, TAG_CLASS, RESULT_CALLBACK, TAG_INDEX, false);
        mCallbackState = 2;
        finish();
    }

    @Override
    public void showToastMessage() {
        // Shows the network-error string; the 0 passed to showToast is forwarded unchanged.
        showToast(R.string.network_obnormal, 0);
    }

    @Override
    public void checkNetworkWithRetry(boolean allowSys, NetUtil.NetRetryCallback callback) {}


    /**
     * The positive button ("continue") only dismisses the dialog; the negative button skips login.
     */
    public void showCancelDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(PadSetupScanLoginActivity.this);
        dialog.setTitle(String.format(getResources().getString(R.string.login_pad_reserve_newuser_tips), DeviceUtils.getDeviceName()));
        dialog.setMessage(String.format(getResources().getString(R.string.login_reserve_newuser_tips2), DeviceUtils.getDeviceName(), DeviceUtils.getDeviceName()));
        dialog.setNegativeButtonText(getResources().getString(R.string.login_reserve_newuser));
        dialog.setPositiveButtonText(getResources().getString(R.string.continue_use_phone));
        dialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                skipLogin();
            }
        });
        dialog.build();
        // The window type can be set only after build creates the dialog: application overlay on
        // API 26 and later, system alert before that.
        if (dialog.getDialog() != null && dialog.getDialog().getWindow() != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                dialog.getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        Exception e;
        // Any exception from show or the button styling is logged, and the screen stays as it was.
        try {
            dialog.show();
            dialog.updateButtonStyle();
        } catch (Exception e2) {
            e = e2;
            VLog.e(TAG, "Exception is: " + e);
        }
    }

    @Override
    protected void onNavigateBack() {
        if (mScanSuccess) {
            mLlScanSuccess.setVisibility(View.GONE);
            presenter.stopQrCodeQuery();
            presenter.cancelQrCodeRequest();
            showQrCodeInvalidView();
            return;
        }
        super.onNavigateBack();
    }

    @Override
    public void showScanSuccessView(String avatars, String successDesp) {
        VLog.i(TAG, "------ showScanSuccessView() ------");
        this.mScanSuccess = true;
        mQrCodeView.setVisibility(View.GONE);
        mLlScanSuccess.setVisibility(View.VISIBLE);
        mLlPrivacy.setVisibility(View.GONE);
        mBtnSwitch.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(avatars)) {
            Glide.with(BaseLib.getContext()).load(avatars).dontAnimate().into(mIvSuccessAvater);
        }

        if (!TextUtils.isEmpty(successDesp)) {
            mTvSuccessName.setText(successDesp);
        }
    }

    @Override
    public void onBackPressed() {
        if (mScanSuccess) {
            mLlScanSuccess.setVisibility(View.GONE);
            presenter.stopQrCodeQuery();
            presenter.cancelQrCodeRequest();
            showQrCodeInvalidView();
            return;
        }
        super.onBackPressed();
        VLog.i(TAG, "------------onBackPressed---------");
        mCallbackState = 3;
        VLog.d(TAG, "mLoginJumpType=" + mLoginType);
        if (TextUtils.isEmpty(mLoginType)) {
            SetupLoginManager.getInstance().notifyResult(0, TAG_CLASS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                VLog.i(TAG, "----------- 竖屏适配 ----------");
                FunctionUtils.setViewSize(mLogoImage, FunctionUtils.dp2px(90f),FunctionUtils.dp2px(90f));
                mTitleTxt.setTextSize(24f);
                FunctionUtils.setMarginDp(mLogoImage, 0, 150,0, 0);
                FunctionUtils.setMarginDp(mLlPrivacy, 0, 47,0, 0);
                FunctionUtils.setMarginDp(mQrCodeHintView, 0, 22,0, 0);
                FunctionUtils.setMarginDp(mScanInvalidLayout, 0, 22,0, 0);
                FunctionUtils.setMarginDp(mInvalidTipTxt, 0, 31,0, 0);
                FunctionUtils.setMarginDp(mQrCodeView, 0, 22,0, 0);
                FunctionUtils.setMarginDp(mLlScanSuccess, 0, 108,0, 0);
                // In portrait the switch button's bottom margin comes in pixels from a dimension
                // resource; in landscape it is a fixed 130 dp.
                FunctionUtils.setMarginPx(mBtnSwitch, 0, 0,0, (int) FunctionUtils.getDimension(this, R.dimen.dp_40));
                FunctionUtils.setViewSize(mRefreshView, FunctionUtils.dp2px(118f), FunctionUtils.dp2px(36f));
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                VLog.i(TAG, "----------- 横屏适配 ----------");
                FunctionUtils.setViewSize(mLogoImage, FunctionUtils.dp2px(81f),FunctionUtils.dp2px(81f));
                mTitleTxt.setTextSize(21f);
                FunctionUtils.setMarginPx(mLogoImage, 0, getResources().getDimensionPixelSize(R.dimen.dp_47),0, 0);
                FunctionUtils.setMarginDp(mLlPrivacy, 0, 3,0, 0);
                FunctionUtils.setMarginDp(mQrCodeHintView, 0, 0,0, 0);
                FunctionUtils.setMarginDp(mScanInvalidLayout, 0, 0,0, 0);
                FunctionUtils.setMarginDp(mInvalidTipTxt, 0, 16,0, 0);
                FunctionUtils.setMarginDp(mQrCodeView, 0, 0,0, 0);
                FunctionUtils.setMarginDp(mLlScanSuccess, 0, 67,0, 0);
                FunctionUtils.setMarginDp(mBtnSwitch, 0, 0,0, 130);
                FunctionUtils.setViewSize(mRefreshView, FunctionUtils.dp2px(131f), FunctionUtils.dp2px(40f));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + mCallbackState);
        if (mCallbackState == 0) {
            VLog.d(TAG, "mLoginJumpType=" + mLoginType);
            if (TextUtils.isEmpty(mLoginType)) {
                SetupLoginManager.getInstance().notifyResult(0, TAG_CLASS);
            }
        }
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.stopQrCodeQuery();
        presenter.cancelQrCodeRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPrivacyChecked) {
            mScanStep = 2;
            presenter.requestQrCode();
        }
    }
}
