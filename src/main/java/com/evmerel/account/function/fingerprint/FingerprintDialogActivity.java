/*
 * Shows a fingerprint verification dialog as an activity anchored to the bottom of the screen.
 * startForResult launches it with a fromType code. onBeforeToolbarSetup reads that code and the
 * optional dialog_title and dialog_msg extras, picks the title and tip texts, and wires a
 * FingerprintDialogPresenter to a FingerprintAccountManager, a ReportHelper and a NavigateHelper.
 * Authentication starts in each onResume, and onStop cancels it and finishes the activity, so the
 * dialog does not outlive a stop. onCancel2 and the lifecycle methods use presenter without a null
 * check, so it must be built first.
 */
package com.evmerel.account.function.fingerprint;

import app.helper.SystemUtils2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import app.login.fingerprint.BackgroundLayoutListener;
import app.login.fingerprint.CancelClickListener;
import app.login.fingerprint.FingerprintDialogPresenter;
import app.login.fingerprint.ResultClickListener;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.LockScreenCheckHelper;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.base.libwrapper.WrapperSingleton;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import fingerprint.FingerprintAccountManager;

import java.util.HashMap;

public class FingerprintDialogActivity extends BaseLoginActivity {

    public static final int DEFAULT_VALUE = 0;
    public int state = 0;
    /**
     * Launch code that selects the texts and whether the system-password option is offered. It
     * becomes null if the intent has no "fromType" extra.
     */
    public String fromType = "";
    /**
     * Used only when fromType is "7"; when empty or missing, the title falls back to the default
     * verify string.
     */
    public String dialogTitle = "";
    public String dialogMsg = "";

    public ImageView closeButton;
    public TextView tipsTextView;
    public TextView titleTextView;
    public ImageView iconImageView;
    public TextView verifyTextView;
    public FingerprintDialogPresenter presenter;
    /**
     * Used here only to ask whether system-password verification is supported for fromType "4" and
     * "5".
     */
    public LockScreenCheckHelper fingerprintHelper;

    /**
     * A failure to launch is caught and logged, so the caller's activity is never started and gets
     * no result.
     */
    public static void startForResult(BaseLoginActivity activity, int requestCode, String str) {
        try {
            Intent intent = new Intent(activity, FingerprintDialogActivity.class);
            intent.putExtra("fromType", str);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VLog.e("FingerprintDialogActivity", "", e);
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        // The theme is set before setContentView so the dialog theme applies to the inflated
        // layout.
        setTheme(R.style.Theme_Account_DialogTheme);
        setContentView(R.layout.fingerprint_dialog_activity);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Each comparison below is written as constant.equals(fromType), so a null
                // fromType matches no branch and the layout's default texts stay.
                fromType = intent.getStringExtra("fromType");
                dialogTitle = intent.getStringExtra("dialog_title");
                dialogMsg = intent.getStringExtra("dialog_msg");
            }
        } catch (Exception e) {
            VLog.e("FingerprintDialogActivity", "", e);
        }

        // Touching outside does not close the dialog, so it ends only through its own controls or
        // through onStop.
        setFinishOnTouchOutside(false);
        FunctionUtils.setDialogDim(this);
        RelativeLayout foregroundView = (RelativeLayout) findViewById(R.id.fingerprint_dialog_background);
        closeButton = (ImageView) findViewById(R.id.iv_fingerprint_close);
        tipsTextView = (TextView) findViewById(R.id.tv_finger_tips);
        tipsTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleTextView = (TextView) findViewById(R.id.fingerprint_dialog_title);
        iconImageView = (ImageView) findViewById(R.id.iv_finger_dialog_icon);
        verifyTextView = (TextView) findViewById(R.id.pwb_verify);
        titleTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        verifyTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        fingerprintHelper = new LockScreenCheckHelper();
        // The system-password text is shown only for fromType "4" or "5", and only when system
        // passwords are supported; otherwise it keeps the visibility set in the layout.
        if ("4".equals(fromType) || "5".equals(fromType)) {
            if (fingerprintHelper.isSupportSystemPwd()) {
                verifyTextView.setVisibility(View.VISIBLE);
            }
        }

        // fromType holds one value, so at most one of these branches runs. "3" changes only the
        // title, and the tips keep their layout text. Codes with no branch leave both texts as
        // laid out.
        if ("3".equals(fromType)) {
            titleTextView.setText(R.string.finger_dialog_close_title);
        }
        if ("2".equals(fromType)) {
            titleTextView.setText(R.string.finger_dialog_title);
            tipsTextView.setText(R.string.finger_open_guide_title);
        }
        if ("4".equals(fromType)) {
            titleTextView.setText(R.string.finger_verify);
            tipsTextView.setText(R.string.finger_verify_vivo_data_tips);
        }
        if ("5".equals(fromType)) {
            titleTextView.setText(R.string.finger_verify);
            tipsTextView.setText(R.string.finger_verify_cloud_data_tips);
        }

        if ("6".equals(fromType)) {
            titleTextView.setText(R.string.find_pwd_finger_guide_title);
            tipsTextView.setText(R.string.find_pwd_finger_guide_tips);
        }
        // For "7", caller-supplied text wins over the defaults. For example, dialog_title "" shows
        // R.string.finger_verify, while a non-empty dialog_msg replaces the default tips.
        if ("7".equals(fromType)) {
            if(!TextUtils.isEmpty(dialogTitle)) {
                titleTextView.setText(dialogTitle);
            } else {
                titleTextView.setText(R.string.finger_verify);
            }
            if(!TextUtils.isEmpty(dialogMsg)) {
                tipsTextView.setText(dialogMsg);
            } else {
                tipsTextView.setText(R.string.finger_dialog_tips);
            }
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift on
        // up-screen fingerprint devices.
        if (DeviceInfo.isUpScreenFingerprint2()) {
            iconImageView.setVisibility(View.INVISIBLE);
        }

        closeButton.setOnClickListener(new CancelClickListener(this));
        // Presenter parts are wired by hand in this order. initOpticalFingerprint's listener
        // records the sensor type in DeviceInfo.
        FingerprintDialogPresenter fingerprintDialogPresenter = new FingerprintDialogPresenter();
        fingerprintDialogPresenter.activity = this;
        FingerprintAccountManager fingerprintAccountManager = new FingerprintAccountManager();
        fingerprintDialogPresenter.fingerprintManager = fingerprintAccountManager;
        fingerprintAccountManager.initOpticalFingerprint(new SystemUtils2());
        fingerprintAccountManager.setListener(fingerprintDialogPresenter);
        fingerprintDialogPresenter.reportSender = new ReportHelper();
        fingerprintDialogPresenter.helper = new NavigateHelper(this, fingerprintDialogPresenter);
        fingerprintDialogPresenter.helper.registerNavigateReceiver();
        presenter = fingerprintDialogPresenter;
        if ("com.kaixinkan.ugc.video".equals(loginPkgName)) {
            WrapperSingleton.getInstance().getClass();
        }
        if (DeviceInfo.isUpScreenFingerprint2()) {
            View lineView = findViewById(R.id.view_line);
            // view_line may be missing from the layout, in which case no layout listener is
            // attached.
            if (lineView != null) {
                BackgroundLayoutListener backgroundLayoutListener =
                        new BackgroundLayoutListener(this, lineView);
                // 用于监听布局发生变化，并执行相应的布局处理逻辑
                lineView.getViewTreeObserver().addOnGlobalLayoutListener(backgroundLayoutListener);
            }

        }
        verifyTextView.setOnClickListener(new ResultClickListener(this));
        // The window attributes are edited and then set back. Gravity BOTTOM with a 0 dp y offset
        // pins the dialog to the bottom edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = FunctionUtils.dp2px(BaseLib.getContext(), 0.0F);
        getWindow().setAttributes(layoutParams);
        // The show report in onCancel2 runs from here only when every permission is already
        // granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        FingerprintDialogPresenter fingerprintDialogPresenter = presenter;
        String verifyData = fromType;
        if (fingerprintDialogPresenter.activity != null) {
            if ("3".equals(verifyData)) {
                HashMap<String, String> params = fingerprintDialogPresenter.activity.getCommonParams();
                ReportSingleton.getInstance().getClass();
                // 安全中心指纹校验弹窗出现的情况(并上报)
                fingerprintDialogPresenter.reportSender.getClass();
                ReportHelper.reportTraceEvent(true, ReportConstants.SAFE_CENTER_FINGER_VERIFY_DIALOG_SHOW,
                        params);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logByMode("FingerprintDialogActivity", "-------onDestroy()--------");
        // Runs after the base class has done its own teardown and passes this activity to the
        // presenter.
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onResume() {
        // Authentication restarts on every resume. An exception from startAuthenticate is logged
        // but not rethrown, so the dialog stays up with no sensor request running.
        super.onResume();
        FingerprintDialogPresenter fingerprintDialogPresenter = presenter;
        VLog.i("FingerprintDialogPresenter", "startFingerVerify()");
        try {
            fingerprintDialogPresenter.fingerprintManager.startAuthenticate();
        } catch (Exception e) {
            VLog.e("FingerprintDialogPresenter", "", e);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        CommonUtils.logByMode("FingerprintDialogActivity", "-------onStop()--------");
        // Cancels verification before finish(), so any stop ends the dialog and a later return
        // cannot resume it.
        presenter.cancelFingerVerify();
        finish();
    }
}
