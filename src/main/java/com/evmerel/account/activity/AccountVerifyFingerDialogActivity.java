/*
 * Shows a bottom-anchored fingerprint verification dialog whose tip text depends on the verify
 * type in the launching intent, and reports the outcome both as an activity result and through the
 * static pendingCallback. Callers launch it with start(); initContent reads the extras before
 * initViews builds the texts, and onResume starts sensing through FingerVerifyPresenter, which
 * reports back through onFingerVerifySuccess2, onFingerVerifyFailed2 or onFingerVerifyError2. Each
 * path that produces a result goes through notifyVerifyResult, which fires the callback at most
 * once and then clears it. Going to the background (onStop) or a matching
 * DismissVerifyDialogActivityEvent cancels sensing, and onStop also closes the dialog.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.hardware.fingerprint.FingerprintVerifier;
import com.evmerel.account.base.helper.StatisticsManager;
import com.evmerel.account.base.helper.findphone.FindPhoneHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.DismissVerifyDialogActivityEvent;
import com.evmerel.account.presenter.FingerVerifyPresenter;
import com.evmerel.account.view.FingerVerifyView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountVerifyFingerDialogActivity extends BaseWhiteActivity implements FingerVerifyView {

    private final static String TAG = "AccountVerifyFingerDialogActivity";
    /**
     * Static, so it is shared across launches and outlives any one instance; a caller sets it
     * before start(), and notifyVerifyResult nulls it after one delivery, so a later result on the
     * same dialog is not delivered to it.
     */
    public static FingerprintVerifier.Callback pendingCallback;

    private FingerVerifyPresenter presenter;
    private RelativeLayout rootLayout;
    private TextView mainTipText;
    private TextView subTipText;
    private TextView errorText;
    private TextView switchMethodView;
    private ImageView fingerprintIcon;
    private ImageView bottomIcon;
    /**
     * Counts consecutive unrecognized fingers; reaching 5 ends verification with code 1002, and
     * error codes 7 or 9 reset it to zero.
     */
    private int fingerErrorTimes = 0;//指纹验证错误的次数
    /**
     * Selects the tip text in initViews: only 1, 3 and 11 set text, and any other value leaves the
     * layout's defaults.
     */
    private int verifyType = 0;//验证的种类

    private String switchMethodText = "";
    private String encryptAccount;
    /**
     * Read only when verifyType is 3, where true shows the logout label instead of the find-phone
     * tip.
     */
    private boolean logoutRequestFindPhoneTimeout;

    private String verifyTips;
    private String verifyContent;

    /**
     * Pins the window to the screen bottom with zero vertical offset; initContent calls it after
     * initViews.
     */
    private void adjustWindowPosition() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.y = FunctionUtils.dp2px(BaseLib.getContext(), 0);
        getWindow().setAttributes(params);
    }

    /**
     * Copies the extras written by start() into fields; if there is no intent or reading throws,
     * the field defaults stay (verifyType 0, switchMethodText ""), while a missing string key
     * yields null, which initViews treats as empty.
     */
    private void readIntentExtras2() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                verifyType = intent.getIntExtra("verifyType", 0);
                switchMethodText = intent.getStringExtra("switchMethodText");
                encryptAccount = intent.getStringExtra("encryptAccount");
                logoutRequestFindPhoneTimeout = intent.getBooleanExtra("logoutRequestFindPhoneTimeout", false);
                verifyTips = intent.getStringExtra("verifytips");
                verifyContent = intent.getStringExtra("verifyContent");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private void initViews() {
        FunctionUtils.initWindowStyle(this);

        rootLayout = findViewById(R.id.verify_layout_rl);
        fingerprintIcon = findViewById(R.id.bfv_fingerprint_iv);

        mainTipText = findViewById(R.id.verify_fingerprint_tips);
        subTipText = findViewById(R.id.switch_method_tips);

        String accountName = AccountManager2.getInstance().getAccountName();
        // Type 1 shows the device name with the masked account, falling back to the stored account
        // name when encryptAccount is empty.
        if (verifyType == 1) {
            mainTipText.setText(getString(R.string.fingerprint_account_tips, DeviceUtils.getDeviceName(), TextUtils.isEmpty(encryptAccount) ? accountName : encryptAccount));
        } else if (verifyType == 3) {
            if (logoutRequestFindPhoneTimeout) {
                mainTipText.setText(getString(R.string.finger_verify_logout_label, AccountManager2.getInstance().getAccountName()));
            } else {
                mainTipText.setText(getString(R.string.fingerprint_tips, DeviceUtils.getDeviceName(),
                        AccountManager2.getInstance().getAccountName(),
                        FindPhoneHelper.getFindPhoneName(BaseLib.getContext())));
            }
        } else if (verifyType == 11) {
            // Type 11 shows the caller's verifyContent and verifyTips as given, with no fallback
            // text.
            mainTipText.setText(verifyContent);
            subTipText.setText(verifyTips);
        }

        errorText = findViewById(R.id.verify_error_view);
        bottomIcon = findViewById(R.id.verify_bottom_img);
        switchMethodView = findViewById(R.id.verify_switch_method);

        // For under-display sensors the bottom icon is hidden with INVISIBLE rather than GONE, so
        // it still takes up its space and the layout does not shift.
        if (DeviceUtils.isUpScreenFingerprint()) {
            bottomIcon.setVisibility(View.INVISIBLE);
        }

        fingerprintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().reportClick(callerPackageName);
                // Reports the click for the caller package, then cancels sensing; presenter is
                // assigned just below, before any click can arrive.
                presenter.cancelVerify();
            }
        });
        // Must exist before onResume calls startVerify and before any click or dismiss event uses
        // it.
        presenter = new FingerVerifyPresenter(this);

        // Dark-mode colors apply only when this one caller package launched the dialog and
        // StatisticsManager reports dark mode.
        if ("com.kaixinkan.ugc.video".equals(callerPackageName) && StatisticsManager.getInstance().isDarkMode()) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.account_verify_dialog_bg_darkmode));
            fingerprintIcon.setImageResource(R.drawable.ic_verify_fingerprint_icon_darkmode);
            subTipText.setTextColor(getResources().getColor(R.color.subtitle_color_darkmode));
        }

        setTotalLayoutHeight2();

        // A null or empty label hides the switch option; otherwise a tap returns 1003 both as the
        // activity result and as a callback failure, then closes.
        if (!TextUtils.isEmpty(switchMethodText)) {
            switchMethodView.setText(switchMethodText);
            switchMethodView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(1003);
                    notifyVerifyResult(false, 1003, "", 0);
                    finish();
                }
            });
        } else {
            switchMethodView.setVisibility(View.GONE);
        }
    }

    // 底部指纹适配
    private void setTotalLayoutHeight2() {
        VLog.d(TAG, "setTotalLayoutHeight(), isUpScreenFingerprint()=" + DeviceUtils.isUpScreenFingerprint());
        // Only under-display sensors need the height fitted; other devices keep the layout's own
        // height.
        if (!DeviceUtils.isUpScreenFingerprint()) {
            return;
        }
        final View contentView = findViewById(R.id.bfv_container_ll);
        if (contentView == null) {
            return;
        }
        // The listener is never removed, so it recomputes on every layout pass; getTop is read
        // here because it is only valid after layout.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    int contentViewTop = contentView.getTop();
                    RelativeLayout mRootLayout = findViewById(R.id.verify_layout_rl);
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                    int height = dm.heightPixels;
                    Rect rect = DeviceUtils.getFingerprintRect();
                    if (rect != null) {
                        // Height puts the dialog top above the sensor: the span from sensor top to
                        // screen bottom plus the content's top offset, plus 35dp; e.g. height
                        // 2400, rect.top 2000, contentViewTop 100 gives 500 px plus dp2px(35).
                        int actRealHeight = height - rect.top + contentViewTop;
                        actRealHeight += FunctionUtils.dp2px(35);
                        setLayoutHeight(mRootLayout, actRealHeight);
                    }
                    if (DeviceUtils.isUpScreenFingerprint()) {
                        RelativeLayout bottomLayout =  findViewById(R.id.bottom_layout);
                        int statusBarHeight = DeviceUtils.getStatusBarHeight();
                        // The property defaults to "1" when unset; "0" means an on-screen
                        // navigation bar is shown, which changes the padding math below.
                        String navBarHiddenProperty = FunctionUtils.getSystemProperty("qemu.hw.mainkeys",
                                "1");
                        int paddingBottom = 10;
                        if ( rect!=null) {
                            // height now holds the space below the sensor, and the padding is half
                            // of it; e.g. 2400 - 2200 = 200 gives 100, or with property "0" and a
                            // status bar of 80 gives (200 - 80) / 2 = 60.
                            height = height - rect.bottom;
                            if ("0".equals(navBarHiddenProperty)) {
                                paddingBottom = (height - statusBarHeight) / 2;
                            } else {
                                paddingBottom = height / 2;
                            }
                        } else {
                            // With no sensor rect the padding stays 10 px, plus the status bar
                            // height unless the property is "0".
                            if (!"0".equals(navBarHiddenProperty)) {
                                paddingBottom = paddingBottom + statusBarHeight;
                            }
                        }
                        bottomLayout.setPadding(0, 0, 0, paddingBottom);
                    }
                } catch (Exception e) {
                    // Any failure is only logged, leaving the layout at its last size.
                    VLog.d(TAG, "", e);
                }
            }
        });
    }

    /**
     * @param switchMethodText 切换方式的文字提示，为空不显示切换方式
     */
    public static void start(Activity mActivity,int requestCode, int verifyType, boolean logoutRequestFindPhoneTimeout, String switchMethodText,String encryptAccount, String verifyTips, String verifyContent) {
        try {
            // Keys must match readIntentExtras2, including the lowercase "verifytips".
            Intent mIntent = new Intent(mActivity, AccountVerifyFingerDialogActivity.class);
            mIntent.putExtra("verifyType", verifyType);
            mIntent.putExtra("switchMethodText", switchMethodText);
            mIntent.putExtra("encryptAccount", encryptAccount);
            mIntent.putExtra("logoutRequestFindPhoneTimeout", logoutRequestFindPhoneTimeout);
            mIntent.putExtra("verifytips",verifyTips);
            mIntent.putExtra("verifyContent",verifyContent);
            // The caller's onActivityResult receives requestCode with RESULT_OK plus "bioId",
            // 1002, 1003, or a sensor error code.
            mActivity.startActivityForResult(mIntent, requestCode);
            // Enter animation pairs with the exit animation set in finish().
            mActivity.overridePendingTransition(R.anim.verify_dialog_enter_anim, 0);
        } catch (Exception e) {
            VLog.e(TAG, "",e);
        }
    }



    /**
     * Success puts bioId in the result intent under "bioId", passes it to the callback, then
     * closes.
     */
    @Override
    public void onFingerVerifySuccess2(int bioId) {
        VLog.i(TAG, "onFingerVerifySuccess(), bioId=" + bioId);
        Intent intent = new Intent();
        intent.putExtra("bioId", bioId);
        setResult(RESULT_OK, intent);
        notifyVerifyResult(true, RESULT_OK, "", bioId);
        finish();
    }

    /**
     * Delivers the outcome to pendingCallback; with no callback set, only the activity result
     * carries it.
     */
    public void notifyVerifyResult(boolean success, int resultCode, CharSequence errMsg, int bioId) {
        if (pendingCallback != null) {
            if (success) {
                pendingCallback.onSuccess(bioId);
            } else {
                pendingCallback.onFailed(resultCode, errMsg);
            }
            // Cleared so a later path cannot report a second time and the static field no longer
            // refers to the caller's callback.
            pendingCallback = null;
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_account_verify_finger_dialog);
        // Extras must be read before initViews, since the tip texts and switch option depend on
        // them.
        readIntentExtras2();
        setFinishOnTouchOutside(false);  //点击外部不能关闭dialog;
        // Registration is undone in onDestroy; it lets dismiss() receive events.
        EventBus.getDefault().register(this);
        initViews();
        adjustWindowPosition();
        if(isAllPermissionGranted()){
            onAllPermissionGranted2();
        }
    }

    @Subscribe
    public void dismiss(DismissVerifyDialogActivityEvent event) {
        // Only events naming this class cancel sensing; events aimed at other verify dialogs are
        // ignored.
        if(AccountVerifyFingerDialogActivity.class.getName().equals(event.getActivityClzName())) {
            presenter.cancelVerify();
        }
    }

    @Override
    public void onFingerVerifyFailed2() {
        VLog.i(TAG, "-------onFingerVerifyFailed()--------");
        // The presenter is told of each miss with the verify type before the count is checked.
        presenter.onVerifyFailed(verifyType);
        fingerErrorTimes++;
        VLog.i(TAG, "mFingerVerifyErrorTimes=" + fingerErrorTimes);
        // After 5 misses, API 31+ cancels the sensor, gives the result and callback 1002 and
        // returns. Below 31 the result and callback also carry 1002 and the error text is still
        // set while finishing.
        if (fingerErrorTimes >= 5) { //指纹错误5次以后结束指纹验证
            fingerErrorTimes = 0;
            if (Build.VERSION.SDK_INT >= 31) {
                presenter.cancelVerify();
                setResult(1002);
                notifyVerifyResult(false, 1002, "", 0);
                finish();
                return;
            } else {
                setResult(1002);
                notifyVerifyResult(false, 1002, "", 0);
                finish();
            }
        }
        // Shown on each miss that is below the limit.
        errorText.setText(R.string.toast_fingerprint_authentication_unrecognized);
        errorText.setTextColor(getResources().getColor(R.color.common_red_color));
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.verify_dialog_exit_anim);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.d(TAG, "-------onDestroy()--------");
        EventBus.getDefault().unregister(this);
        // Releases the presenter's link to this view, after EventBus unregistration.
        presenter.detach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sensing restarts on every resume and is cancelled in onStop.
        presenter.startVerify();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VLog.d(TAG, "-------onStop()--------");
        // Leaving the foreground ends verification; no result is set here, so the caller gets
        // RESULT_CANCELED unless one was set earlier.
        presenter.cancelVerify();
        finish();
    }

    @Override
    public void onFingerVerifyError2(int errMsgId, CharSequence errMsg) {
        VLog.i(TAG, "onFingerVerifyError(), mVerifyType=" + verifyType + ",errMsgId=" + errMsgId);
        // Codes 7 and 9 reset the miss count; every error code is passed on unchanged as the
        // result code and the callback code before closing.
        if (errMsgId == 7 ||
                errMsgId == 9) {
            fingerErrorTimes = 0;
        }
        setResult(errMsgId);
        notifyVerifyResult(false, errMsgId, errMsg, 0);
        finish();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
    }
}
