/*
 * Asks the user to confirm or cancel a login started by scanning a QR code, and sends the choice
 * to the account server. The launch intent supplies two values: the login type, which picks the
 * icon and texts for a PC or tablet login, and the scanned code, which both requests send as
 * scanCodeNum. Confirming shows a loading dialog while the request runs. The response then closes
 * the screen with RESULT_OK, opens an expired-code screen, or shows the server message, and each
 * outcome is reported through EventReporter. Cancelling sends a report and the cancel request,
 * then closes with RESULT_OK without waiting for the server.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Response;

public class ConfirmScanLoginActivity extends BaseWhiteActivity {

    private String loginType;
    private String scanResult;
    private ImageView iconImage;
    private TextView titleText;
    private TextView descText;
    private VButton cancelButton;
    private VButton confirmButton;
    /**
     * Sends the page, cancel and confirm events; it is created in initViews.
     */
    private EventReporter presenter;

    /**
     * Both callbacks are empty, so the screen neither waits for nor reacts to the server's answer.
     */
    private void cancelLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("scanCodeNum",scanResult);
        HttpClient.getInstance().request(Method.POST, "https://account-api.example/usrprd/v5/QRCode/cancelLogin", params, new HttpCallback<DataRsp<String>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {}

            @Override
            public void onResponse(Response response, String response_cb, DataRsp<String> rspBean) {}
        });
    }

    /**
     * The loading dialog is dismissed in both callbacks. A null body returns right after that,
     * with no report and no message.
     */
    private void confirmLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("scanCodeNum",scanResult);
        HttpClient.getInstance().request(Method.POST, "https://account-api.example/usrprd/v5/QRCode/confirmLogin", params, new HttpCallback<DataRsp<String>>() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                dismissLoadingDialog();
                showNetErrorToast();
                reportConfirmResult(false, "net error");
            }

            @Override
            public void onResponse(Response response, String response_cb, DataRsp<String> rspBean) {
                dismissLoadingDialog();
                if (null == rspBean) {
                    return;
                }
                switch (rspBean.getCode()) {
                    // Code 0 means success: the event is reported, the server message is shown,
                    // and the screen closes with RESULT_OK.
                    case 0:
                        reportConfirmResult(true,"null");
                        setResult(RESULT_OK);
                        showToast(rspBean.getMsg(), 0);
                        finish();
                        break;
                    // QR code has expired
                    case 15016:
                        reportConfirmResult(false, String.valueOf(rspBean.getCode()));
                        // Request code 11 matches the case in onActivityResult.
                        QRCodeOverdueActivity.startForResult(ConfirmScanLoginActivity.this, 11);
                        break;
                    // Any other code is reported as the failure reason and the server message is
                    // shown. The screen stays open so the user can try again.
                    default:
                        reportConfirmResult(false, String.valueOf(rspBean.getCode()));
                        showToast(rspBean.getMsg(), 0);
                        break;
                }
            }
        });
    }

    /**
     * With no intent, both fields stay null, and initViews keeps the layout's default icon and
     * texts.
     */
    private void getDataFromIntent() {
        if (getIntent() == null) {
            return;
        }
        loginType = getIntent().getStringExtra("scanLoginType");
        scanResult = getIntent().getStringExtra("scanResult");
        VLog.d("ConfirmScanLoginActivity", "mLoginType = " + loginType + "mResult=" + scanResult);
    }

    private void reportCancelEvent() {
        presenter.report(ReportKeys.getInstance().getScanLoginCancelEventId(), getCommonReportParams());
    }

    /**
     * issuc is "1" for success and "2" for failure. The reason is the literal "null" on success,
     * "net error" on a network failure, or the server code otherwise, e.g. "15016" for an expired
     * code.
     */
    private void reportConfirmResult(boolean isConfirmSuccess, String reason) {
        HashMap<String, String> params = getCommonReportParams();
        params.put("issuc", isConfirmSuccess ? "1" : "2");
        params.put("reason", reason);
        presenter.report(ReportKeys.getInstance().getScanLoginConfirmEventId(), params);
    }

    private void reportScanShown() {
        presenter.report(ReportKeys.getInstance().getScanLoginPageEventId(), getCommonReportParams());
    }

    /**
     * Starts this screen for a result. The caller receives RESULT_OK after a cancel, after a
     * successful confirm, or when the expired-code screen asks to close the scan.
     */
    public static void start(Activity activity, int requestCode, String loginType, String result) {
        Intent intent = new Intent(activity, ConfirmScanLoginActivity.class);
        intent.putExtra("scanLoginType", loginType);
        intent.putExtra("scanResult", result);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        presenter = new EventReporter();
        iconImage = findViewById(R.id.icon);
        cancelButton = findViewById(R.id.cancel_btn);
        confirmButton = findViewById(R.id.confirm_btn);
        titleText = findViewById(R.id.scan_login_title);
        descText = findViewById(R.id.desc_text);

        // In night mode the confirm button uses a different background and text colour.
        if(FunctionUtils.isNightModeUsed()) {
            confirmButton.setBackgroundResource(R.drawable.back_button_selector_night);
            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.account_download_apk_progress_color));
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCancelEvent();
                cancelLogin();
                // The caller receives RESULT_OK on a cancel as well as on a successful confirm.
                setResult(RESULT_OK);
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogin();
                showLoadingDialog(null);
            }
        });

        // Only "pcLogin" and "padLogin" change the icon and texts; an empty or any other type
        // keeps the layout defaults.
        if (!TextUtils.isEmpty(loginType)) {
            switch (loginType) {
                case "pcLogin":
                    iconImage.setImageResource(R.drawable.ic_laptop);
                    titleText.setText(R.string.confirm_pc_login);
                    descText.setText(R.string.scan_pc_qr_desc);
                    break;
                case "padLogin":
                    iconImage.setImageResource(R.drawable.ic_tablet);
                    titleText.setText(R.string.confirm_pad_login);
                    descText.setText(R.string.scan_pad_qr_desc);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.confirm_scan_login_activity);
        // The intent must be read before initViews, which picks the texts from the login type.
        getDataFromIntent();
        initViews();

        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // On a tablet whose height from ViewUtils.getScreenHeight is over 154, the description is
        // limited to two lines.
        if (ViewUtils.getScreenHeight(this) > 154 && FunctionUtils.isTablet(this)) {
            descText.setMaxLines(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                if (resultCode == RESULT_OK) {
                    // When the expired-code screen returns RESULT_OK, this screen always closes.
                    // It passes RESULT_OK on only if that screen set isCloseScan to true;
                    // otherwise the caller sees the default result.
                    if (data != null && data.getBooleanExtra("isCloseScan", false)) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
                break;
            default:
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This check runs on every configuration change, so the description switches between two
        // and three lines as the screen size changes.
        if (ViewUtils.getScreenHeight(this) > 154 && FunctionUtils.isTablet(this)) {
            descText.setMaxLines(2);
        } else {
            descText.setMaxLines(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // The page-shown event is sent from the permission hook, so it fires only after every
        // permission has been granted.
        reportScanShown();
    }
}
