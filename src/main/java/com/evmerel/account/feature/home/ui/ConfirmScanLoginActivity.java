/*
 * Asks the user to approve a login that was started by scanning a QR code on another device, then
 * posts that approval to the account server. A caller starts it through startConfirmScanLogin with
 * the scan type, scanned code and device model as extras, and onBeforeToolbarSetup reads them into
 * fields and picks the icon and texts for that type. sendConfirmLogin posts the scanned code and
 * branches on the reply code: success closes with RESULT_OK, an expired code opens
 * QRCodeOverdueActivity under request 11, and forced verification opens account verification under
 * request 12. onActivityResult handles those two requests, and each confirm outcome is reported
 * with the source from getScanCodeSource.
 */
package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.navigation.AccountVerifyNavigator;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class ConfirmScanLoginActivity extends BaseLoginActivity {

    /**
     * Passed to showResultCode together with the server message when the confirm reply carries a
     * code that is not handled by name.
     */
    public static final int DEFAULT_CODE = 0;
    public ReportHelper reporter8;

    //扫码是哪个端
    public String loginType2;

    //扫码的结果
    public String scanResult;

    /**
     * Read from the iPhoneModel extra and formatted into the login tips only for the iosPhoneLogin
     * type.
     */
    public String iPhoneModel;

    /**
     * Read from the deviceModel extra and used only in the ipadLogin tips.
     */
    public String deviceModel;

    public ImageView scanLoginIcon;

    public VButton confirmButton;

    public VButton cancelButton;

    public TextView deviceTipsView;

    public TextView loginTipsView;

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // Limits the tips to two lines only when the font scale is above 154 percent and the
        // screen is landscape.
        if (FontSizeUtils.getFontScalePercent(this) > 154 && FunctionUtils.isLandscape(this)) {
            loginTipsView.setMaxLines(2);
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_scan_login);
        // With no intent the extras stay null, so the type switch below is skipped and the
        // layout's default icon and texts remain.
        if (getIntent() != null) {
            loginType2 = getIntent().getStringExtra("scanLoginType");
            scanResult = getIntent().getStringExtra("scanResult");
            iPhoneModel = getIntent().getStringExtra("iPhoneModel");
            deviceModel = getIntent().getStringExtra("deviceModel");

            // Logs the scan type and the scanned result under this activity's tag.
            StringBuilder builder = new StringBuilder("mLoginType = ").append(loginType2).append("mResult=");
            androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(scanResult, "ConfirmScanLoginActivity", builder);
        }

        reporter8 = new ReportHelper();
        scanLoginIcon = (ImageView) findViewById(R.id.scan_login_src_icon);
        confirmButton = (VButton) findViewById(R.id.confirm_btn);
        cancelButton = (VButton) findViewById(R.id.cancel_btn);
        deviceTipsView = findViewById(R.id.login_device_tips);
        FunctionUtils.setTextWeight(deviceTipsView, 60);

        loginTipsView = findViewById(R.id.login_tips);

        FunctionUtils.setupButtonLayout(this, confirmButton);
        FunctionUtils.setupButtonLayout(this, cancelButton);

        // In night mode the cancel button gets the dark gray background and white text.
        if (FunctionUtils.isNightModeUsed()) {
            cancelButton.setBackgroundResource(R.drawable.os2_button_background_gray_night);
            cancelButton.setTextColor(compat.ContextHelper.ColorResolver.getColor(this, R.color.white));
        }

        cancelButton.setOnClickListener(new ScanLoginCancelListener(this));

        confirmButton.setOnClickListener(new ScanLoginRetryListener(this));

        VLog.i("ConfirmScanLoginActivity", "loginType:" + loginType2);
        // An empty, null or unlisted type leaves the layout's default icon and texts, while each
        // listed type sets the icon, title and tips together.
        if (!TextUtils.isEmpty(loginType2)) {
            switch (loginType2) {
                case "padLogin":
                    scanLoginIcon.setImageResource(R.drawable.scan_login_pad);
                    deviceTipsView.setText(R.string.scan_device_tips_pad);
                    loginTipsView.setText(R.string.login_tips_pad);
                    break;
                case "pcLogin":
                    scanLoginIcon.setImageResource(R.drawable.scan_login_pc);
                    deviceTipsView.setText(R.string.scan_device_tips_pc);
                    loginTipsView.setText(R.string.login_tips_pc);
                    break;
                case "phoneLogin":
                    scanLoginIcon.setImageResource(R.drawable.scan_login_phone);
                    deviceTipsView.setText(R.string.scan_device_tips_phone);
                    loginTipsView.setText(R.string.login_tips_phone);
                    break;
                case "iosPhoneLogin":
                    scanLoginIcon.setImageResource(R.drawable.scan_login_iphone);
                    deviceTipsView.setText(R.string.scan_device_title_iphone);
                    // This case and ipadLogin are the only ones that format a model name into the
                    // tips string.
                    loginTipsView.setText(getString(R.string.scan_device_tips_iphone, iPhoneModel));
                    break;
                case "ipadLogin":
                    scanLoginIcon.setImageResource(R.drawable.confirm_ipad_icon);
                    deviceTipsView.setText(R.string.ipad_login);
                    // The same ipadLogin scan uses different tips wording depending on whether
                    // this device is a tablet.
                    if (FunctionUtils.isTablet()) {
                        loginTipsView.setText(getString(R.string.ipad_login_pad_tips, deviceModel));
                    } else {
                        loginTipsView.setText(getString(R.string.ipad_login_phone_tips, deviceModel));
                    }
                    break;
                default :
                    break;
            }
        }
        // The page-show report in onCancel2 is sent from here only when all permissions are
        // already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-evaluated on each configuration change, so rotating or changing the font size moves
        // the tips between two and three lines.
        if (FontSizeUtils.getFontScalePercent(this) > 154 && FunctionUtils.isLandscape(this)) {
            loginTipsView.setMaxLines(2);
        } else {
            loginTipsView.setMaxLines(3);
        }
    }

    @Override
    public final void onCancel2() {
        // Reports the confirm page show with the common params plus the scanCodeSource for the
        // current type.
        super.onCancel2();
        HashMap<String, String> params = getCommonParams();
        params.put("scanCodeSource", getScanCodeSource(loginType2));
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.CONFIRM_LOGIN_PAGE_SHOW, params);
    }

    /**
     * Sends the confirm-click event. issuc is 1 for success and 2 for failure, and reason is the
     * text null on success, net error on a network failure, or the server reply code as text.
     */
    public static void reportConfirmResult(ConfirmScanLoginActivity mActivity, boolean isSuc, String reason) {
        HashMap<String, String> params = mActivity.getCommonParams();
        params.put("issuc", isSuc ? "1" : "2");
        params.put("reason", reason);
        params.put("scanCodeSource", getScanCodeSource(mActivity.loginType2));
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.CONFIRM_LOGIN_CONFIRM_CLICK, params);
    }

    /**
     * Maps the scan type to the reported source code. For example, pcLogin gives 1 and ipadLogin
     * gives 8, while any other value, including phoneLogin or null, falls back to 3.
     */
    public static String getScanCodeSource(String loginType) {
        String source = "3";
        if ("pcLogin".equals(loginType)) {
            source = "1";
        } else if ("padLogin".equals(loginType)) {
            source = "2";
        } else if ("iosPhoneLogin".equals(loginType)) {
            source = "7";
        } else if ("ipadLogin".equals(loginType)) {
            source = "8";
        }
        return source;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled; other result codes do nothing.
        if (resultCode == RESULT_OK) {
            // Request 11 is the overdue screen. This page closes either way, and hands RESULT_OK
            // to its caller only when that screen returned isCloseScan as true.
            if (requestCode == 11) {
                if (data != null) {
                    boolean isCloseScan = data.getBooleanExtra("isCloseScan", false);
                    if (isCloseScan) {
                        setResult(RESULT_OK);
                    }
                }
                finish();
            } else if (requestCode == 12) {
                sendConfirmLogin();
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling verification closes the confirm page without setting a result here.
            if (requestCode == 12) {
                finish();
            }
        }
    }

    public final void sendConfirmLogin() {
        // The scanned code, under scanCodeNum, is the only posted field.
        HashMap<String, String> params = new HashMap<>();

        params.put("scanCodeNum", scanResult);

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrprd/v5/QRCode/confirmLogin",
                params, new CallBack<DataRsp<String>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                // A network failure hides the loading view, shows the dialog and reports a failed
                // confirm.
                dismissLoading();
                showDialog();
                reportConfirmResult(ConfirmScanLoginActivity.this, false, "net error");
            }

            @Override
            public void onResponse(okhttp3.Response response, String msg, DataRsp<String> dataRsp) {
                showDialog();
                // A reply with no parsed body gets only the dialog call, with no report and no
                // navigation.
                if (dataRsp == null) {
                    return;
                }
                switch (dataRsp.getCode()) {
                    case 0:
                        // Success reports, hands RESULT_OK back to the caller and closes this
                        // page.
                        reportConfirmResult(ConfirmScanLoginActivity.this, true, "null");
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 15016:
                        //过期需要新增扫码
                        reportConfirmResult(ConfirmScanLoginActivity.this, false, String.valueOf(dataRsp.getCode()));
                        Intent intent = new Intent(ConfirmScanLoginActivity.this, QRCodeOverdueActivity.class);
                        // The overdue screen's result comes back to onActivityResult under request
                        // 11.
                        startActivityForResult(intent, 11);
                        break;
                    case 20002: //要求强制验证
                        reportConfirmResult(ConfirmScanLoginActivity.this, false, String.valueOf(dataRsp.getCode()));
                        // Verification comes back under request 12, where success calls
                        // sendConfirmLogin again and cancel finishes.
                        AccountVerifyNavigator.openAccountVerify(ConfirmScanLoginActivity.this, 12);
                        break;
                    default:
                        // Any other code is reported with its number and shown through
                        // showResultCode with the server message.
                        reportConfirmResult(ConfirmScanLoginActivity.this, false, String.valueOf(dataRsp.getCode()));
                        showResultCode(DEFAULT_CODE, dataRsp.getMsg());
                        break;
                }
            }
        }, false);
    }

    @Override
    public final void finish() {
        super.finish();
        // Applies the close transition after every finish, including the ones called from the
        // network callbacks and from onActivityResult.
        ActivityUtils.overrideCloseTransition(ConfirmScanLoginActivity.this);
    }

    /**
     * Starts this page for result under request 1, passing the type, scanned code and device model
     * under the keys that onBeforeToolbarSetup reads.
     */
    public static void startConfirmScanLogin(BaseLoginActivity mActivity, String loginType2, String result, String deviceModel) {
        Intent intent = new Intent(mActivity, ConfirmScanLoginActivity.class);
        intent.putExtra("scanLoginType", loginType2);
        intent.putExtra("scanResult", result);
        intent.putExtra("deviceModel", deviceModel);
        mActivity.startActivityForResult(intent, 1);
    }
}
