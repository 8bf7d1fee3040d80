/*
 * Guides the user through turning on fingerprint login. A tap on the icon or the tip text, or a
 * resume of the screen, starts verification through FingerprintGuidePresenterImpl, and the
 * presenter answers through the FingerprintGuideView callbacks. fingerLocked and errorTimes carry
 * lockout state between those callbacks. A permanent lockout stores today's date in preferences,
 * and a temporary lockout shows a count of 60 and asks the presenter for a countdown. onResume
 * finishes at once when the package is not supported; otherwise it restores the tips unless locked
 * and restarts verification. Exits report "1" for the right button, "2" for navigating back and
 * "3" for the back key.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.FingerprintGuideView;
import com.evmerel.account.presenter.FingerprintGuidePresenterImpl;
import com.evmerel.account.utils.AreaCodeUtils;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Calendar;

/**
 * 指纹登录
 */
public class FingerprintLoginGuideActivity extends BaseWhiteActivity implements FingerprintGuideView {
    private static final String TAG = "FingerprintLoginGuideActivity";
    protected VCheckBox noNoticeCheckBox = null;
    /**
     * Set true by the lockout handlers and cleared by onPause and by non-lockout errors. While it
     * is true, onResume leaves the lockout message in place instead of resetting the tips.
     */
    protected boolean fingerLocked = false;
    protected TextView tipsText;
    protected ImageView fingerprintIcon;
    /**
     * Set by refreshTips to the count it receives, cleared by resetTips and onFingerLimitReset,
     * and passed to startCountdown.
     */
    protected int errorTimes = 0;
    protected FingerprintGuidePresenterImpl presenter;


    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                //登陆平台的包名
                loginPkgName = intent.getStringExtra("loginpkgName");
                fromDetail = intent.getStringExtra("fromDetail");
                intent.getBooleanExtra("if_jump_to_acount_center_activity", false);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }


    private void initView() {
        TextView titleTextView = findViewById(R.id.finger_print_setting_title_tv);
        FunctionUtils.setTextWeight(titleTextView, 60);
        fingerprintIcon = findViewById(R.id.fingerprint_icon_iv);
        FunctionUtils.setImageStyle(fingerprintIcon,0);
        tipsText = (TextView) findViewById(R.id.fingerprint_tips_tv);
        TextView faceIdDescribeText = (TextView) (findViewById(R.id.faceid_describe_tv));
        faceIdDescribeText.setText(R.string.faceid_describe);
        presenter = new FingerprintGuidePresenterImpl(this);
        noNoticeCheckBox = (VCheckBox) findViewById(R.id.not_notice_check_box);
        noNoticeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved under "sp_not_notice_fingerprint_guide" and also handed to
                // the presenter.
                PreferenceUtils.putBoolean(BaseLib.getContext(), "sp_not_notice_fingerprint_guide", isChecked);
                presenter.setNotNotice(isChecked);
            }
        });
        // The tip text and the icon trigger the same start-and-report action. The icon can be
        // disabled during verification or lockout, but the tip text stays clickable.
        tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startVerify();
                presenter.reportIconClick();
            }
        });

        fingerprintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startVerify();
                presenter.reportIconClick();
            }
        });
    }



    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.layout_fingerprint_login_guide);
        FunctionUtils.initActivityWindow(this);
        readIntentExtras();
        initView();
        // Without permissions, onPermissionGranted reaches the presenter only when
        // onAllPermissionGranted2 is called later.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        VToolbar toolbar = toolbarView;
        if (toolbar != null) {
            // The app-name string is a format filled with the device product name.
            toolbar.setTitle(String.format(getResources().getString(com.vivo.warnsdk.R.string.app_name), DeviceUtils.getProductName()));
            setTitleText(getString(R.string.current_fingerprint_login), R.color.tips_color);
        }
    }

    @Override
    protected void onRightButtonClick2() {
        presenter.reportExit("1");
        finish();
    }


    @Override
    public void onFingerRetry() {
        presenter.retryVerify();
    }

    @Override
    public void onResetTips() {
        resetTips();
    }

    @Override
    public void onFingerOpenSuccess() {
        presenter.reportOpenResult(true, "");
        showToast(R.string.fingerprint_open_success, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onFingerVerifyFailed() {
        VLog.i(TAG, "--------onFingerVerifyFailed()--------");
        // A failure shows the red retry tip, restarts verification on non-under-screen devices,
        // and reports failure reason "1".
        tipsText.setText(R.string.fingerprint_revert_tips);
        tipsText.setTextColor(this.getResources().getColor(R.color.errorColor));
        restartFingerVerify();
        presenter.reportOpenResult(false, "1");
    }

    @Override
    public void onFingerLockedByTime() {
        tipsText.setText(R.string.finger_locked_by_time);
        tipsText.setTextColor(getResources().getColor(R.color.tip_text_color));
        tipsText.setVisibility(View.VISIBLE);
        fingerprintIcon.setVisibility(View.VISIBLE);
        // The icon stays visible but cannot be tapped while locked.
        fingerprintIcon.setClickable(false);
        fingerLocked = true;
        saveFingerTime();

    }

    /**
     * 保存指纹锁定的日期
     */
    private void saveFingerTime() {
        VLog.i(TAG, "setFingerLimitTime()");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added. Month and day are not zero-padded, so the
        // stored string has the form year_month_day.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String fingerTime = year + "_" + month + "_" + day;
        VLog.d(TAG, "fingerTime(),fingerTime=" + fingerTime);
        // This overload is called without a Context, unlike the checkbox preference write.
        PreferenceUtils.putString("sp_finger_time", fingerTime);
    }

    @Override
    protected void onNavigateBack() {
        presenter.reportExit("2");
        finish();
    }

    @Override
    public void refreshTips(int times) {
        VLog.d(TAG, "refreshTips: " + times);
        errorTimes = times;
        tipsText.setText(String.format(getString(R.string.fingerprint_limit_text), String.valueOf(times)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit is reported after the base class has handled the back key.
        presenter.reportExit("3");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VLog.i(TAG, "------onPause-------------");
        // On under-screen sensors, pausing hides the tip and icon and does not cancel
        // verification. On other devices verification is cancelled. Both paths then notify the
        // presenter and clear fingerLocked.
        if (DeviceUtils.isUnderScreenFingerprint()) {
            //屏下指纹情况下隐藏提示文字和图标
            tipsText.setVisibility(View.GONE);
            fingerprintIcon.setVisibility(View.GONE);
        } else {
            if (presenter != null){
                presenter.cancelVerify();
            }
        }
        if (presenter != null){
            presenter.onViewPause();
        }
        fingerLocked = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.i(TAG, "--------onResume()--------");
        // Only support state 0 keeps the screen open, and any other state finishes it before
        // verification is touched.
        if (!isFingerprintSupported()) {
            VLog.d(TAG, "-------no fingerprint ,finish guide activity---------");
            finish();
            return;
        }
        if (!fingerLocked) {
            resetTips();
        }
        // This runs after the tips are reset, so the restart sees the icon in its reset state and
        // then disables it.
        restartFingerVerify();
    }

    /**
     * 重新执行指纹验证开启
     */
    private void restartFingerVerify() {
        VLog.i(TAG, "--------backFingerprintStartVerify()--------");
        // On under-screen sensors nothing is started here, and the icon's clickability is left
        // unchanged.
        if (!DeviceUtils.isUnderScreenFingerprint()) {
            fingerprintIcon.setClickable(false);
            presenter.startVerify();
        }
    }

    @Override
    public void onFingerVerifyError(int errorCode, CharSequence errString) {
        VLog.i(TAG, "--------onFingerVerifyError()--------errMsgId=" + errorCode + "，errString=" + errString);
        handleVerifyError(errorCode);
    }

    /**
     * 根据 指纹验证错误代码，做响应处理
     */
    public void handleVerifyError(int errorCode) {
        VLog.i(TAG, "--------doFingerVerifyError()--------" + errorCode);
        // A permanent lockout records the date and shows the locked message. A temporary lockout
        // shows the countdown. Other codes only clear fingerLocked and leave the current tip text
        // as it is.
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
            // 永久锁定
            onFingerLockedByTime();
        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            // 临时锁定，开始倒计时
            onFingerLockedCountdown();
        } else {
            fingerLocked = false;
        }
        VLog.i(TAG, "--------doFingerVerifyError()--------" + fingerLocked);
    }

    /**
     * 恢复指纹提示
     */
    public void resetTips() {
        tipsText.setText(R.string.fingerprint_tips);
        tipsText.setTextColor(getResources().getColor(R.color.color_light_FF_69));
        tipsText.setVisibility(View.VISIBLE);
        fingerprintIcon.setVisibility(View.VISIBLE);
        fingerprintIcon.setClickable(true);
        // Clearing the count here means a later countdown starts from 0 unless refreshTips has set
        // it again.
        errorTimes = 0;
    }

    /**
     * 判断是否支持指纹引导
     */
    public boolean isFingerprintSupported() {
        int isSupport = AreaCodeUtils.getFingerprintSupportState(loginPkgName);
        VLog.d(TAG, "isSupportFingerprintGuide(),isSupport=" + isSupport);
        // Only state 0 counts as supported, and every other value returns false.
        return isSupport == 0 ? true : false;
    }

    @Override
    public void onFingerOpenFailed(int stat, String msg) {
        VLog.i(TAG, "onFingerOpenFailed(), stat=" + stat + ",msg=" + msg);
        showToast(msg, Toast.LENGTH_SHORT);
        // Cancelling before starting again gives a fresh verification session. Under-screen
        // devices are not restarted here.
        if (!DeviceUtils.isUnderScreenFingerprint()) {
            presenter.cancelVerify();
            presenter.startVerify();
        }
    }

    @Override
    public void onFingerLockedCountdown() {
        // The tip starts at 60. refreshTips rewrites the same format string with each count it
        // receives.
        tipsText.setText(String.format(getString(R.string.fingerprint_limit_text), String.valueOf(60)));
        tipsText.setTextColor(getResources().getColor(R.color.tip_text_color));
        tipsText.setVisibility(View.VISIBLE);
        fingerprintIcon.setVisibility(View.VISIBLE);
        fingerprintIcon.setClickable(false);
        fingerLocked = true;
        // The current errorTimes is passed so the presenter knows the count this screen is
        // holding.
        presenter.startCountdown(errorTimes);
    }


    @Override
    public void onFingerLimitReset() {
        errorTimes = 0;
    }



    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPermissionGranted();
    }

    @Override
    public Activity getActivity() {
        // Exposes the activity to the presenter through the view interface.
        return this;
    }
}
