/*
 * Shows a guide screen that asks the user to turn on fingerprint login, and drives a
 * FingerprintGuidePresenter that owns the fingerprint manager, reporter and retry timer. Setup
 * wires the presenter to this activity and to the click listeners. Each onResume re-checks support
 * and, unless DeviceInfo.isUpScreenFingerprint2() is true, starts verification; onPause cancels
 * that verification along with any running countdown. Verification errors come back through
 * handleFingerVerifyError, which switches the tips text between the normal prompt, a lockout
 * notice and a retry countdown, and fingerBlocked records the blocked state. Close paths report a
 * type through the presenter before finishing.
 */
package com.evmerel.account.feature.login.ui;

import android.view.View;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.ui.listeners.FingerprintOpenClickListener;
import app.ui.listeners.FingerprintSwitchListener;
import app.ui.listeners.FingerprintVerifyClickListener;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.login.presenter.FingerprintGuidePresenter;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.ic.VLog;

import fingerprint.FingerprintAccountManager;
import fingerprint.AvatarConfig;

import app.account.ui.BaseDialogActivity;
import account.login.BaseLoginActivity;
import app.account.ui.FingerprintGuideClickListener;

import app.switchui.CommonUtils;

import java.util.Calendar;
import java.util.HashMap;

import menu.MenuItemView;

import toolbar.ToolbarUtils;

/**
 * Guide page that offers turning on fingerprint login. It finishes itself whenever fingerprint
 * login is unsupported for loginPkgName. Each close path reports its own type: "1" the skip item, "2"
 * the toolbar's back arrow, "3" back.
 */
public class FingerprintLoginGuideActivity extends BaseLoginActivity {

    /**
     * Built and wired in onBeforeToolbarSetup; the later lifecycle methods and error handlers work
     * through it, and the presenter holds this activity as its view.
     */
    public FingerprintGuidePresenter presenter;
    public TextView tipsText; // 指纹提示文案，也用于锁定与重试提示
    public ImageView fingerprintOpenButton;    // 指纹开启按钮
    public boolean fingerBlocked = false; // 指纹已锁定或处于重试倒计时
    public int countdownSeconds = 0; // 重试倒计时秒数，不大于 0 时使用 60 秒

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.fingerprint_login_guide_activity);
        FunctionUtils.setScreenSecure(this);
        // Extras are read inside a try so a bad intent is logged instead of stopping setup; the
        // loginPkgName read here is what isFingerprintSupported checks on each resume.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginPkgName = intent.getStringExtra("loginpkgName");
                fromDetail = intent.getStringExtra("fromDetail");
                intent.getBooleanExtra("if_jump_to_acount_center_activity", false);
            }
        } catch (Exception e) {
            VLog.e("FingerprintLoginGuideActivity", "", e);
        }
        FontFamilyUtils.applyDefaultTextStyle((TextView) findViewById(R.id.tv_fingerprint_verify_title));
        fingerprintOpenButton = (ImageView) findViewById(R.id.iv_fingerprint_open_btn);
        FunctionUtils.setNightMode(0, this.fingerprintOpenButton);
        tipsText = (TextView) findViewById(R.id.tv_fingerprint_tips);
        ((TextView) findViewById(R.id.tv_fingerprint_verify_tips)).setText(R.string.finger_guide_content_new);
        // The presenter is assembled by hand: its view points back to this activity, it becomes
        // the fingerprint manager's listener, and it gets its own reporter, bio manager and
        // navigate helper.
        FingerprintGuidePresenter fingerprintGuidePresenter = new FingerprintGuidePresenter();
        // Starts with the countdown marked stopped and an empty challenge token.
        fingerprintGuidePresenter.countDownStopped = true;
        fingerprintGuidePresenter.challengeToken = "";
        fingerprintGuidePresenter.view = this;
        FingerprintAccountManager fingerprintAccountManager = new FingerprintAccountManager();
        fingerprintGuidePresenter.fingerprintManager = fingerprintAccountManager;
        AvatarConfig.FingerVerifyConfig fingerVerifyConfig = new AvatarConfig.FingerVerifyConfig();
        fingerVerifyConfig.title = ((Context) fingerprintGuidePresenter.target).getString(R.string.finger_open_guide_title);
        fingerprintAccountManager.showDialog(fingerVerifyConfig);
        // The presenter is set as the manager's listener after the dialog config is passed, so
        // fingerprint results are delivered to it.
        fingerprintAccountManager.setListener(fingerprintGuidePresenter);
        fingerprintGuidePresenter.reporter = new ReportHelper();
        fingerprintGuidePresenter.bioManager = new AccountBioManager();
        // The navigate helper takes the presenter as its callback, and its receiver is registered
        // straight away, so navigation broadcasts can reach the presenter while this page is
        // alive.
        fingerprintGuidePresenter.callbackHelper = new NavigateHelper((Context) fingerprintGuidePresenter.target, fingerprintGuidePresenter);
        fingerprintGuidePresenter.callbackHelper.registerNavigateReceiver();
        this.presenter = fingerprintGuidePresenter;
        ((VCheckBox) findViewById(R.id.fingerprint_verify_checkbox)).setOnCheckedChangeListener(new FingerprintSwitchListener(this));
        tipsText.setOnClickListener(new FingerprintVerifyClickListener(this));
        fingerprintOpenButton.setOnClickListener(new FingerprintOpenClickListener(this));
        // In PC mode the security tip is shown at once through showResultCode.
        if (FunctionUtils.isInPcMode(this)) {
            showResultCode(0, getString(R.string.security_tips));
        }
        // The page-in report is sent here only when permissions are already granted. Otherwise it
        // waits for a later onCancel2 call.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (this.toolbar != null) {
            // The app-name string is a format whose argument is DeviceInfo.brand.
            this.toolbar.setTitle(String.format(getResources().getString(R.string.app_name), DeviceInfo.brand));
            // The themed primary text colour is passed through TransformerAdaptationUtils; a
            // result of 0 falls back to R.color.textColorPrimary below.
            int systemPropertyColor = TransformerAdaptationUtils.getSystemPropertyColor(getColor(FunctionUtils.getThemeAttrResId(this, R.attr.accountPrimaryTextColor)));
            String string = getString(R.string.login_title_skip);
            if (this.toolbar != null) {
                this.toolbar.g(string);
                // Index 0 is the first toolbar item; when it is found it gets the chosen text
                // colour and a FingerprintGuideClickListener, and when it is missing neither is
                // set.
                MenuItemView findToolbarItem = ToolbarUtils.findToolbarItem(this.toolbar, 0);
                if (findToolbarItem != null) {
                    if (systemPropertyColor != 0) {
                        findToolbarItem.setTextColor(systemPropertyColor);
                    } else {
                        findToolbarItem.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
                    }
                    findToolbarItem.setOnClickListener(new FingerprintGuideClickListener(this));
                }
            }
            // The toolbar and its title are registered as top blur targets, so content scrolling
            // in the scroll view is blurred behind them.
            LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
            compositeBlurTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarTitleTarget(this.toolbar));
            LayoutUtils.bindScrollViewBlur((ScrollView) findViewById(R.id.scroll_layout), compositeBlurTarget);
        }
    }

    @Override
    public final void onNavigationClick() {
        // "1" marks a close through the skip item.
        this.presenter.reportCloseType("1");
        // The close type is reported before finish is called.
        finish();
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        FingerprintGuidePresenter fingerprintGuidePresenter = this.presenter;
        BaseDialogActivity baseDialogActivity = fingerprintGuidePresenter.view;
        // The page-in event is sent with the activity's common parameters only when the presenter
        // has a view.
        if (baseDialogActivity != null) {
            HashMap<String, String> params = baseDialogActivity.getCommonParams();
            ReportSingleton.getInstance().getClass();
            fingerprintGuidePresenter.reporter.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_GUIDE_PAGE_IN, params);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        this.presenter.reportCloseType("3");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.presenter.initViewIfPresent(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VLog.i("FingerprintLoginGuideActivity", "------onPause-------------");
        // When isUpScreenFingerprint2() is true, onResume starts no verification, so pausing only
        // hides the tips and the button; otherwise the running verification is cancelled so it
        // does not keep listening while the page is hidden.
        if (DeviceInfo.isUpScreenFingerprint2()) {
            this.tipsText.setVisibility(View.GONE);
            this.fingerprintOpenButton.setVisibility(View.GONE);
        } else {
            FingerprintGuidePresenter fingerprintGuidePresenter = this.presenter;
            if (fingerprintGuidePresenter != null) {
                fingerprintGuidePresenter.cancelFingerVerify();
            }
        }
        // Any retry countdown is cancelled and dropped, and fingerBlocked is cleared, so a lockout
        // or countdown shown before the pause does not survive it and onResume shows the normal
        // tips again.
        FingerprintGuidePresenter fingerprintGuidePresenter = this.presenter;
        if (fingerprintGuidePresenter != null) {
            CountDownTimer countDownTimer = fingerprintGuidePresenter.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                fingerprintGuidePresenter.countDownTimer = null;
            }
        }
        this.fingerBlocked = false;
    }

    // 自动触发指纹识别
    @Override
    public void onResume() {
        super.onResume();
        VLog.i("FingerprintLoginGuideActivity", "--------onResume()--------");
        // Support is checked on every resume, not only at creation; an unsupported package
        // finishes the page before any view work.
        if (!isFingerprintSupported()) {
            CommonUtils.logByMode("FingerprintLoginGuideActivity", "-------no fingerprint ,finish guide activity---------");
            finish();
            return;
        }
        // The normal prompt is shown only when no lockout or countdown is active, so a blocked
        // message is not overwritten.
        if (!this.fingerBlocked) {
            showFingerprintTips();
        }
        VLog.i("FingerprintLoginGuideActivity", "--------backFingerprintStartVerify()--------");
        if (!DeviceInfo.isUpScreenFingerprint2()) {
            // The open button is made unclickable while verification runs, which overrides the
            // clickable state that showFingerprintTips sets just above.
            this.fingerprintOpenButton.setClickable(false);
            this.presenter.startFingerVerify();
        }
    }

    public final void onFingerOpenFailed(int errCode, String msg) {
        VLog.i("FingerprintLoginGuideActivity", "onFingerOpenFailed(), stat=" + errCode + ",msg=" + msg);
        // The failure message is shown, then verification is cancelled and restarted so a fresh
        // attempt begins with one session; when isUpScreenFingerprint2() is true only the message
        // is shown.
        showResultCode(0, msg);
        if (!DeviceInfo.isUpScreenFingerprint2()) {
            this.presenter.cancelFingerVerify();
            this.presenter.startFingerVerify();
        }
    }

    public final void handleFingerVerifyError(int errCode) {
        DeviceCodeLogUtils.logInfo(errCode, "--------doFingerVerifyError()--------", "FingerprintLoginGuideActivity");
        // Error 9 switches to the lockout notice, error 7 starts the retry countdown, and any
        // other code only clears fingerBlocked without changing the tips text.
        if (errCode == 9) {
            showLockoutTips();
        } else if (errCode == 7) {
            startRetryCountdown();
        } else {
            this.fingerBlocked = false;
        }
        RhythmAnimationHelper.appendAndLog(new StringBuilder("--------doFingerVerifyError()--------"), this.fingerBlocked, "FingerprintLoginGuideActivity");
    }

    public final void showFingerprintTips() {
        this.tipsText.setText(R.string.finger_guide_tips);
        this.tipsText.setTextColor(getResources().getColor(R.color.textColorPrimary));
        this.tipsText.setVisibility(View.VISIBLE);
        this.fingerprintOpenButton.setVisibility(View.VISIBLE);
        this.fingerprintOpenButton.setClickable(true);
        // Resetting countdownSeconds to 0 makes the next startRetryCountdown fall back to 60
        // seconds.
        this.countdownSeconds = 0;
    }

    public final void showLockoutTips() {
        this.tipsText.setText(R.string.finger_lockout_tips);
        this.tipsText.setTextColor(getResources().getColor(R.color.text_color_FF0000));
        this.tipsText.setVisibility(View.VISIBLE);
        this.fingerprintOpenButton.setVisibility(View.VISIBLE);
        // The button stays visible but unclickable while locked out, and fingerBlocked keeps
        // onResume from replacing this text until onPause clears it.
        this.fingerprintOpenButton.setClickable(false);
        this.fingerBlocked = true;
        VLog.i("FingerprintLoginGuideActivity", "setFingerLimitTime()");
        // Calendar field 1 is YEAR, 2 is the zero-based MONTH (hence the +1) and 5 is
        // DAY_OF_MONTH, so the value has the form year_month_day, with month index 0 written as 1.
        // It is saved under sp_finger_time in the user preferences.
        Calendar instance = Calendar.getInstance();
        String fingerTime = instance.get(1) + "_" + (instance.get(2) + 1) + "_" + instance.get(5);
        CommonUtils.logByMode("FingerprintLoginGuideActivity", "fingerTime(),fingerTime=" + fingerTime);
        AccountPreferencesHelper.putUserString("sp_finger_time", fingerTime);
    }

    public final void startRetryCountdown() {
        TextView textView = this.tipsText;
        textView.setText(String.format(getString(R.string.finger_error_try_tips), String.valueOf(60)));
        this.tipsText.setTextColor(getResources().getColor(R.color.text_color_FF0000));
        this.tipsText.setVisibility(View.VISIBLE);
        this.fingerprintOpenButton.setVisibility(View.VISIBLE);
        this.fingerprintOpenButton.setClickable(false);
        this.fingerBlocked = true;
        FingerprintGuidePresenter fingerprintGuidePresenter = this.presenter;
        int requestedSeconds = countdownSeconds;
        fingerprintGuidePresenter.getClass();
        // A countdownSeconds of 0 or less means the default. With 0, seconds becomes 60 and the
        // timer runs for 60 * 1000 = 60000 ms; with 30 it runs for 30000 ms.
        int seconds = requestedSeconds > 0 ? requestedSeconds : 60;
        CountDownTimer countDownTimer = fingerprintGuidePresenter.countDownTimer;
        // Any existing timer is cancelled first, so the presenter never runs two countdowns at
        // once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            fingerprintGuidePresenter.countDownTimer = null;
        }
        // The timer is an inner class of the presenter, so it is bound to that presenter instance;
        // the presenter keeps the reference so onPause can cancel it.
        fingerprintGuidePresenter.countDownTimer = fingerprintGuidePresenter.new FingerprintCountDownTimer(seconds * 1000);
        fingerprintGuidePresenter.countDownTimer.start();
    }


    public final boolean isFingerprintSupported() {
        int checkFingerLoginSupport = FingerprintHelper.checkFingerLoginSupport(loginPkgName);
        ByteArrayUtilsKt.logPrefixedInt(checkFingerLoginSupport, "isSupportFingerprintGuide(),isSupport=", "FingerprintLoginGuideActivity");
        // Only code 0 means supported; every other value returned for loginPkgName counts as
        // unsupported.
        return checkFingerLoginSupport == 0;
    }

    @Override
    public final void onCancelClicked() {
        // "2" marks a close through the toolbar's back arrow.
        presenter.reportCloseType("2");
        finish();
    }
}
