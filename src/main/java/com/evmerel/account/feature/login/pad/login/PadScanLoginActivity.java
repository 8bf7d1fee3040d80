/*
 * Runs a tablet screen where the user signs in by scanning a QR code. A privacy-terms check comes
 * first. onBeforeToolbarSetup builds the layout and the presenter through initView, and initPage
 * and onResume ask the presenter for a code. The ScanLoginView callbacks then switch panels:
 * showTipMessage draws the code, hideLoading shows the invalid-code panel, showPair shows the
 * scanned account and showAccountDetail completes the login. callbackState records how the screen
 * ended, so that onDestroy posts a cancel event only when nothing else did. The process-wide
 * SingletonFlagHolder flag decides whether the privacy checkbox panel is shown, and onResume
 * copies it into the checkbox.
 */
package com.evmerel.account.feature.login.pad.login;

import account.base.activity.BaseAccountActivity;
import view.ScanLoginView;
import account.login2.LoginStateManager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pad.login.ScanLoginAnimatorListener;
import app.pad.login.ScanLoginToggleClickListener;
import app.pad.login.ScanModeCheckedListener;
import app.pad.login.ScanOtherLoginClickListener;
import app.pad.login.ScanRefreshClickListener;

import policyspan.PrivacyClick;


import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.service.RecoveryAccountLogoutService;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.QrCodeGenerator;
import com.evmerel.account.base.utils.SingletonFlagHolder;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.pad.common.presenter.ScanLoginSetupPresenter;
import com.evmerel.account.feature.login.web.QuestionForLoginActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.widget.button.VButton;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class PadScanLoginActivity extends BaseAccountActivity implements ScanLoginView {

    /**
     * Created in initView. onResume, onPause, initPage, onNavigationClick and applyStatusBarStyle
     * use it without a null check, so they rely on initView having run; only onDestroy tests it
     * for null.
     */
    public ScanLoginSetupPresenter presenter;
    /**
     * Outcome of the screen: 0 (DEFAULT_VALUE) until set, 1 after a successful login or result
     * code -1, 2 after result code -3, and 3 after back. onDestroy treats only 0 as a cancelled
     * login.
     */
    public int callbackState;
    /**
     * Holds the "login_type" extra. It starts empty and becomes null when the extra is absent, and
     * TextUtils.isEmpty treats null the same as empty. Cancel events are posted only while it is
     * empty.
     */
    public String loginType6 = "";
    public VButton refreshButton;
    public RelativeLayout qrCodeLayout;
    public ImageView qrCodeImage;
    public LinearLayout qrCodeContainer;
    public TextView qrCodeTips1;
    public TextView qrCodeTips2;
    public RelativeLayout qrCodeGroup;
    public RelativeLayout qrInvalidLayout;
    public LinearLayout qrCodeInvalidLayout;
    public LinearLayout scanSuccessLayout;
    public LinearLayout scanCodeDespLayout;
    public CircleImageView accountAvatar;
    public TextView accountNickname;
    public RelativeLayout privacyCheckLayout;
    public RelativeLayout privacyLayout;
    public ViewGroup policyGroupLayout;
    public CompatCheckBox policyCheckBox;
    public TextView policyText;
    public ClickableSpanTextView privacyPolicyText;
    public TextView otherLoginButton;
    public ImageView iconView;
    /**
     * At 0, showTipMessage plays the slide-in animation. applyStatusBarStyle sets it to 2, after
     * which a new code only swaps panels through showQRCodeInfoView.
     */
    public int viewState;
    public static final int DEFAULT_VALUE = 0;
    public ImageView qrCodeInvalidIcon;
    public ImageView scanDespIcon;

    public PadScanLoginActivity() {
        callbackState = DEFAULT_VALUE;
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // The content view must be set before initView, because initView looks up every view by id
        // and would get nulls otherwise.
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.i("PadScanLoginActivity", "onCreate ScanLoginSetupActivity");
        setContentView(R.layout.activity_pad_scan_login);
        initView();
    }

    private void initView() {
        // If reading the extra throws, the error is only logged and loginType6 keeps its empty
        // default.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginType6 = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e("PadScanLoginActivity", "getDataFromIntent()", e);
        }

        VLog.i("PadScanLoginActivity", "------ initView() ------");

        iconView = findViewById(R.id.iv_icon);
        TextView loginSubTitle = findViewById(R.id.login_sub_title);
        privacyCheckLayout = findViewById(R.id.privacy_check_layout);
        scanCodeDespLayout = findViewById(R.id.layout_scan_code_desp);
        policyGroupLayout = findViewById(R.id.policy_group_layout);
        policyCheckBox = findViewById(R.id.policy_checkbox);
        policyText = findViewById(R.id.policy_text);
        qrCodeInvalidLayout = findViewById(R.id.qr_code_invalid_layout);
        qrCodeContainer = findViewById(R.id.lin_qr_code);
        refreshButton = findViewById(R.id.btn_refresh);
        qrCodeTips1 = findViewById(R.id.qr_code_tips_1);
        qrCodeTips2 = findViewById(R.id.qr_code_tips_2);
        qrCodeLayout = findViewById(R.id.qr_code_linear_layout);
        qrCodeImage = findViewById(R.id.qr_code_image);
        scanDespIcon = findViewById(R.id.scan_desp);
        scanSuccessLayout = findViewById(R.id.scan_code_success_layout);
        accountAvatar = findViewById(R.id.account_avatar);
        accountNickname = findViewById(R.id.account_nickname);
        qrInvalidLayout = findViewById(R.id.rel_qr_invalid);
        qrCodeGroup = findViewById(R.id.qr_code_group);
        otherLoginButton = findViewById(R.id.btn_other_login);
        qrCodeInvalidIcon = findViewById(R.id.iv_qr_code_invalid);
        privacyPolicyText = findViewById(R.id.vivo_privacy_text);
        privacyLayout = findViewById(R.id.rel_privacy);
        FunctionUtils.setNightMode(0, qrCodeInvalidIcon);
        FunctionUtils.setNightMode(0, scanDespIcon);
        // The refresh button colours and draw style depend on whether night mode is in use.
        if (FunctionUtils.isNightModeUsed()) {
            refreshButton.setFillColor(getColor(R.color.black_opacity_65));
            refreshButton.setTextColor(getColor(R.color.black_opacity_80));
            refreshButton.setDrawType(3);
        } else {
            refreshButton.setTextColor(getColor(R.color.colorPrimary_Setup_ROM15));
            refreshButton.setDrawType(2);
        }
        TextView scanTipsView1 = findViewById(R.id.tv_scan_code_desp1);
        TextView scanTipsView2 = findViewById(R.id.tv_scan_code_desp2);
        FontSizeUtils.limitFontSize(this, scanTipsView1, 4);
        FontSizeUtils.limitFontSize(this, scanTipsView2, 4);
        FontSizeUtils.limitFontSize(this, qrCodeTips1, 4);
        FontSizeUtils.limitFontSize(this, qrCodeTips2, 4);
        FontSizeUtils.limitFontSize(this, otherLoginButton, 4);
        // The plain privacy text is shown only when the terms were agreed and the shared flag is
        // false. Any other combination shows the checkbox panel, which hides the code, invalid and
        // success panels.
        if (PrivacyUtils.isPrivacyAgreed() && !SingletonFlagHolder.getInstance().flag) {
            privacyPolicyText.setVisibility(View.VISIBLE);
        } else {
            showPrivacyCheckView();
        }
        // The terms link, the privacy link and a "permission" argument fill the format string. A
        // zero-width space is appended before the HTML is parsed, and taps on links in both texts
        // go to a PrivacyClick bound to this activity.
        String policyStr = String.format(getString(R.string.pad_setup_policy_v7), "https://account.example/usrprd/v5/pro/regpro"
                , "https://account.example/protocal/v5/privacy", "permission");
        FunctionUtils.setLinkText(Html.fromHtml(policyStr.concat("\u200b")), policyText,
                BaseLib.getContext(),
                new PrivacyClick(this));
        FunctionUtils.setTextWeight(privacyPolicyText, 50);
        FunctionUtils.setLinkText(Html.fromHtml(String.format(getString(R.string.policy_os4),
                        "https://account.example/usrprd/v5/pro/regpro", "https://account.example/protocal/v5/privacy")),
                privacyPolicyText, BaseLib.getContext(), new PrivacyClick(this));
        // A transparent highlight stops a tapped link from drawing a coloured background.
        privacyPolicyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        privacyPolicyText.enableLinkClick();
        applyRoundedBackground();
        // The presenter and the click and check listeners are created last, after every field they
        // touch has been bound. Each one receives this activity.
        presenter = new ScanLoginSetupPresenter(this);
        otherLoginButton.setOnClickListener(new ScanOtherLoginClickListener(this));
        refreshButton.setOnClickListener(new ScanRefreshClickListener(this));
        policyCheckBox.setOnCheckedChangeListener(new ScanModeCheckedListener(this));
        policyGroupLayout.setOnClickListener(new ScanLoginToggleClickListener(this));
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            hideTitleDivider();
            setTitleWithColor(0, getString(R.string.help));
        }
        // Scheduling the logout job and reporting page entry happen only once the terms are
        // agreed. viewState becomes 2 either way.
        if (PrivacyUtils.isPrivacyAgreed()) {
            RecoveryAccountLogoutService.RecoveryLogoutScheduler.scheduleLogoutJob(this);
            presenter.reportLoginPageIn();
        }
        viewState = 2;
    }

    @Override
    public final void onNavigationClick() {
        // Until the terms are agreed, help is blocked and only a toast is shown.
        if (!PrivacyUtils.isPrivacyAgreed()) {
            showResultCode(0, getString(R.string.privacy_toast_tip));
            return;
        }
        // The click is reported only while the presenter still holds a view, but the help page
        // opens either way with page type "6".
        if (presenter.view != null) {
            HashMap<String, String> map = presenter.view.getCommonParams();
            map.put("page_type", "6");
            presenter.reporter.reportTraceEvent(true, ReportConstants.QUESTION_FOR_LOGIN_CLICK, map);
        }
        QuestionForLoginActivity.launch(this, "6");
    }

    /**
     * Shows only the checkbox panel among the content panels. It leaves otherLoginButton and
     * privacyPolicyText as they were.
     */
    private void showPrivacyCheckView() {
        VLog.i("PadScanLoginActivity", "------ showPrivacyCheckView() ------");
        privacyCheckLayout.setVisibility(View.VISIBLE);
        qrCodeInvalidLayout.setVisibility(View.GONE);
        qrCodeLayout.setVisibility(View.GONE);
        scanSuccessLayout.setVisibility(View.GONE);
        policyGroupLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used for every code after the first. It swaps in the code panel without animation and then
     * reapplies the rounded backgrounds.
     */
    private void showQRCodeInfoView() {
        VLog.i("PadScanLoginActivity", "------ showQRCodeInfoView() ------");
        qrCodeInvalidLayout.setVisibility(View.GONE);
        qrCodeLayout.setVisibility(View.VISIBLE);
        scanSuccessLayout.setVisibility(View.GONE);
        showLoading();
        applyRoundedBackground();
    }

    /**
     * Despite its name, this switches to the invalid-code panel. It hides the code and success
     * panels and, only while the shared flag is false, hides the policy group and shows the plain
     * privacy text if the terms were agreed. It then hides the checkbox panel, shows the
     * other-login button and the invalid panel, reapplies the backgrounds and calls showLoading.
     */
    @Override
    public final void hideLoading() {
        VLog.i("PadScanLoginActivity", "------ showQRCodeInvalidView() ------");
        qrCodeLayout.setVisibility(View.GONE);
        scanSuccessLayout.setVisibility(View.GONE);
        if (!SingletonFlagHolder.getInstance().flag) {
            policyGroupLayout.setVisibility(View.GONE);
            if (PrivacyUtils.isPrivacyAgreed()) {
                // 同意过隐私弹框才显示
                privacyPolicyText.setVisibility(View.VISIBLE);
            }
        }
        privacyCheckLayout.setVisibility(View.GONE);
        otherLoginButton.setVisibility(View.VISIBLE);
        qrCodeInvalidLayout.setVisibility(View.VISIBLE);
        applyRoundedBackground();
        showLoading();
    }

    /**
     * Also hides both privacy views and the other-login button, so nothing else can be tapped
     * while the scanned account is shown.
     */
    private void showScanSuccessView() {
        VLog.i("PadScanLoginActivity", "------ showScanSuccessView() ------");
        qrCodeLayout.setVisibility(View.GONE);
        scanSuccessLayout.setVisibility(View.VISIBLE);
        policyGroupLayout.setVisibility(View.GONE);
        privacyPolicyText.setVisibility(View.GONE);
        otherLoginButton.setVisibility(View.GONE);
        showLoading();
    }

    /**
     * The tips string is the content encoded into the QR image. A null or empty string is ignored,
     * which leaves the previous image and panels unchanged.
     */
    @Override
    public final void showTipMessage(final String tips) {
        VLog.i("PadScanLoginActivity", "createQRCodeShow()=" + tips);
        if (!TextUtils.isEmpty(tips)) {
            ImageView qrCodeImage1 = qrCodeImage;
            // Renders a square code 187 dp on each side, converted to pixels for the current
            // density.
            Bitmap codeBitmap = QrCodeGenerator.createQrCode(FunctionUtils.dp2px(187.0f),
                    FunctionUtils.dp2px(187.0f),
                    tips);
            // A failed render clears the image so that an old code cannot stay on screen.
            if (codeBitmap == null) {
                qrCodeImage1.setImageBitmap(null);
            } else {
                qrCodeImage1.setImageBitmap(codeBitmap);
            }
            // Example: if dp2px(100) returns d pixels, the description icon starts d px to the
            // right and the code d px to the left. Both start transparent and reach their layout
            // positions at full opacity together after 300 ms.
            if (viewState == 0) { // 首次显示二维码时使用平移动画
                privacyCheckLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);
                qrCodeInvalidLayout.setVisibility(View.GONE);
                scanCodeDespLayout.setVisibility(View.VISIBLE);
                VLog.i("PadScanLoginActivity", "mIvScanDesp translationX is: " + scanDespIcon.getTranslationX() + ","
                        + "x is:" + scanDespIcon.getX());
                VLog.i("PadScanLoginActivity", "mIvQRCode translationX is: " + qrCodeImage.getTranslationX() + ","
                        + "x is:" + qrCodeImage.getX());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(ObjectAnimator.ofFloat(scanDespIcon, "translationX",
                                FunctionUtils.dp2px(100.0f), 0.0f),
                        ObjectAnimator.ofFloat(scanDespIcon, "alpha", 0.0f, 1.0f),
                        ObjectAnimator.ofFloat(qrCodeImage, "translationX", -FunctionUtils.dp2px(100.0f), 0.0f),
                        ObjectAnimator.ofFloat(qrCodeImage, "alpha", 0.0f, 1.0f));
                animatorSet.setDuration(300L);
                animatorSet.addListener(new ScanLoginAnimatorListener());
                animatorSet.start();
            } else {
                showQRCodeInfoView();
            }
        }
    }

    @Override
    public final String getAccountName() {
        // Every caller gets the same fixed name for this screen.
        return "padLogin";
    }

    /** The privacy terms are ticked. */
    @Override
    public final boolean isOpenSwitchPG() {
        return SingletonFlagHolder.getInstance().flag;
    }

    /** Unticks the privacy terms, which shows them again; ticking them requests a new code. */
    @Override
    public final void startCheckRelogin() {
        policyCheckBox.setChecked(false);
    }

    /**
     * Requests a code and reports page entry. applyStatusBarStyle can also report entry when the
     * terms are agreed.
     */
    @Override
    public final void initPage() {
        super.initPage();
        presenter.requestQRCodeInfo2();
        presenter.reportLoginPageIn();
    }

    /**
     * A null account is ignored, which leaves callbackState at its current value.
     */
    @Override
    public final void showAccountDetail(AccountInfoEx accountInfo) {
        VLog.i("PadScanLoginActivity", "turnLoginSuccess() enter ");
        if (accountInfo == null) {
            return;
        }
        // Clears the shared flag so that the next instance of this screen starts with the checkbox
        // unticked, because initView and onResume read it.
        SingletonFlagHolder.getInstance().flag = false;
        NotificationHelper.notifyAccountInfo(accountInfo);
        // Marking success here stops onDestroy from posting a cancel event.
        callbackState = 1;
        LoginStateManager.getInstance().updatePassword("", accountInfo.getVivotoken());
        // This activity stops listening before onUserLogin reports the login, and only then are
        // the post-login activities started.
        LoginStateManager.getInstance().removeLoginStateListener(this);
        LoginStateManager.getInstance().onUserLogin(-1, accountInfo, fromContext,
                loginPkgName, fromDetail, false, 6001, accountInfo.getName());
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }

    @Override
    public final void onBackPressed() {
        // The superclass handles back first. State 3 then stops onDestroy from posting a second
        // cancel event, and this method posts one only when no login type was given.
        super.onBackPressed();
        VLog.i("PadScanLoginActivity", "------------onBackPressed---------");
        callbackState = 3;
        VLog.d("PadScanLoginActivity", "mLoginJumpType=" + loginType6);
        if (TextUtils.isEmpty(loginType6)) {
            LoginStateManager.postLoginEvent(0, fromContext);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Every margin and the refresh button size are read again from resources, so values for
        // the new configuration take effect on views that were not recreated.
        super.onConfigurationChanged(newConfig);
        VLog.i("PadScanLoginActivity", "-----------onConfigurationChanged()----------");
        LayoutUtils.setHorizontalMargin(privacyLayout,
                getResources().getDimensionPixelSize(R.dimen.page_horizontal));
        LayoutUtils.setTopBottomMargin(privacyLayout, getResources().getDimensionPixelSize(R.dimen.login_privacy_top),
                getResources().getDimensionPixelSize(R.dimen.login_privacy_bottom));
        LayoutUtils.setTopMargin(qrCodeInvalidLayout,
                getResources().getDimensionPixelSize(R.dimen.pad_login_scan_top));
        LayoutUtils.setTopMargin(qrCodeLayout, getResources().getDimensionPixelSize(R.dimen.pad_login_scan_top));
        LayoutUtils.setTopMargin(scanSuccessLayout,
                getResources().getDimensionPixelSize(R.dimen.pad_login_scan_top));
        LayoutUtils.setTopMargin(privacyCheckLayout,
                getResources().getDimensionPixelSize(R.dimen.pad_login_scan_top));
        LayoutUtils.setTopMargin(iconView,
                getResources().getDimensionPixelSize(R.dimen.scan_login_icon_top_100dp));
        LayoutUtils.setTopMargin(qrCodeTips1, getResources().getDimensionPixelSize(R.dimen.setup_login_top_31dp));
        LayoutUtils.setFixedSize(refreshButton, getResources().getDimensionPixelSize(R.dimen.setup_refresh_btn_width_118dp),
                getResources().getDimensionPixelSize(R.dimen.setup_refresh_btn_height_36dp));
        // Landscape is decided by comparing width with height. It picks different horizontal
        // margins for the code container and the scan description.
        if (FunctionUtils.isWidthGreaterThanHeight(this)) {
            LayoutUtils.setHorizontalMargin(qrCodeContainer,
                    getResources().getDimensionPixelSize(R.dimen.pad_login_scan_horizontal_landscape));
            LayoutUtils.setHorizontalMargin(scanCodeDespLayout,
                    getResources().getDimensionPixelSize(R.dimen.pad_login_scan_horizontal_landscape));
        } else {
            LayoutUtils.setHorizontalMargin(qrCodeContainer,
                    getResources().getDimensionPixelSize(R.dimen.pad_login_scan_horizontal_portrait));
            LayoutUtils.setHorizontalMargin(scanCodeDespLayout,
                    getResources().getDimensionPixelSize(R.dimen.pad_login_scan_horizontal_portrait));
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Runs after super.finish so that the close transition replaces the default one.
        FunctionUtils.overrideCloseTransition(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VLog.i("PadScanLoginActivity", "-----onDestroy()--------");
        VLog.i("PadScanLoginActivity", "mCallbackState=" + callbackState);
        // 除回调成功和用户手动返回外，其余情况均按登录取消处理
        if (callbackState == DEFAULT_VALUE) {
            VLog.d("PadScanLoginActivity", "mLoginJumpType=" + loginType6);
            if (TextUtils.isEmpty(loginType6)) {
                LoginStateManager.postLoginEvent(0, fromContext);
            }
        }

        // If the shared flag is still set while no account is logged in, the privacy-agreed-shown
        // state is reset.
        if (SingletonFlagHolder.getInstance().flag && !BBKAccountManager.getInstance().isLogin()) {
            // 清除隐私协议弹出状态
            BaseAccountActivity.resetPrivacyAgreedShown();
        }
        // The null check covers destruction before initView has created the presenter.
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both pending presenter tasks stop while the screen is not visible. onResume then
        // requests a fresh code.
        presenter.cancelScanResultTask();
        presenter.cancelLoginResultTask();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When offline, a retry is registered that requests a code under the same privacy and
        // permission conditions. The request below still runs immediately as well.
        if (!NetUtil.isNetworkConnected(this)) {
            onNetworkCheck(false, new NetUtil.OnRetryListener() {
                @Override
                public void onRetry() {
                    if (PrivacyUtils.isPrivacyAgreed() && isAllPermissionGranted()) {
                        presenter.requestQRCodeInfo2();
                    }
                }
            });
        }
        if (PrivacyUtils.isPrivacyAgreed() && isAllPermissionGranted()) {
            presenter.requestQRCodeInfo2();
        }
        // Runs last so the checkbox always matches the shared flag after resume.
        policyCheckBox.setChecked(SingletonFlagHolder.getInstance().flag);
    }

    @Override
    public final void showPair(String avatar, String nickName) {
        // The success panel is shown even when both values are empty.
        showScanSuccessView();
        // The avatar loads only for a non-empty URL. The request from buildImageRequest is cast to
        // a Glide RequestBuilder and loaded into the avatar view.
        if (!TextUtils.isEmpty(avatar)) {
            ((com.bumptech.glide.RequestBuilder) DeviceCodeLogUtils.buildImageRequest(
                    avatar)).into(accountAvatar);
        }
        // An empty nickname leaves the previous text in place.
        if (!TextUtils.isEmpty(nickName)) {
            accountNickname.setText(nickName);
        }
    }

    @Override
    public final void onAccountInfoLoaded(int resultCode, AccountInfo accountInfo) {
        VLog.i("PadScanLoginActivity", "onUserLogin()");
        // Only -1 (success) and -3 change the state. Any other code leaves it unchanged, so
        // onDestroy may still treat the screen as cancelled.
        if (resultCode == -1) {
            callbackState = 1;
        } else if (resultCode == -3) {
            callbackState = 2;
        }
    }

    /**
     * Builds one drawable and sets it on both the invalid-code panel and the code group, so the
     * two share a single instance. Its radius comes from the system small rounded-corner array and
     * its fill is the white 68% opacity colour.
     */
    public final void applyRoundedBackground() {
        int radius = TransformerAdaptationUtils.getFilletRadius(this, R.array.system_rounded_corners_small);
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(radius, getColor(R.color.white_opacity_68));
        drawable.setDrawG2RoundRectRadii(true);
        qrInvalidLayout.setBackground(drawable);
        qrCodeGroup.setBackground(drawable);
    }

}
