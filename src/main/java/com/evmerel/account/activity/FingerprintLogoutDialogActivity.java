/*
 * Shows a logout confirmation dialog, anchored to the bottom of the screen, that asks for a
 * fingerprint. FingerprintPresenter runs the check and calls back onFingerprintSuccess or
 * onFingerprintFailed. Each exit sets its own result: RESULT_OK on a match, 11 after five failed
 * attempts, 12 when the user chooses another way to verify, and RESULT_CANCELED on cancel or a
 * navigation gesture. The presenter gets the activity's resume, stop and destroy events. onStop
 * also finishes the activity, so the dialog does not outlive being hidden.
 */
package com.evmerel.account.activity;

import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.contract.FingerprintCallback;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.presenter.FingerprintPresenter;
import com.evmerel.account.receiver.NavigateBroadcast;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.AccountUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.evmerel.account.base.activity.PermissionCheckActivity;

public class FingerprintLogoutDialogActivity extends PermissionCheckActivity implements FingerprintCallback {
    private TextView messageText;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView accountInfoText;
    private FingerprintPresenter presenter;
    private ImageView iconView;
    /**
     * Counts failed attempts since creation and goes back to 0 when it reaches 5.
     */
    private int failCount = 0;
    private NavigateBroadcast navigateBroadcast;

    private void configureWindowPosition() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Sets a bottom offset of 0 dp, so the dialog sits directly on the bottom edge.
        params.y = FunctionUtils.dp2px(BaseLib.getContext(), 0.0f);
        getWindow().setAttributes(params);
    }

    private void initViews() {
        FunctionUtils.setDialogDim(this);
        this.messageText = (TextView) findViewById(R.id.alertTitle);
        this.accountInfoText = (TextView) findViewById(R.id.account_name_view);
        // When DeviceInfo.isUpScreenFingerprint2() is true, a different starting message is shown
        // and the icon is hidden below. INVISIBLE keeps the icon's space, so the sensor-based
        // sizing still lines up.
        if (DeviceInfo.isUpScreenFingerprint2()) {
            this.messageText.setText(R.string.fingerprint_error);
        } else {
            this.messageText.setText(R.string.fingerprint_hint);
        }
        this.cancelButton = (TextView) findViewById(R.id.btn_cancel);
        this.confirmButton = (TextView) findViewById(R.id.btn_ok);
        this.iconView = (ImageView) findViewById(R.id.service_fingerprint_imageView);
        if (AccountUtils.isNewFingerprintStyle()) {
            this.iconView.setBackgroundResource(R.drawable.fingerprint_hint_new);
        }
        if (DeviceInfo.isUpScreenFingerprint2()) {
            this.iconView.setVisibility(View.INVISIBLE);
        }
        // Created after the views and before the listeners that use it.
        this.presenter = new FingerprintPresenter(this);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerprintLogoutDialogActivity.this.cancelAndFinish();
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerprintLogoutDialogActivity.this.presenter.onOtherVerifyClick();
                // The presenter is told first, then the dialog closes with result 12.
                FingerprintLogoutDialogActivity.this.exitWithCode12();
            }
        });
        adjustLayoutOnGlobalLayout();
        // The message is formatted with the device name, the current account name and the app
        // name, in that order.
        this.accountInfoText.setText(getString(R.string.logout_account, new Object[]{DeviceUtils.getDeviceName(), BBKAccountManager.getInstance().getAccountName(), getString(R.string.app_name)}));
    }

    // Positions the dialog relative to the on-screen fingerprint sensor.
    private void adjustLayoutOnGlobalLayout() {
        if (DeviceInfo.isUpScreenFingerprint2()) {
            View view = findViewById(R.id.icon_layout);
            if (view != null) {
                final View finalView = view;
                // The listener is never removed, so the height is recalculated on every layout
                // pass.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            int top = finalView.getTop();
                            RelativeLayout layout = (RelativeLayout) FingerprintLogoutDialogActivity.this.findViewById(R.id.account_service_fingerprint_dialog_layout);
                            DisplayMetrics metrics = new DisplayMetrics();
                            FingerprintLogoutDialogActivity.this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                            int realHeight = metrics.heightPixels;
                            Rect rect = DeviceInfo.safeInsetRect;
                            if (rect != null) {
                                // Height is the screen's real height minus the safe-inset top,
                                // plus the icon layout's top, plus 35 dp. For example, 2400 - 100
                                // + 300 + 105 (35 dp at density 3) = 2705 px. The step is skipped
                                // when no inset rect is known.
                                FingerprintLogoutDialogActivity.this.adjustLayoutMargin(layout, ((realHeight - rect.top) + top) + FunctionUtils.dp2px(35.0f));
                            }
                        } catch (Exception e) {
                            VLog.e("FingerprintLogoutDialogActivity", "", e);
                        }
                    }
                });
            }
        }
    }

    /** Sets the dialog body's height so it ends above the fingerprint sensor. */
    private void adjustLayoutMargin(RelativeLayout layout, int height) {
        if (layout == null) {
            return;
        }
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Assumes the layout already has LayoutParams; setLayoutParams then triggers a new layout
        // pass.
        params.height = height;
        layout.setLayoutParams(params);
    }

    @Override
    public void exitWithCode12() {
        setResult(12);
        finish();
    }

    public void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onFingerprintSuccess() {
        this.presenter.reportVerifyResult(true, null);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFingerprintFailed() {
        VLog.i("FingerprintLogoutDialogActivity", "-------onFingerVerifyFailed()--------");
        this.presenter.reportVerifyResult(false, String.valueOf(1));
        this.failCount++;
        VLog.i("FingerprintLogoutDialogActivity", "mFingerVerifyErrorTimes=" + this.failCount);
        // On the fifth failure the counter is reset, result 11 is set, and a toast points the user
        // to another way to verify before the dialog closes. Earlier failures only change the
        // message to the error text and colour.
        if (this.failCount >= 5) {
            this.failCount = 0;
            setResult(11);
            showToastByResId(R.string.other_verify_required, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        this.messageText.setText(R.string.ens_fingerprint_not_recognized);
        this.messageText.setTextColor(getResources().getColor(R.color.ens_text_error_color));
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // The page-in event is reported only once every permission has been granted.
        this.presenter.reportPageIn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_service_fingerprint_dialog_layout_new);
        // Outside touches do not close the dialog, so it closes only through the buttons, the
        // callbacks, a gesture, onStop or the system back path.
        setFinishOnTouchOutside(false);
        initViews();
        configureWindowPosition();
        // A navigation gesture (home or recents swipe) stops the check and closes the dialog.
        this.navigateBroadcast = new NavigateBroadcast(() -> {
            this.presenter.onViewStop();
            cancelAndFinish();
        });
        IntentFilter gestures = new IntentFilter("com.vivo.upslide.intent.action.GESTURE_START");
        gestures.addAction("com.vivo.upslide.intent.action.GESTURE_END");
        // Listens for the start and end gesture actions; the receiver is unregistered in
        // onDestroy.
        androidx.appcompat.widget.ExportedReceiverCalls.registerExportedReceiver(this, this.navigateBroadcast, gestures);
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.navigateBroadcast);
        // The receiver is unregistered before the presenter is released.
        this.presenter.onViewDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.onViewResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.presenter.onViewStop();
        // Finishing here without setting a result leaves the caller with the default
        // RESULT_CANCELED unless an earlier path already set one.
        finish();
    }
}
