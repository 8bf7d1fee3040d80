/*
 * Shows a fingerprint verification dialog pinned to the bottom of the screen, and its text, skip
 * button and failure limits all depend on the "fromType" extra that start passes in. initContent
 * reads that extra before initView, so the title, tips and skip visibility can branch on it.
 * Verification starts through FingerprintPresenterImpl once permissions are granted. The presenter
 * then calls back into onFingerVerifySuccess, onFingerVerifyFailed or onFingerVerifyError. Each of
 * these ends the dialog with RESULT_OK plus a "bioId" extra, RESULT_CANCELED, or a plain numeric
 * result code. onStop cancels verification and finishes, so the dialog never stays alive in the
 * background.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.auth.AuthHelper;
import com.evmerel.account.base.report.StatisticsManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.FingerprintView;
import com.evmerel.account.presenter.FingerprintPresenterImpl;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * 指纹对话框
 */
public class FingerprintDialogActivity extends BaseWhiteActivity implements FingerprintView {
    private static final String TAG = "FingerprintDialogActivity";
    private RelativeLayout rootLayout;
    private ImageView closeIcon;
    private TextView tipsText;
    private TextView titleText;
    private ImageView iconView;
    private FingerprintPresenterImpl presenter;
    private AuthHelper helper;
    private TextView skipText;
    /**
     * Counts failed attempts in this dialog instance. It is checked against 4 or 5 depending on
     * fromType, and reset to 0 whenever a limit or a lockout ends the dialog.
     */
    private int errorTimes = 0;
    /**来源类型标识*/
    private String fromType = "";

    /**
     * 设置对话框显示位置
     */
    private void applyBottomWindowLayout() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // Offset of 0 dp from the bottom edge, so the window sits flush against it.
        layoutParams.y = FunctionUtils.dip2px(BaseLib.getContext(), 0);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 获取Intent数据
     */
    private void readFromTypeExtra() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // getStringExtra returns null when the extra is absent, which replaces the ""
                // default. Every later check is written as "x".equals(fromType), so a null value
                // matches no branch and the layout defaults stay in place.
                fromType = intent.getStringExtra("fromType");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        FunctionUtils.applyDialogWindowStyle(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        closeIcon = (ImageView) findViewById(R.id.dialog_close_iv);
        tipsText = (TextView) findViewById(R.id.fingerprint_dialog_tips_tv);
        tipsText.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleText = (TextView) findViewById(R.id.title_tv);
        iconView = (ImageView) findViewById(R.id.dialog_fingerprint_iv);
        skipText = (TextView) findViewById(R.id.skip_text);
        titleText.setMovementMethod(ScrollingMovementMethod.getInstance());
        skipText.setMovementMethod(ScrollingMovementMethod.getInstance());
        helper = new AuthHelper();
        // The skip button appears only for types "4" and "5", and only when AuthHelper allows
        // skipping.
        if (("4".equals(fromType) || "5".equals(fromType)) && helper.isSkipEnabled()) {
            skipText.setVisibility(View.VISIBLE);
        }
        // These are separate ifs on distinct literals, so at most one of them applies. For "1" and
        // for unknown types the layout's own title and tips are kept.
        if ("3".equals(fromType)) {
            titleText.setText(R.string.wx_account_unlock_title);
        }
        if ("2".equals(fromType)) {
            titleText.setText(R.string.wx_account_unlock_pay_lock_title);
            tipsText.setText(R.string.pay_lock_open_voice_tips);
        }

        if ("4".equals(fromType)) {
            titleText.setText(R.string.safe_verification);
            tipsText.setText(R.string.fingerprint_for_safe_param);
        }

        if ("5".equals(fromType)) {
            titleText.setText(R.string.safe_verification);
            tipsText.setText(R.string.fingerprint_for_view_param);
        }

        if ("6".equals(fromType)) {
            titleText.setText(R.string.login_by_fingerprint);
            tipsText.setText(R.string.login_by_fingerprint_tips);
        }

        // INVISIBLE, rather than GONE, keeps the icon's space, so the rest of the layout does not
        // move.
        if (DeviceUtils.isUnderScreenFingerprint()) {
            //屏下指纹时隐藏图标
            iconView.setVisibility(View.INVISIBLE);
        }
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().reportClose(loginPkgName);
                cancelAndFinish();
            }
        });
        // The presenter must exist before onResume and onAllPermissionGranted2 run, because both
        // call it without a null check.
        presenter = new FingerprintPresenterImpl(this);
        //开心看视频弹框适配
        if ("com.kaixinkan.ugc.video".equals(loginPkgName)) {
            if (StatisticsManager.getInstance().isDarkStyle()) {
                rootLayout.setBackgroundColor(getResources().getColor(R.color.fingerprint_dialog_root_bg));
                closeIcon.setImageResource(R.drawable.new_common_faceid_dialog_close_icon);
                titleText.setTextColor(getResources().getColor(R.color.color_dark_FF_100));
            }
        }

        adjustLayoutPosition();
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip returns result code 1003 with no data Intent.
                setResult(1003);
                finish();
            }
        });

    }

    /**
     * 如果是屏下指纹，根据指纹所在位置调整布局
     */
    private void adjustLayoutPosition() {
        if (!DeviceUtils.isUnderScreenFingerprint()) {
            return;
        }

        final View contentView = findViewById(R.id.content);
        if (contentView == null) {
            return;
        }

        // The listener stays registered, so the bottom margin is recomputed on every layout pass
        // of the content view.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    int contentTop = contentView.getTop();
                    RelativeLayout moveLayout = findViewById(R.id.root_rl);
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                    int screenHeight = dm.heightPixels;
                    Rect fingerprintRect = DeviceUtils.getFingerprintRect();
                    if (fingerprintRect == null) {
                        return;
                    }

                    int fingerprintTop = fingerprintRect.top;
                    // The margin is the distance from the sensor's top edge to the bottom of the
                    // screen. Example: with a screen height of 2400 and a sensor top of 2000,
                    // marginBottom is 400. With a contentTop of 50 and 35 dp converting to 105 px,
                    // the new margin is 555.
                    int marginBottom = screenHeight - fingerprintTop;
                    int newMarginBottom = marginBottom + contentTop + FunctionUtils.dp2px(35f);
                    setLayoutMarginBottom(moveLayout, newMarginBottom);
                } catch (Exception e) {
                    VLog.d(TAG, "", e);
                }
            }
        });
    }

    /**
     * 供外部调用跳转该页面的静态方法
     */
    public static void start(Activity context, int requestCode,String fromType) {
        try {
            Intent intent = new Intent(context, FingerprintDialogActivity.class);
            intent.putExtra("fromType", fromType);
            // The caller receives the outcome in onActivityResult under requestCode.
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 指纹验证成功，设置Result数据，并关闭对话框
     */
    @Override
    public void onFingerVerifySuccess(int bioId) {
        Intent intent = new Intent();
        // bioId is handed back to the caller in the result Intent.
        intent.putExtra("bioId", bioId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 取消按钮点击执行该方法
     * 结束对话框
     */
    public void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The layout must be set before initView looks up views, and fromType must be read before
        // initView branches on it.
        setContentView(R.layout.layout_fingerprint_dialog);
        readFromTypeExtra();
        // Touches outside the window do not dismiss the dialog, so it closes only through close,
        // skip, back or a verify outcome.
        setFinishOnTouchOutside(false);
        initView();
        applyBottomWindowLayout();
        // If permissions are not yet granted, verification starts only when
        // onAllPermissionGranted2 is called later.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }

    }

    @Override
    public void onFingerVerifyFailed() {
        VLog.i(TAG, "-------onFingerVerifyFailed()--------");
        presenter.reportVerifyFailed(fromType);
        errorTimes++;
        VLog.i(TAG, "mFingerVerifyErrorTimes=" + errorTimes);
        // Type "3" ends with code 1004 on the 4th failure, and types "1", "4", "5" and "6" end
        // with code 1002 on the 5th. Any other type, including "2", only shows the retry tip.
        // Example: for type "4", failures 1 to 4 show the red tip and the 5th cancels verification
        // and finishes.
        if (errorTimes >= 4 && "3".equals(fromType)) {
            errorTimes = 0;
            //暂停指纹验证
            presenter.cancelVerify();
            setResult(1004);
            finish();
        } else if (errorTimes >= 5 && ("1".equals(fromType)||"4".equals(fromType)||"5".equals(fromType)||"6".equals(fromType))) {
            errorTimes = 0;
            //暂停指纹验证
            presenter.cancelVerify();
            setResult(1002);
            finish();
        } else {
            tipsText.setText(R.string.fingerprint_revert_tips);
            tipsText.setTextColor(getResources().getColor(R.color.errorColor));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.d(TAG, "-------onDestroy()--------");
        presenter.detachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        VLog.d(TAG, "-------onStop()--------");
        // Verification is cancelled before finishing, so the sensor is released as soon as the
        // dialog is hidden.
        presenter.cancelVerify();
        finish();
    }

    @Override
    public void onFingerVerifyError(int errMsgId, CharSequence errString) {
        VLog.i(TAG, "onFingerVerifyError(), mFromType=" + fromType + ",errMsgId" + errMsgId);
        // Only the two lockout codes are handled here, and any other error leaves the dialog open.
        // Type "2" returns errMsgId itself as the result code, and types outside "1" to "6" are
        // not finished even on lockout.
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
            if ("3".equals(fromType)) {
                errorTimes = 0;
                setResult(1004);
                finish();
            } else if ("1".equals(fromType)||"4".equals(fromType)||"5".equals(fromType)||"6".equals(fromType)) {
                errorTimes = 0;
                setResult(1002);
                finish();
            } else if ("2".equals(fromType)) {
                errorTimes = 0;
                setResult(errMsgId);
                finish();
            }
        }

    }


    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // fromType goes to the presenter so it can adapt the verification to the caller type.
        presenter.startVerify(fromType);
    }


}
