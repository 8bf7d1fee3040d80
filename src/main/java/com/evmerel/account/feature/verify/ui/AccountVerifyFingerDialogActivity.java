/*
 * Shows a bottom-anchored dialog activity that verifies the user by fingerprint and returns to the
 * caller through an activity result. start packs the caller's arguments into extras and launches
 * this screen for a result. onBeforeToolbarSetup reads the extras back, picks the tip and title
 * texts by verify type, and wires the close and switch buttons. It also builds an
 * AccountVerifyFingerDialogPresenter that holds this activity, a fingerprint manager reporting to
 * the presenter, a reporter and a navigate helper. Authentication starts in onResume and is
 * cancelled in onStop, which also finishes the screen, or when a matching StatusResult arrives on
 * the EventBus.
 */
package com.evmerel.account.feature.verify.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.base.libwrapper.WrapperSingleton;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.verify.presenter.AccountVerifyFingerDialogPresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;

import app.switchui.CommonUtils;

import account.identify.StatusResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import fingerprint.FingerprintAccountManager;

import account.verify.listeners.FingerDialogCancelListener;
import account.verify.listeners.FingerDialogCloseListener;
import account.verify.listeners.FingerDialogLayoutListener;

import app.report.ReportHelper;

/**
 * 指纹弹框验证界面
 */
public class AccountVerifyFingerDialogActivity extends BaseLoginActivity {
    private static final String TAG = "AccountVerifyFingerDialogActivity";
    public static final int DEFAULT_VERIFY_TYPE = 0;

    public int verifyType = 0;
    /**
     * Filled from the "verifyType" extra and defaulting to 0. It chooses the tip text: 1 uses the
     * token message, 3 uses a logout tip, and 11 or 12 show the caller's own title and content.
     */
    public int verifyTypeValue = 0;

    public AccountVerifyFingerDialogPresenter presenter;
    public String encryptAccount;
    //其他验证方式
    public String switchMethodText = "";
    public ImageView closeIcon;
    public ImageView fingerprintIcon;
    public TextView switchVerifyButton;
    public TextView tipsText;
    public TextView titleText;
    public TextView resultText;
    /** Failed fingerprint matches in a row; the presenter ends the verify after 5. */
    public int fingerVerifyErrorTimes;
    //是否在请求寻回手机锁屏密码接口中超时的逻辑并跳转过来
    public boolean logoutRequestFindPhoneTimeout;
    //校验弹框的标题
    public String verifyTips;
    //校验弹框的内容
    public String verifyContent;

    @Override
    public final void applyTheme() {
        super.applyTheme();
        setTheme(R.style.Theme_Account_DialogTheme);
    }

    public static void onTextChanged(CharSequence text, int start, int count, boolean changed) {
    }

    /**
     * @param activity                     发起验证的页面
     * @param requestCode                  接收onActivityResult回调的requestCode
     * @param verifyType                   验证类型
     * @param logoutRequestFindPhoneTimeout 是否在请求寻回手机锁屏密码接口中超时
     * @param switchMethodText             其他验证方式的文案，不传代表不显示其他验证方式
     * @param encryptAccount               加密的账号信息
     */
    public static void start(AccountVerifyActivity activity, int requestCode, int verifyType, boolean logoutRequestFindPhoneTimeout,
                             String switchMethodText, String encryptAccount, String verifyTips, String verifyContent) {
        // Any exception while building or launching the intent is only logged, so in that case the
        // dialog never opens.
        try {
            Intent intent = new Intent(activity, AccountVerifyFingerDialogActivity.class);
            intent.putExtra("verifyType", verifyType);
            intent.putExtra("switchMethodText", switchMethodText);
            intent.putExtra("encryptAccount", encryptAccount);
            intent.putExtra("logoutRequestFindPhoneTimeout", logoutRequestFindPhoneTimeout);
            intent.putExtra("verifytips", verifyTips);
            intent.putExtra("verifyContent", verifyContent);
            activity.startActivityForResult(intent, requestCode);
            // Slides in from the bottom, which matches the bottom gravity set in
            // onBeforeToolbarSetup and the slide-out in finish.
            activity.overridePendingTransition(R.anim.push_bottom_in, 0);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls below.
        setContentView(R.layout.account_verify_finger_dialog_activity);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra gives DEFAULT_VERIFY_TYPE 0, which matches no branch below, so
                // tipsText keeps its layout text.
                verifyTypeValue = intent.getIntExtra("verifyType", DEFAULT_VERIFY_TYPE);
                switchMethodText = intent.getStringExtra("switchMethodText");
                encryptAccount = intent.getStringExtra("encryptAccount");
                logoutRequestFindPhoneTimeout = intent.getBooleanExtra("logoutRequestFindPhoneTimeout", false);
                verifyTips = intent.getStringExtra("verifytips");
                verifyContent = intent.getStringExtra("verifyContent");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // Touching outside the dialog does not close it.
        setFinishOnTouchOutside(false);
        // Registration lets dismiss(StatusResult) receive events, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
        FunctionUtils.setDialogDim(this);
        RelativeLayout background = (RelativeLayout) findViewById(R.id.fingerprint_dialog_background);
        closeIcon = (ImageView) findViewById(R.id.iv_fingerprint_close);
        tipsText = (TextView) findViewById(R.id.tv_finger_tips);
        titleText = (TextView) findViewById(R.id.fingerprint_dialog_title);

        String accountDisplayName = BBKAccountManager.getInstance().getDisplayAccount();
        if (verifyTypeValue == 1) {
            // The encrypted account from the caller wins when it is non-empty; otherwise the
            // manager's display account fills the message together with the brand.
            tipsText.setText(getString(R.string.token_bio_dialog_msg, DeviceInfo.brand, !TextUtils.isEmpty(encryptAccount) ? encryptAccount : accountDisplayName));
        } else if (verifyTypeValue == 3) {
            // When the find-phone request timed out, the tip names the display account; otherwise
            // a fixed logout tip is shown.
            if (logoutRequestFindPhoneTimeout) {
                tipsText.setText(getString(R.string.verify_identify_finger_tips, BBKAccountManager.getInstance().getDisplayAccount()));
            } else {
                tipsText.setText(getString(R.string.logout_dialog_finger_tips));
            }
        } else if (verifyTypeValue == 11 || verifyTypeValue == 12) {
            tipsText.setText(verifyContent);
            titleText.setText(verifyTips);
        }
        resultText = (TextView) findViewById(R.id.tv_finger_result);
        fingerprintIcon = (ImageView) findViewById(R.id.iv_finger_dialog_icon);
        switchVerifyButton = (TextView) findViewById(R.id.tv_switch_verify_btn);
        //隐藏指纹图标
        if (DeviceInfo.isUpScreenFingerprint2()) {
            // INVISIBLE rather than GONE, so the icon still takes its space in the layout.
            fingerprintIcon.setVisibility(View.INVISIBLE);
        }
        closeIcon.setOnClickListener(new FingerDialogCancelListener(this));

        //MVP
        presenter = new AccountVerifyFingerDialogPresenter();
        // The activity is set first because NavigateHelper below takes presenter.activity as its
        // Context.
        presenter.activity = this;
        presenter.fingerVerifier = new FingerprintAccountManager();
        // Fingerprint callbacks go to the presenter, not to this activity.
        presenter.fingerVerifier.setListener(presenter);
        presenter.verifyReporter = new ReportHelper();
        presenter.verifyHelper = new NavigateHelper((Context) presenter.activity, presenter);
        presenter.verifyHelper.registerNavigateReceiver();

        if ("com.kaixinkan.ugc.video".equals(loginPkgName)) {
            WrapperSingleton.getInstance();
        }

        // Adds the layout listener only when DeviceInfo.isUpScreenFingerprint2() is true.
        setTotalLayoutHeight();
        // A null or empty switchMethodText hides the switch button completely (GONE).
        if (!TextUtils.isEmpty(switchMethodText)) {
            switchVerifyButton.setText(switchMethodText);
            switchVerifyButton.setOnClickListener(new FingerDialogCloseListener(this));
        } else {
            switchVerifyButton.setVisibility(View.GONE);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Anchors the dialog window to the bottom of the screen with a vertical offset of 0.
        params.gravity = Gravity.BOTTOM;
        params.y = FunctionUtils.dp2px(BaseLib.getContext(), 0.0F);
        getWindow().setAttributes(params);
        if (isAllPermissionGranted()) {
            // The superclass hook runs only when isAllPermissionGranted() is true.
            super.onCancel2();
        }

    }

    /**
     * 设置主布局高度
     */
    private void setTotalLayoutHeight() {
        CommonUtils.logByMode(TAG, "setTotalLayoutHeight(), isUpScreenFingerprint()=" + DeviceInfo.isUpScreenFingerprint2());
        if (DeviceInfo.isUpScreenFingerprint2()) {
            final View view = findViewById(R.id.view_line);
            if (view != null) {
                ViewTreeObserver vto = view.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new FingerDialogLayoutListener(this, view));
            }
        }
    }

    @Subscribe
    public void dismiss(StatusResult result) {
        // Only a StatusResult whose message equals this class's fully qualified name cancels
        // verification; other posts are ignored.
        if (getClass().getName().equals(result.message)) {
            presenter.cancelFingerVerify();
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Plays the slide-out animation for every finish, including the one from onStop.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logByMode(TAG, "-------onDestroy()--------");
        // Matches the register call in onBeforeToolbarSetup.
        EventBus.getDefault().unregister(this);
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AccountVerifyFingerDialogPresenter presenter = this.presenter;
        VLog.i("AccountVerifyFingerDialogPresenter", "startFingerVerify()");
        try {
            // Authentication restarts on every resume. A failure is only logged, under the
            // presenter's tag.
            presenter.fingerVerifier.startAuthenticate();
        } catch (Exception e) {
            VLog.e("AccountVerifyFingerDialogPresenter", "", e);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        CommonUtils.logByMode(TAG, "-------onStop()--------");
        // Leaving the foreground cancels the sensor and ends the dialog, so this instance never
        // resumes authentication after a stop.
        presenter.cancelFingerVerify();
        finish();
    }
}
