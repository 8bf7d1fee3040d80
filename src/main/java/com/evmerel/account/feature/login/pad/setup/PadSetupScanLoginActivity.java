/*
 * Runs a tablet setup-wizard sign-in screen where the user signs in by scanning a QR code, and
 * switches among privacy-agreement, QR, scanned-account and expired-code layouts. Privacy
 * agreement gates the flow. Until it is given, only the policy checkbox layout shows. Once it is
 * given, each onResume asks ScanLoginSetupPresenter for code data, which comes back through
 * showTipMessage, showPair, hideLoading and showAccountDetail, and onPause cancels the presenter's
 * scan-result and login-result tasks. scanSucceeded turns back presses after a scan into a return
 * to the expired view. callbackState records how the screen ended, so onDestroy posts a fallback
 * login event only when nothing else has. View binding, layout sizing and listeners all split on
 * the same ROM 16 check.
 */
package com.evmerel.account.feature.login.pad.setup;

import android.animation.AnimatorSet;
import view.ScanLoginView;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.QrCodeGenerator;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator;
import com.evmerel.account.base.widget.SymbolIconUtils;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.pad.common.presenter.ScanLoginSetupPresenter;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimRelativeLayout;

import java.util.HashMap;

import account.base.activity.BaseAccountActivity;
import app.account.view.AccountView;
import account.login2.LoginStateManager;
import app.account.glue.SetupActionHandler;
import app.callbacks.ActivityActionHandler;

import pad.setup.listeners.ScanAgreeCheckedListener;
import pad.setup.listeners.ScanLoginAnimatorListener;
import pad.setup.listeners.ScanLoginBackClickListener;
import pad.setup.listeners.ScanLoginClickListener;
import pad.setup.listeners.ScanLoginHelpClickListener;
import pad.setup.listeners.ScanLoginRefreshClickListener;
import pad.setup.listeners.ScanLoginRetryClickListener;
import pad.setup.listeners.ScanLoginSkipClickListener;
import pad.setup.listeners.ScanLoginTipClickListener;

public class PadSetupScanLoginActivity extends BaseAccountActivity implements ScanLoginView {
    /**
     * Value of scanState before any code request; showTipMessage plays the entrance animation only
     * while scanState still equals it.
     */
    public static final int STATE_IDLE = 0;
    private static final String TAG = "ScanLoginSetupActivity";
    public ClickableTextView titleRightButton;
    public ImageView scanDespImage;
    public ScanLoginSetupPresenter loginPresenter;
    public RelativeLayout privacyCheckLayout;
    public LinearLayout qrCodeInvalidLayout;
    public VButton refreshButton;
    public VGridRelativeLayout qrCodeLayout;
    public ImageView qrCodeImage;
    public LinearLayout scanCodeDescLayout;
    public ViewGroup policyGroupLayout;
    public TextView policyText;
    public LinearLayout qrCodeContainer;
    public TextView qrCodeTipsText;
    public LinearLayout scanCodeSuccessLayout;
    public CircleImageView accountAvatar;
    public TextView accountNickname;
    public int scanState = STATE_IDLE;
    public AnimRelativeLayout continueSetLayout;
    public VButton continueButton;
    public LinearLayoutBottomIndicator indicatorLayout;
    public TextView otherLoginText;
    public TextView titleLeftButton;
    public TextView titleText;
    public VButton otherLoginButton;
    public ImageView setupIcon;
    public RelativeLayout invalidQrLayout;
    public RelativeLayout qrImageGroup;
    public VCheckBox policyCheckBox;
    /**
     * Privacy-agreement result read from PrivacyUtils in onBeforeToolbarSetup; it decides whether
     * initView shows the privacy layout, whether onResume requests a code and whether
     * startLoginActivity reports the click.
     */
    public boolean isScanLoginEnabled = false;
    /**
     * Records how the screen ended: 0 nothing yet, 1 login succeeded, 2 result code -3, 3 back
     * pressed. onDestroy posts its fallback login event only while this is still 0.
     */
    public int callbackState = 0;
    /**
     * login_type extra from the launching intent; when it is empty or null, back press and
     * onDestroy post postLoginEvent(0, fromContext).
     */
    public String loginType10 = "";
    /**
     * Set by showPair and cleared by the expired and info views; while it is true, back and
     * toolbar navigation return to the expired-code view instead of closing.
     */
    public boolean scanSucceeded = false;
    public TextView oneKeyRegText;

    @Override
    public final void showAccountDetail(AccountInfoEx accountInfo) {
        VLog.i(TAG, "turnLoginSuccess() enter ");
        // A null result is ignored, so callbackState stays unchanged and the activity stays open.
        if (accountInfo == null) {
            return;
        }
        NotificationHelper.notifyAccountInfo(accountInfo);
        // Marks success before finish(), so onDestroy skips its fallback event.
        callbackState = 1;
        accountInfo.getId();
        accountInfo.getAuthtoken();
        LoginStateManager.getInstance().updatePassword("", accountInfo.getVivotoken());
        LoginStateManager.getInstance().removeLoginStateListener(this);
        LoginStateManager.getInstance().onUserLogin(-1, accountInfo, fromContext, loginPkgName,
                fromDetail, false, 6001, accountInfo.getName());
        finish();
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.i(TAG, "onCreate ScanLoginSetupActivity");
        // Picks the ROM 16 or ROM 15 layout; initView and most later methods branch on the same
        // check because each layout binds different views.
        if (FunctionUtils.isRom16OrAbove()) {
            setContentView(R.layout.activity_pad_setup_scan_login_rom16);
        } else {
            setContentView(R.layout.activity_pad_setup_scan_login_rom15);
        }
        // Must be read before initView, which uses it to decide whether the privacy layout is
        // shown.
        isScanLoginEnabled = PrivacyUtils.isPrivacyAgreed();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra yields null, and an exception leaves the initial empty string;
                // TextUtils.isEmpty treats both as empty in onBackPressed and onDestroy.
                loginType10 = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        VLog.i(TAG, "------ initView() ------");
        ViewGroup titleLayout = (ViewGroup) findViewById(R.id.titleLayout);
        privacyCheckLayout = (RelativeLayout) findViewById(R.id.privacy_check_layout);
        titleLeftButton = (TextView) findViewById(R.id.titleLeftBtntextview);
        titleRightButton = (ClickableTextView) findViewById(R.id.titleRightBtntextview);
        policyGroupLayout = (ViewGroup) findViewById(R.id.policy_group_layout);
        policyText = (TextView) findViewById(R.id.policy_text);
        qrCodeInvalidLayout = (LinearLayout) findViewById(R.id.qr_code_invalid_layout);
        refreshButton = (VButton) findViewById(R.id.btn_refresh);
        qrCodeTipsText = (TextView) findViewById(R.id.qr_code_tips_1);
        qrCodeContainer = (LinearLayout) findViewById(R.id.lin_qr_code);
        qrCodeLayout = (VGridRelativeLayout) findViewById(R.id.qr_code_linear_layout);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_image);
        scanDespImage = (ImageView) findViewById(R.id.scan_desp);
        scanCodeDescLayout = (LinearLayout) findViewById(R.id.layout_scan_code_desp);
        scanCodeSuccessLayout = (LinearLayout) findViewById(R.id.scan_code_success_layout);
        accountAvatar = (CircleImageView) findViewById(R.id.account_avatar);
        accountNickname = (TextView) findViewById(R.id.account_nickname);
        oneKeyRegText = (TextView) findViewById(R.id.setup_one_key_login_reg_tv);
        setupIcon = (ImageView) findViewById(R.id.iv_setup);
        otherLoginButton = (VButton) findViewById(R.id.btn_other_login);
        policyCheckBox = (VCheckBox) findViewById(R.id.policy_checkbox);
        invalidQrLayout = (RelativeLayout) findViewById(R.id.rel_qr_invalid);
        qrImageGroup = (RelativeLayout) findViewById(R.id.qr_image_group);
        TextView tvCodeInvalid = findViewById(R.id.tv_code_invalid);
        FontSizeUtils.limitFontSize(this, tvCodeInvalid, 4);
        // Views bound in only one branch stay null on the other ROM line: otherLoginText and
        // continueButton exist only on ROM 16+, indicatorLayout and continueSetLayout only below
        // it, so every later use repeats this check.
        if (FunctionUtils.isRom16OrAbove()) {
            otherLoginText = (TextView) findViewById(R.id.tv_other_login);
            titleText = (TextView) findViewById(R.id.bigTitle_jos);
            continueButton = (VButton) findViewById(R.id.btn_continue);
            titleRightButton.setTextColor(compat.ContextHelper.ColorResolver.resolveColor(PadSetupScanLoginActivity.this, R.color.black));
            titleLeftButton.setBackground(null);
            ImageView ivAvatar = (ImageView) findViewById(R.id.iv_login_avatar_above_os10_5);
            // On ROM 16+ the avatar image is cleared and the big title is drawn in a transparent
            // color, so the text set below keeps its space but is not visible.
            ivAvatar.setImageResource(0);
            titleText.setTextColor(BaseLib.getContext().getColor(com.evmerel.account.R.color.transparent));
            if (SymbolIconUtils.isFontVersionSupported()) {
                refreshButton.setIcon(SymbolIconUtils.createRefreshIcon(this));
            }
        } else {
            titleText = (TextView) findViewById(R.id.login_title);
            indicatorLayout = (LinearLayoutBottomIndicator) findViewById(R.id.indicator_layout);
            continueSetLayout = (AnimRelativeLayout) findViewById(R.id.continue_set_al);
            titleRightButton.setFollowOriginColor(false);
        }
        // The brand name fills the single format slot of the login title.
        titleText.setText(String.format(getResources().getString(R.string.vivo_account_login), DeviceInfo.brand));
        FontFamilyUtils.applyVivoFont(titleText, 60);
        if (titleRightButton != null) {
            AccessibilityUtils.setButtonRole(titleRightButton);
        }

        FontFamilyUtils.applyVivoFont(titleRightButton, 75);
        if (oneKeyRegText != null) {
            FontFamilyUtils.applyVivoFont(oneKeyRegText, 80);
        }
        // Margins depend on orientation; onConfigurationChanged runs this again after a rotation.
        updateLayoutSizes();
        // Without privacy agreement only the agreement checkbox and policy text show; the QR,
        // expired and scanned layouts are hidden.
        if (!isScanLoginEnabled) {
            VLog.i(TAG, "------ showmPrivacyCheckLayout ------");
            scanSucceeded = false;
            privacyCheckLayout.setVisibility(View.VISIBLE);
            qrCodeInvalidLayout.setVisibility(View.GONE);
            qrCodeLayout.setVisibility(View.GONE);
            scanCodeSuccessLayout.setVisibility(View.GONE);
            policyGroupLayout.setVisibility(View.VISIBLE);
        } else {
            policyGroupLayout.setVisibility(View.GONE);
        }
        String loginPolicyLink =
                "https://accounts.example/usrprd/v5/pro/regpro";
        String privacyPolicyLink =
                "https://accounts.example/protocal/v5/privacy";
        String iccPolicyLink =
                "permission";
        // The three link targets fill the placeholders of pad_setup_policy_v7 in order before HTML
        // parsing; setLinkText then routes link taps to an ActivityActionHandler created with code
        // 4.
        String htmlText = String.format(
                PadSetupScanLoginActivity.this
                        .getString(R.string.pad_setup_policy_v7),
                loginPolicyLink, privacyPolicyLink, iccPolicyLink);
        Spanned spanText = Html.fromHtml(htmlText + "\u200B");
        FunctionUtils.setLinkText(spanText, policyText, BaseLib.getContext(), new ActivityActionHandler(4, PadSetupScanLoginActivity.this));
        // A transparent highlight color removes the tinted background Android draws behind a
        // touched link.
        policyText
                .setHighlightColor(getResources().getColor(android.R.color.transparent));
        updateBackgroundStyle();

        // Assigned here, before onResume and onPause, which call it without a null check; only
        // onDestroy checks it for null.
        loginPresenter = new ScanLoginSetupPresenter(this);
        titleRightButton.setOnClickListener(new ScanLoginSkipClickListener(this));
        // Retry and help listeners attach to the ROM 16+ views, and refresh and tip listeners to
        // the older ones, matching the views bound above.
        if (FunctionUtils.isRom16OrAbove()) {
            continueButton.setOnClickListener(new ScanLoginRetryClickListener(this));
        } else {
            continueSetLayout.setOnClickListener(new ScanLoginRefreshClickListener(this));
        }

        titleLeftButton.setOnClickListener(new ScanLoginBackClickListener(this));
        policyCheckBox.setOnCheckedChangeListener(new ScanAgreeCheckedListener(this));
        if (FunctionUtils.isRom16OrAbove()) {
            otherLoginText.setOnClickListener(new ScanLoginHelpClickListener(this));
        } else {
            otherLoginButton.setOnClickListener(new ScanLoginTipClickListener(this));
        }
        refreshButton.setOnClickListener(new ScanLoginClickListener(this));
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // Inside the cloud setup wizard the skip button becomes INVISIBLE, keeping its space, and
        // the indicator is removed with GONE; the indicator is looked up again and null-checked
        // because indicatorLayout is bound only on older ROMs.
        if (FunctionUtils.isCloudInSetupWizard(loginPkgName)) {
            titleRightButton.setVisibility(View.INVISIBLE);
            View viewIndicator = findViewById(R.id.indicator_layout);
            if (viewIndicator != null) {
                viewIndicator.setVisibility(View.GONE);
            }
        } else {
            titleRightButton.setVisibility(View.VISIBLE);
        }

        if (isScanLoginEnabled && isAllPermissionGranted()) {
            super.onCancel2();
        }
    }

    @Override
    public final void applyTheme() {
        // ROM 16+ skips the base theme entirely.
        if (!FunctionUtils.isRom16OrAbove()) {
            super.applyTheme();
        }
    }

    @Override
    public final void onNetworkCheck(boolean isNetWork, NetUtil.OnRetryListener onRetryListener) {
    }

    /**
     * 二维码首次展示处理
     *
     * @param tips 用于生成二维码的string
     */
    @Override
    public final void showTipMessage(String tips) {
        VLog.i(TAG, "createQRCodeShow()=" + tips);
        // An empty code string leaves the current image and layouts untouched.
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        // The same dp2px(187) value is used for width and height, so the bitmap is square; a null
        // bitmap clears the image.
        int qRCodeWidthHeight = FunctionUtils.dp2px(187.0F);
        ImageView imageView = qrCodeImage;
        Bitmap bitmap = QrCodeGenerator.createQrCode(qRCodeWidthHeight, qRCodeWidthHeight, tips);
        if (bitmap == null) {
            imageView.setImageBitmap(null);
        } else {
            imageView.setImageBitmap(bitmap);
        }
        // Only the idle state gets the entrance animation. The privacy layout is hidden, the
        // description image slides in from +dp2px(100), the QR image slides in from the opposite
        // side, and both fade from alpha 0 to 1 over 300 ms. Any other state swaps views through
        // showQRCodeInfoView without animation.
        if (scanState == STATE_IDLE) {
            privacyCheckLayout.setVisibility(View.GONE);
            qrCodeLayout.setVisibility(View.VISIBLE);
            scanCodeDescLayout.setVisibility(View.VISIBLE);
            VLog.i(TAG, "mIvScanDesp translationX is: " + scanDespImage.getTranslationX()+",x is:"+scanDespImage.getX());
            VLog.i(TAG, "mIvQRCode translationX is: " + qrCodeImage.getTranslationX()+",x is:"+qrCodeImage.getX());
            float translationX = FunctionUtils.dp2px(100f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(scanDespImage, "translationX", translationX, 0f),
                    ObjectAnimator.ofFloat(scanDespImage, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(qrCodeImage, "translationX", -translationX, 0f),
                    ObjectAnimator.ofFloat(qrCodeImage, "alpha", 0f, 1f)
            );
            animatorSet.setDuration(300);
            animatorSet.addListener(new ScanLoginAnimatorListener());
            animatorSet.start();
        } else {
            showQRCodeInfoView();
        }
    }

    @Override
    public final String getAccountName() {
        return "padLogin";
    }

    /** The privacy terms are ticked. */
    @Override
    public final boolean isOpenSwitchPG() {
        return isScanLoginEnabled;
    }

    /** Unticks the privacy terms, which shows them again; ticking them requests a new code. */
    @Override
    public final void startCheckRelogin() {
        policyCheckBox.setChecked(false);
    }

    @Override
    public final void hideLoading() {
        // The presenter's hideLoading callback always ends on the expired-code view; back
        // navigation after a scan reuses it.
        showQRCodeInvalidView();
    }

    /**
     * 二维码过期时显示的视图
     */
    private void showQRCodeInvalidView() {
        VLog.i(TAG, "------ showQRCodeInvalidView() ------");
        // Clearing the flag restores normal back behaviour; the other-login entry for the current
        // ROM is shown so the user can leave the scan flow.
        scanSucceeded = false;
        qrCodeLayout.setVisibility(View.GONE);
        scanCodeSuccessLayout.setVisibility(View.GONE);
        policyGroupLayout.setVisibility(View.GONE);
        if (FunctionUtils.isRom16OrAbove()) {
            otherLoginText.setVisibility(View.VISIBLE);
        } else {
            otherLoginButton.setVisibility(View.VISIBLE);
        }
        qrCodeInvalidLayout.setVisibility(View.VISIBLE);
        updateBackgroundStyle();
    }

    /**
     * 二维码生成时显示的视图
     */
    private void showQRCodeInfoView() {
        VLog.i(TAG, "------ showQRCodeInfoView() ------");
        // Unlike the expired view, this leaves policyGroupLayout and the other-login entry at
        // whatever visibility they already had.
        scanSucceeded = false;
        privacyCheckLayout.setVisibility(View.GONE);
        qrCodeInvalidLayout.setVisibility(View.GONE);
        qrCodeLayout.setVisibility(View.VISIBLE);
        scanCodeSuccessLayout.setVisibility(View.GONE);
        updateBackgroundStyle();
    }

    @Override
    public final void showPair(String imgUrl, String nickName) {
        VLog.i(TAG, "------ showScanSuccessView() ------");
        // Setting the flag makes back and toolbar navigation cancel both presenter tasks and
        // return to the expired view instead of leaving.
        scanSucceeded = true;
        qrCodeLayout.setVisibility(View.GONE);
        scanCodeSuccessLayout.setVisibility(View.VISIBLE);
        policyGroupLayout.setVisibility(View.GONE);
        if (FunctionUtils.isRom16OrAbove()) {
            otherLoginText.setVisibility(View.GONE);
        } else {
            otherLoginButton.setVisibility(View.GONE);
        }
        // An empty URL or nickname leaves the avatar or name from an earlier pairing on screen;
        // the avatar comes from the request that DeviceCodeLogUtils builds, cast to a Glide
        // RequestBuilder.
        if (!TextUtils.isEmpty(imgUrl)) {
            ((com.bumptech.glide.RequestBuilder) DeviceCodeLogUtils.buildImageRequest(imgUrl))
                    .into(accountAvatar);
        }
        if (!TextUtils.isEmpty(nickName)) {
            accountNickname.setText(nickName);
        }
    }

    /**
     * The toolbar back button; same branch as onBackPressed. After a scan, back cancels both
     * polling tasks and returns to the expired-code view instead of closing.
     */
    @Override
    public final void onNavigationClick() {
        if (scanSucceeded) {
            scanCodeSuccessLayout.setVisibility(View.GONE);
            loginPresenter.cancelScanResultTask();
            loginPresenter.cancelLoginResultTask();
            hideLoading();
        } else {
            onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {
        // Same branch as onNavigationClick: after a scan, back never leaves the screen.
        if (scanSucceeded) {
            scanCodeSuccessLayout.setVisibility(View.GONE);
            loginPresenter.cancelScanResultTask();
            loginPresenter.cancelLoginResultTask();
            hideLoading();
        } else {
            // Setting callbackState to 3 makes onDestroy skip its own check, so an empty
            // loginType10 gets postLoginEvent(0, fromContext) here and not a second time on
            // destroy.
            super.onBackPressed();
            VLog.i(TAG, "------------onBackPressed---------");
            callbackState = 3;
            StringBuilder sb = new StringBuilder();
            sb.append("mLoginJumpType=");
            sb.append(loginType10);
            VLog.i(TAG, sb.toString());
            if (TextUtils.isEmpty(loginType10)) {
                LoginStateManager.getInstance().postLoginEvent(0, fromContext);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        StringBuilder sb = new StringBuilder("mCallbackState=");
        sb.append(callbackState);
        VLog.i(TAG, sb.toString());
        // Still 0 means no success, no -3 result and no back press was recorded, for example when
        // other code finished the activity; with an empty loginType10 it then posts the same event
        // that back would.
        if (callbackState == 0) {
            sb = new StringBuilder();
            sb.append("mLoginJumpType=");
            sb.append(loginType10);
            VLog.i(TAG, sb.toString());
            if (TextUtils.isEmpty(loginType10)) {
                LoginStateManager.getInstance().postLoginEvent(0, fromContext);
            }
        }
        if (loginPresenter != null) {
            loginPresenter.detachView(this);
        }
    }

    @Override
    public final void onAccountInfoLoaded(int resultCode, AccountInfo accountInfo) {
        // -1 marks success, and -3 records state 2 and closes the screen; any other code leaves
        // callbackState as it is, so onDestroy may still post the fallback event.
        if (resultCode == -1) {
            callbackState = 1;
            accountInfo.getAuthtoken();
            accountInfo.getId();
        } else if (resultCode == -3) {
            callbackState = 2;
            finish();
        }
    }

    /**
     * Confirms skipping sign-in; the brand name fills the title once and the message twice.
     */
    public final void showSkipDialog() {
        k_2 alertDialogBuilder = new k_2(this, -2);
        alertDialogBuilder.I(String.format(getResources().getString(R.string.account_skip_title_os_10_5), DeviceInfo.brand));
        alertDialogBuilder.C(String.format(getResources().getString(R.string.account_skip_text_os_10_5), DeviceInfo.brand, DeviceInfo.brand));
        // The button labelled login_skip_dialog_cancel only dismisses the dialog through
        // DismissClickListener.
        alertDialogBuilder.F(R.string.login_skip_dialog_cancel, new DismissClickListener());
        // Skip runs notifyFindPhone at once, then posts SetupActionHandler with code 1 to a
        // Handler on the current thread's looper 300 ms later.
        alertDialogBuilder.D(R.string.login_title_skip, (dialog, which) -> {
            VLog.i(TAG, "-------login skip -------");
            notifyFindPhone();
            new Handler().postDelayed(new SetupActionHandler(PadSetupScanLoginActivity.this, 1), 300);
        });
        i_2 alertDialog = alertDialogBuilder.a();
        // Touches outside the dialog do not close it, so the user must pick a button.
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        // On ROM 13+ the window becomes an application overlay and, when TalkBack is on,
        // accessibility focus moves to the dialog.
        if (FunctionUtils.isRom13OrAbove()) {
            if (window != null) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            if (FunctionUtils.sMIsTalkbackEnable) {
                AccessibilityUtils.requestDialogFocus(alertDialog);
            }
        }
        try {
            // The menu animation style is looked up by name at runtime; getIdentifier returns 0
            // when the style is absent, so only a positive id is applied, and lookup errors are
            // logged without stopping the dialog.
            int animId = getResources().getIdentifier("vivo" + ":" + "style" + "/" + "Animation.Vigour.Menu", null, null);
            if (window != null && animId > 0) {
                window.setWindowAnimations(animId);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        alertDialog.show();
        VButton button = alertDialog.g(DialogInterface.BUTTON_POSITIVE);
        GeneralUtils.applyButtonStyle(button);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume requests a fresh code while privacy is agreed and sets scanState to 2 first,
        // so a code that arrives while it is still 2 goes through showQRCodeInfoView rather than
        // the entrance animation.
        if (isScanLoginEnabled) {
            scanState = 2;
            loginPresenter.requestQRCodeInfo2();
        }
        // The ROM 16+ content is hidden in onPause and shown again here.
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.rel_pad_setup_content).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both polling tasks stop whenever the screen leaves the foreground; onResume requests a
        // new code if privacy is agreed.
        loginPresenter.cancelScanResultTask();
        loginPresenter.cancelLoginResultTask();
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.rel_pad_setup_content).setVisibility(View.INVISIBLE);
        }
    }

    public final void updateBackgroundStyle() {
        // Only ROM 16+ gets the rounded translucent backgrounds; a single VRoundedCornerDrawable
        // with the small system corner radius and the white_opacity_68 fill is set on both the
        // expired and QR image groups.
        if (FunctionUtils.isRom16OrAbove()) {
            int radius = TransformerAdaptationUtils.getFilletRadius(this, R.array.system_rounded_corners_small);
            VRoundedCornerDrawable drawablePad = new VRoundedCornerDrawable(radius, getColor(R.color.white_opacity_68));
            drawablePad.setDrawG2RoundRectRadii(true);
            invalidQrLayout.setBackground(drawablePad);
            qrImageGroup.setBackground(drawablePad);
        }
    }

    /**
     * 横竖屏动态调整LayoutParams宽高
     */
    public final void updateLayoutSizes() {
        // This dp_24 horizontal margin stays only on ROM 16+; older ROMs overwrite it below with
        // the landscape or portrait value.
        LayoutUtils.setMarginHorizontal(qrCodeContainer, getResources().getDimensionPixelSize(R.dimen.dp_24));
        if (!FunctionUtils.isRom16OrAbove()) {
            LayoutUtils.setMarginTop(setupIcon, getResources().getDimensionPixelSize(R.dimen.setup_login_icon_top_150dp));
            LayoutUtils.setFixedSize(setupIcon, getResources().getDimensionPixelSize(R.dimen.setup_login_icon_width_90dp),
                    getResources().getDimensionPixelSize(R.dimen.setup_login_icon_width_90dp));
            // Layout调整
            LayoutUtils.setMarginTop(qrCodeLayout, getResources().getDimensionPixelSize(R.dimen.pad_scan_login_qr_code_layout_margin_top));

            // 横屏时
            if (FunctionUtils.isWidthGreaterThanHeight(this)) {
                // Landscape here means isWidthGreaterThanHeight is true, judged from the current
                // window size.
                LayoutUtils.setMarginHorizontal(qrCodeContainer, getResources().getDimensionPixelSize(R.dimen.pad_login_scan_horizontal_landscape));
            } else {
                // 竖屏时
                LayoutUtils.setMarginTop(qrCodeInvalidLayout, getResources().getDimensionPixelSize(R.dimen.pad_scan_login_qr_code_layout_margin_top));
                // Portrait also pushes the expired-code layout down by the QR layout's top margin.
                LayoutUtils.setMarginHorizontal(qrCodeContainer, getResources().getDimensionPixelSize(R.dimen.pad_login_scan_horizontal_portrait));
            }

            LayoutUtils.setMarginBottom(otherLoginButton, getResources().getDimensionPixelSize(R.dimen.setup_login_other_way_rom14));
            LayoutUtils.setMarginBottom(indicatorLayout, getResources().getDimensionPixelSize(R.dimen.setup_login_indicator_layout_pad_rom14));
            LayoutUtils.setMarginBottom(continueSetLayout, getResources().getDimensionPixelSize(R.dimen.setup_continue_set_margin_bottom));
            LayoutUtils.setMarginTop(qrCodeTipsText, getResources().getDimensionPixelSize(R.dimen.setup_login_top_31dp));
        } else {
            // ROM 16+ uses card style with grid indent; the top, success and other-login margins
            // below are passed as literal values, not dimension resources.
            qrCodeLayout.setCardStyle(true);
            qrCodeLayout.setGridIndent(true);
            // 横屏时
            if (FunctionUtils.isWidthGreaterThanHeight(this)) {
                LayoutUtils.setMarginTop(findViewById(R.id.top_layout), 282);
                LayoutUtils.setMarginTop(scanCodeSuccessLayout, 185);
                LayoutUtils.setMarginBottom(continueButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_landscape));
                LayoutUtils.setWidth(continueButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_landscape));
                LayoutUtils.setMarginTop(otherLoginText, 48);
                // The description and QR images share one square size per orientation.
                LayoutUtils.setFixedSize(scanDespImage, getResources().getDimensionPixelSize(R.dimen.pad_scan_icon_landscape),
                        getResources().getDimensionPixelSize(R.dimen.pad_scan_icon_landscape));
                LayoutUtils.setFixedSize(qrCodeImage, getResources().getDimensionPixelSize(R.dimen.pad_scan_icon_landscape),
                        getResources().getDimensionPixelSize(R.dimen.pad_scan_icon_landscape));
            } else {
                // 竖屏时
                LayoutUtils.setMarginTop(findViewById(R.id.top_layout), 600);
                LayoutUtils.setMarginTop(scanCodeSuccessLayout, 257);
                LayoutUtils.setMarginBottom(continueButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_portrait));
                LayoutUtils.setWidth(continueButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_portrait));
                LayoutUtils.setMarginTop(otherLoginText, 60);
                LayoutUtils.setFixedSize(scanDespImage, getResources().getDimensionPixelSize(R.dimen.pad_scan_icon_portrait),
                        getResources().getDimensionPixelSize(R.dimen.pad_scan_icon_portrait));
                LayoutUtils.setFixedSize(qrCodeImage, getResources().getDimensionPixelSize(R.dimen.pad_scan_icon_portrait),
                        getResources().getDimensionPixelSize(R.dimen.pad_scan_icon_portrait));
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the orientation-dependent margins and sizes after a rotation or resize; views
        // are not rebound.
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        updateLayoutSizes();
    }

    public static void startLoginActivity(PadSetupScanLoginActivity activity) {
        // The other-login click is reported only after privacy agreement, and only while the
        // presenter still has a view attached.
        if (activity.isScanLoginEnabled) {
            // 上报“其他方式登录”点击
            ScanLoginSetupPresenter presenter = activity.loginPresenter;
            if (presenter.view != null) {
                HashMap<String, String> params = presenter.view.getCommonParams();
                ReportHelper.reportTraceEvent(true, ReportConstants.SCAN_OTHER_LOGIN_CLICK, params);
            }
        }
        // Devices that support no-login go to message login and others to password login; both
        // routes forward login_type 10009 and the authenticator response, only the message route
        // adds fromClass 19, and this activity is not finished here.
        if (FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
            Intent intent = new Intent(activity, PadSetupMsgLoginActivity.class);
            intent.putExtra("login_type", "10009");
            intent.putExtra("accountAuthenticatorResponse", activity.authenticatorResponse);
            intent.putExtra("fromClass", "19");
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, PadSetupPasswordLoginActivity.class);
            intent.putExtra("login_type", "10009");
            intent.putExtra("accountAuthenticatorResponse", activity.authenticatorResponse);

            activity.startActivity(intent);
        }
    }
}
