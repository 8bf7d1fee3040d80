/*
 * Pad screen for signing in by QR code, acting as the view for a ScanLoginPresenter that it
 * creates in initViews. No code is requested until the agreement box is ticked. Ticking records
 * consent, requests a code and enables scanning. Unticking disables scanning, clears login state,
 * plays the hide animation and pauses polling. The presenter calls back into createQRCodeShow2,
 * showQRCodeInvalidView2, showScanSuccessView2 and turnLoginSuccess4, which switch between the
 * privacy, code, expired and scanned layouts. callbackState records whether a result was already
 * reported, so onDestroy cancels the login only when none was reported and no login_type was
 * passed in.
 */
package com.evmerel.account.pad.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.activity.QuestionForLoginActivity;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PrivacyAgreementManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.pad.common.BasePadLoginActivity;
import com.evmerel.account.pad.common.contract.ScanLoginPresenter;
import com.evmerel.account.pad.common.contract.ScanLoginView;
import com.evmerel.account.pad.common.presenter.ScanLoginPresenterImpl;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.QrCodeUtils;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class PadScanLoginActivity extends BasePadLoginActivity implements ScanLoginView {

    private final String TAG = "ScanLoginActivity";

    private TextView tvHint;

    private RelativeLayout layoutQrCode;
    private RelativeLayout layoutPrivacyCheck;
    private ImageView ivQrCode;
    private ImageView ivScanDesp;
    private LinearLayout layoutScanHint;
    private LinearLayout layoutScanSuccess;
    private LinearLayout layoutInvalid;
    private ViewGroup layoutAgreement;
    private CompatCheckBox cbAgree;
    private TextView tvUserAgreement, tvPrivacyAgreement;
    private CircleImageView ivAvatar;
    private TextView tvScanSuccessName;

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivLogo;
    private VButton btnRefresh;
    private ScanLoginPresenter presenter;
    private Button btnSwitchLogin;

    private String loginType = "";

    /**
     * scanState only steers createQRCodeShow2: 0 plays the slide-in animation for the next code,
     * while 1 (refresh button) and 2 (onResume) show the code layout directly.
     */
    private static final int STATE_SHOW_SCAN_ANIMATION = 0;
    private static final int STATE_REFRESH_QRCODE = 1;
    private static final int STATE_SHOW_QRCODE = 2;
    private int scanState;

    // 0: 未回调, 1: 登录成功, 2: 登录取消, 3: 返回键退出
    private int callbackState = 0;

    private Intent intent;

    /**
     * 读取传递进来的数据
     */
    private void readIntentExtras27() {
        // loginType stays an empty string when there is no intent and becomes null when the
        // login_type extra is missing; TextUtils.isEmpty treats both alike, so in either case
        // onBackPressed and onDestroy may cancel the login.
        try {
            intent = getIntent();
            if (intent == null) {
                return;
            }
            loginType = intent.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    /**
     * Needs initViews to have run first, since every listener uses views or the presenter assigned
     * there; initContent keeps that order.
     */
    private void bindListeners() {
        btnSwitchLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message login is used when supported, otherwise password login. Both screens
                // receive login_type 10009 and the same authenticator response, and scan login is
                // stopped after the new screen is started.
                if (FunctionUtils.isMsgLoginSupported(BaseLib.getContext())) {
                    Intent it = new Intent(PadScanLoginActivity.this, PadMsgLoginActivity.class);
                    it.putExtra("login_type", "10009");
                    it.putExtra("accountAuthenticatorResponse", accountAuthenticatorResponse);
                    startActivity(it);
                } else {
                    Intent it = new Intent(PadScanLoginActivity.this, PadPasswordLoginActivity.class);
                    it.putExtra("login_type", "10009");
                    it.putExtra("accountAuthenticatorResponse", accountAuthenticatorResponse);
                    startActivity(it);
                }
                presenter.stopScanLogin();
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting scanState to 1 makes the fresh code appear through showQRCodeInfoView2
                // without the slide-in, and polling restarts along with the request.
                scanState = STATE_REFRESH_QRCODE;
                presenter.requestQrCode();
                presenter.startPolling();
            }
        });

        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The consent flag is written before either branch runs. On ticking,
                // onPrivacyAgreed2 resolves to this class's override, which already requests a
                // code; a second request follows here with scanState 0, so the code slides in.
                // Unticking disables scanning and clears login state before hiding the code and
                // pausing polling.
                PrivacyAgreementManager.getInstance().setAgreed(isChecked);
                if (isChecked) {
                    onPrivacyAgreed2();
                    scanState = STATE_SHOW_SCAN_ANIMATION;
                    presenter.requestQrCode();
                    presenter.setScanEnabled(true);
                } else {
                    presenter.setScanEnabled(false);
                    clearLoginState();
                    playHideScanAnimation();
                    presenter.pausePolling();
                }
            }
        });
    }

    /**
     * Builds a square code 187 dp on each side from the content; when QrCodeUtils returns null,
     * the view is cleared instead of keeping an older code.
     */
    private void renderQrCode(String qrCodeContent, ImageView targetView) {
        int size = FunctionUtils.dp2px(187.0F);
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(qrCodeContent, size, size);
        if (qrCodeBitmap == null) {
            targetView.setImageBitmap(null);
            return;
        }
        targetView.setImageBitmap(qrCodeBitmap);
    }

    /**
     * The layouts are made visible before the animation starts, so the views can animate in.
     * ivScanDesp slides from +100 dp and ivQrCode from -100 dp to their rest positions while both
     * fade from 0 to 1 over 300 ms. This reverses the end state that playHideScanAnimation leaves.
     */
    private void playShowScanAnimation() {
        layoutPrivacyCheck.setVisibility(View.GONE);
        layoutQrCode.setVisibility(View.VISIBLE);
        layoutScanHint.setVisibility(View.VISIBLE);
        VLog.i(TAG, "mIvScanDesp translationX is: " + ivScanDesp.getTranslationX() + ",x is:" + ivScanDesp.getX());
        VLog.i(TAG, "mIvQRCode translationX is: " + ivQrCode.getTranslationX() + ",x is:" + ivQrCode.getX());
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator hideScanDesp = ObjectAnimator.ofFloat(ivScanDesp, "translationX", FunctionUtils.dp2px(100.0F), 0);
        ObjectAnimator alphaScanDesp = ObjectAnimator.ofFloat(ivScanDesp, "alpha", 0, 1);
        ObjectAnimator showQRCode = ObjectAnimator.ofFloat(ivQrCode, "translationX", -FunctionUtils.dp2px(100.0F), 0);
        ObjectAnimator alphaQrCode = ObjectAnimator.ofFloat(ivQrCode, "alpha", 0, 1);
        as.playTogether(hideScanDesp, alphaScanDesp, showQRCode, alphaQrCode);
        as.setDuration(300L);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                VLog.d(TAG, " onAnimationEnd ");
            }
        });
        as.start();
    }

    /**
     * Moves ivScanDesp out by +100 dp and ivQrCode by -100 dp while fading both to 0 and fading
     * the privacy check layout in; layoutQrCode is hidden only when the animation ends, so the
     * code is seen leaving.
     */
    private void playHideScanAnimation() {
        layoutInvalid.setVisibility(View.GONE);
        layoutScanHint.setVisibility(View.GONE);
        layoutPrivacyCheck.setVisibility(View.VISIBLE);
        VLog.i(TAG, "mIvScanDesp translationX is: " + ivScanDesp.getTranslationX() + ",x is:" + ivScanDesp.getX());
        VLog.i(TAG, "mIvQRCode translationX is: " + ivQrCode.getTranslationX() + ",x is:" + ivQrCode.getX());
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator hideScanDesp = ObjectAnimator.ofFloat(ivScanDesp, "translationX", 0, FunctionUtils.dp2px(100.0F));
        ObjectAnimator alphaScanDesp = ObjectAnimator.ofFloat(ivScanDesp, "alpha", 1, 0);
        ObjectAnimator showQRCode = ObjectAnimator.ofFloat(ivQrCode, "translationX", 0, -FunctionUtils.dp2px(100.0F));
        ObjectAnimator alphaQrCode = ObjectAnimator.ofFloat(ivQrCode, "alpha", 1, 0);
        ObjectAnimator alphaPrivacyCheck = ObjectAnimator.ofFloat(layoutPrivacyCheck, "alpha", 0, 1);
        as.playTogether(hideScanDesp, alphaScanDesp, showQRCode, alphaQrCode, alphaPrivacyCheck);
        as.setDuration(300L);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layoutQrCode.setVisibility(View.GONE);
            }
        });
        as.start();
    }

    private void initViews() {
        VLog.i(TAG, "------ initView() ------");

        ivLogo = findViewById(2131297051);

        tvTitle = findViewById(2131297224);

        layoutPrivacyCheck = findViewById(2131297505);

        layoutScanHint = findViewById(2131297121);

        layoutAgreement = findViewById(2131297498);
        cbAgree = findViewById(2131297496);
        tvPrivacyAgreement = findViewById(2131297499);
        // The formatted text carries two terms pages plus the tokens permission and cloud as link
        // targets; the listener below intercepts those tokens and opens local dialogs for them.
        String caPrivacy = String.format(getString(2131821726),
                "https://terms.example/usrprd/v5/pro/regpro",
                "https://terms.example/protocal/v5/privacy", "permission", "cloud") + "\u200b";
        FunctionUtils.setHtmlLink(Html.fromHtml(caPrivacy), tvPrivacyAgreement, BaseLib.getContext(), null, new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                // fromSettings true means closing these dialogs does not chain into the privacy
                // policy dialog.
                if ("permission".equals(url)) {
                    showPermissionDialog(true);
                } else if ("cloud".equals(url)) {
                    showCloudSyncDialog(true);
                } else {
                    // Any other link opens a web page that also receives the current consent flag.
                    BannerWebActivity.startWithUrlAndFrom(PadScanLoginActivity.this, url, "from_setup",
                            PrivacyAgreementManager.getInstance().isAgreed());
                }
            }
        });
        tvPrivacyAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));

        tvUserAgreement = findViewById(2131298235);
        FunctionUtils.setHtmlLink(Html.fromHtml(getString(2131821594)), tvUserAgreement, BaseLib.getContext(), null, new LinkClickListener() {

            @Override
            public void onLinkClick(String url) {
                BannerWebActivity.startWithUrlAndCheckbox(PadScanLoginActivity.this, url, true);
            }
        });
        tvUserAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));

        layoutInvalid = findViewById(2131297533);

        btnRefresh = findViewById(2131296572);

        tvHint = findViewById(2131297535);
        layoutQrCode = findViewById(2131297534);
        ivQrCode = findViewById(2131297532);
        ivScanDesp = findViewById(2131297660);

        layoutScanSuccess = findViewById(2131297658);
        ivAvatar = findViewById(2131296311);
        tvScanSuccessName = findViewById(2131296348);
        // The presenter is created here with this activity as its view, so bindListeners and every
        // lifecycle method that uses it depend on initContent having run.
        presenter = new ScanLoginPresenterImpl(this);

        btnSwitchLogin = findViewById(2131296568);

        ivBack = findViewById(2131297066);

        FunctionUtils.setViewVisibility(ivBack, View.VISIBLE);
        if (FunctionUtils.isDarkMode()) {
            btnSwitchLogin.setBackground(BaseLib.getContext().getDrawable(2131232357));
        }

        // Two separate consent sources are checked: isPrivacyAgreed from the base class and this
        // screen's PrivacyAgreementManager flag. Only when the first is true and the second false
        // is tvUserAgreement made visible; every other combination shows the privacy check view.
        if (isPrivacyAgreed() && !PrivacyAgreementManager.getInstance().isAgreed()) {
            tvUserAgreement.setVisibility(View.VISIBLE);
        } else {
            showPrivacyCheckView2();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onCreate ScanLoginSetupActivity");
        // The layout is set first because initViews looks up views in it; bindListeners then wires
        // the views and presenter that initViews assigned.
        setContentView(2131493036);
        readIntentExtras27();
        initViews();
        bindListeners();
    }

    /**
     * Requests a code only when both isPrivacyAgreed and isAllPermissionGranted hold; otherwise it
     * does nothing and the current view stays.
     */
    private void refreshQrCodeIfReady() {
        if (isPrivacyAgreed() && isAllPermissionGranted()) {
            presenter.requestQrCode();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // The title is set only when a toolbar exists, and scan state is initialised only when
        // isPrivacyAgreed holds.
        if (toolbar != null) {
            hideTitleDivider();
            setTitleText(getString(2131821274), 0);
        }
        if (isPrivacyAgreed()) {
            presenter.initScanState();
        }
    }

    @Override
    public void onScanCancelled() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        // Margins are passed as plain numbers, while the refresh button size goes through dp2px:
        // 131 by 40 dp in landscape and 118 by 36 dp in portrait. Any other orientation value
        // leaves the layout untouched.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                VLog.i(TAG, "----------- 横屏适配 ----------");
                FunctionUtils.setViewMargins(ivLogo, 0, 0, 0, 0);
                FunctionUtils.setViewMargins(tvTitle, 20, 7, 20, 0);
                FunctionUtils.setViewMargins(layoutInvalid, 0, 40, 0, 0);
                FunctionUtils.setViewMargins(tvHint, 0, 16, 0, 0);
                FunctionUtils.setViewMargins(layoutQrCode, 0, 40, 0, 0);
                FunctionUtils.setViewMargins(btnSwitchLogin, 20, 0, 20, 34);
                FunctionUtils.setViewSize(btnRefresh, FunctionUtils.dp2px(131.0F), FunctionUtils.dp2px(40.0F));
                FunctionUtils.setViewMargins(layoutScanSuccess, 0, 70, 0, 0);
                FunctionUtils.setViewMargins(layoutAgreement, 0, 3, 0, 0);
                FunctionUtils.setViewMargins(layoutPrivacyCheck, 0, 0, 0, 0);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                VLog.i(TAG, "----------- 竖屏适配 ----------");
                FunctionUtils.setViewMargins(ivLogo, 0, 100, 0, 0);
                FunctionUtils.setViewMargins(tvTitle, 20, 16, 20, 0);
                FunctionUtils.setViewMargins(layoutInvalid, 0, 101, 0, 0);
                FunctionUtils.setViewMargins(tvHint, 0, 31, 0, 0);
                FunctionUtils.setViewMargins(layoutQrCode, 0, 101, 0, 0);
                FunctionUtils.setViewMargins(btnSwitchLogin, 20, 0, 20, 55);
                FunctionUtils.setViewSize(btnRefresh, FunctionUtils.dp2px(118.0F), FunctionUtils.dp2px(36.0F));
                FunctionUtils.setViewMargins(layoutScanSuccess, 0, 100, 0, 0);
                FunctionUtils.setViewMargins(layoutAgreement, 0, 47, 0, 0);
                FunctionUtils.setViewMargins(layoutPrivacyCheck, 0, 22, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.i(TAG, "------------onBackPressed---------");
        // Setting callbackState to 3 stops onDestroy from cancelling again, since it cancels only
        // while the state is 0; here the cancel is sent only when no login_type was passed in.
        callbackState = 3;
        VLog.d(TAG, "mLoginJumpType=" + loginType);
        if (TextUtils.isEmpty(loginType)) {
            AccountManagerHelper.getInstance().cancelLogin(0, callback);
        }
    }

    @Override
    public void onUserLogin3(int status, AccountInfo accountInfo) {
        VLog.i(TAG, "onUserLogin()");
        // Status -1 sets 1 (success) and -3 sets 2 (cancelled); any other status leaves
        // callbackState unchanged, so a later onDestroy may still cancel. The base handling runs
        // after the state is set.
        if (status == -1) {
            callbackState = 1;
            accountInfo.getAuthtoken();
            accountInfo.getId();
        } else if (status == -3) {
            callbackState = 2;
        }

        super.onUserLogin3(status, accountInfo);
    }

    @Override
    public void onPrivacyAgreed2() {
        // Runs the base consent steps, then requests a code and initialises scan state; the
        // checkbox listener calls this and then requests another code right after.
        super.onPrivacyAgreed2();
        presenter.requestQrCode();
        presenter.initScanState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        // With callbackState 0 and no login_type, the pending login is cancelled. Login state is
        // cleared whenever the consent flag is set but no account is logged in. The null check
        // covers a presenter that was never created because initViews did not run.
        if (callbackState == 0) {
            VLog.d(TAG, "mLoginJumpType=" + loginType);
            if (TextUtils.isEmpty(loginType)) {
                AccountManagerHelper.getInstance().cancelLogin(0, callback);
            }
        }
        if (PrivacyAgreementManager.getInstance().isAgreed() && !AccountManager2.getInstance().isLoggedIn()) {
            clearLoginState();
        }
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling pauses and pending requests are cancelled on every pause; onResume starts over
        // through refreshQrCodeIfReady.
        presenter.pausePolling();
        presenter.cancelPendingRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When offline, the network prompt is shown and its retry calls refreshQrCodeIfReady,
        // while its cancel does nothing. The lines below run in either case, so an offline resume
        // still attempts a refresh.
        if (!NetUtil.isNetworkAvailable(this)) {
            checkNetwork(false, new NetUtil.NetRetryCallback() {
                @Override
                public void onRetry() {
                    refreshQrCodeIfReady();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Value 2 makes the next code appear without the slide-in animation.
        scanState = STATE_SHOW_QRCODE;
        refreshQrCodeIfReady();
        // setChecked calls the listener from bindListeners only when the state changes, so a
        // consent flag changed while the screen was away replays the tick or untick path.
        cbAgree.setChecked(PrivacyAgreementManager.getInstance().isAgreed());
    }

    @Override
    public void finish() {
        super.finish();
        FunctionUtils.onActivityFinish(this);
    }

    @Override
    public void createQRCodeShow2(String qrcodeContent) {
        VLog.d(TAG, "createQRCodeShow()=" + qrcodeContent);
        // Empty or null content is ignored and the current view stays. Otherwise the code is drawn
        // first and scanState picks how it appears: after ticking the box (0) it slides in, and
        // after onResume (2) or the refresh button (1) showQRCodeInfoView2 shows it directly.
        if (TextUtils.isEmpty(qrcodeContent)) {
            return;
        }
        renderQrCode(qrcodeContent, ivQrCode);
        if (scanState == STATE_SHOW_SCAN_ANIMATION) {
            playShowScanAnimation();
        } else {
            showQRCodeInfoView2();
        }
    }

    @Override
    protected void onRightButtonClick2() {
        // Without consent only a toast appears; with consent, polling stops before the question
        // screen opens with the argument 6.
        if (!isPrivacyAgreed()) {
            showToast(getString(2131821824), 0);
            return;
        }
        presenter.stopPolling();
        QuestionForLoginActivity.startFromActivity(this, "6");
    }

    /**
     * 显示二维码信息界面
     */
    private void showQRCodeInfoView2() {
        VLog.i(TAG, "------ showQRCodeInfoView() ------");
        // Unlike showPrivacyCheckView2, this leaves the privacy check and agreement layouts as
        // they are.
        layoutInvalid.setVisibility(View.GONE);
        layoutQrCode.setVisibility(View.VISIBLE);
        layoutScanSuccess.setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * 显示二维码过期信息界面
     */
    @Override
    public void showQRCodeInvalidView2() {
        VLog.i(TAG, "------ showQRCodeInvalidView() ------");
        layoutQrCode.setVisibility(View.GONE);
        layoutScanSuccess.setVisibility(View.GONE);
        // The agreement layout is hidden only while this screen's consent flag is unset, and the
        // user agreement line then appears only if isPrivacyAgreed holds; the switch button is
        // made visible in every case.
        if (!PrivacyAgreementManager.getInstance().isAgreed()) {
            layoutAgreement.setVisibility(View.GONE);
            if (isPrivacyAgreed()) {
                tvUserAgreement.setVisibility(View.VISIBLE);
            }
        }
        layoutPrivacyCheck.setVisibility(View.GONE);
        btnSwitchLogin.setVisibility(View.VISIBLE);
        layoutInvalid.setVisibility(View.VISIBLE);
        hideLoading();
    }

    /**
     * 显示扫码成功信息界面
     */
    @Override
    public void showScanSuccessView2(String avatar, String nickName) {
        VLog.i(TAG, "------ showScanSuccessView() ------");
        layoutQrCode.setVisibility(View.GONE);
        layoutScanSuccess.setVisibility(View.VISIBLE);
        layoutAgreement.setVisibility(View.GONE);
        tvUserAgreement.setVisibility(View.GONE);
        btnSwitchLogin.setVisibility(View.GONE);
        hideLoading();
        // The avatar and nickname are applied only when non-empty, so a blank value leaves
        // whatever the views showed before.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(BaseLib.getContext()).load(avatar).dontAnimate().into(ivAvatar);
        }
        if (!TextUtils.isEmpty(nickName)) {
            tvScanSuccessName.setText(nickName);
        }
    }

    /**
     * 显示隐私勾选界面，隐藏二维码信息
     */
    private void showPrivacyCheckView2() {
        VLog.i(TAG, "------ showPrivacyCheckView() ------");
        layoutPrivacyCheck.setVisibility(View.VISIBLE);
        layoutInvalid.setVisibility(View.GONE);
        layoutQrCode.setVisibility(View.GONE);
        layoutScanSuccess.setVisibility(View.GONE);
        layoutAgreement.setVisibility(View.VISIBLE);
    }

    @Override
    public void turnLoginSuccess4(AccountInfoEx accountInfoEx) {
        VLog.i(TAG, "turnLoginSuccess() enter ");
        // A null result is ignored and callbackState stays 0. Otherwise the consent flag is reset,
        // the account is saved and callbackState is set to 1, so onDestroy will not cancel. This
        // activity registers for the login callback before performLogin runs, and the session is
        // cleared afterwards.
        if (accountInfoEx == null) {
            return;
        }
        PrivacyAgreementManager.getInstance().setAgreed(false);
        AccountInfoUtils.saveAccountInfo(accountInfoEx);
        callbackState = 1;
        accountInfoEx.getId();


        accountInfoEx.getAuthtoken();
        AccountManagerHelper.getInstance().saveVivoToken("", accountInfoEx.getVivotoken());
        AccountManagerHelper.getInstance().registerLoginCallback(this);
        AccountManagerHelper.getInstance().performLogin(PadScanLoginActivity.class.getSimpleName(), -1, accountInfoEx, callback, accountCallback, authCallback, false);
        AccountSessionManager.getInstance().clearSession();
    }
}
