/*
 * Intro screen with a button that starts adding an emergency contact. startTipsActivity passes
 * fromType and safetyLevel as strings, and onBeforeToolbarSetup reads them back; they are then
 * attached to the page-in report and forwarded to AddEmgContactActivity. onActivityResult routes
 * by request code: 1 and 3 lead into adding a contact, 2 picks the next screen by fromType after a
 * contact is added, and 4 relays the list screen's result to this screen's caller. The verify
 * callbacks store verifyToken and verifyPassed, which request 3 reads.
 */
package com.evmerel.account.feature.security.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountCheckVerifyInterface;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.manager.AccountNoVerifyCheckManager;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import datamatrix.VerifyHelper;
import app.navigation.IdentifyVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import java.util.HashMap;

@Route(path = "/feature_security/EmergencyContactTipsActivity")
public class EmergencyContactTipsActivity extends BaseLoginActivity implements IAccountCheckVerifyInterface.VerifyCallback {
    private static final String TAG = "EmergencyContactTipsActivity";
    public VButton addContactButton;
    public String safetyLevel;

    public String fromType;
    public ReportHelper reportHelper;
    public String verifyToken;
    public boolean verifyPassed;
    public AccountNoVerifyCheckManager noVerifyCheckManager;


    /**
     * fromType is stored as text, so for example 3 becomes "3" and matches the String.valueOf(3)
     * checks on both screens.
     */
    public static void startTipsActivity(int fromType, Activity activity, String safetyLevel) {
        Intent intent = new Intent(activity, EmergencyContactTipsActivity.class);
        intent.putExtra("fromType", String.valueOf(fromType));
        intent.putExtra("safetyLevel", safetyLevel);
        activity.startActivity(intent);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        handleBbkAccountScheme();
        setContentView(R.layout.ec_contact_tips_activity);

        try {
            Intent intent = getIntent();
            fromType = intent.getStringExtra("fromType");
            safetyLevel = intent.getStringExtra("safetyLevel");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }


        addContactButton = (VButton) findViewById(R.id.add_ec_contact_btn);
        reportHelper = new ReportHelper();
        noVerifyCheckManager = new AccountNoVerifyCheckManager();
        addContactButton.setOnClickListener(new EmgContactTipsAddClickListener(this));
        FunctionUtils.setupViewLayout(findViewById(R.id.rel_contact));
        FunctionUtils.setupButtonLayout(this, addContactButton);

        // The page-in event is reported here only when permissions are already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }

    }


    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        CommonUtils.logByMode(TAG, "EmergencyContactTipsActivity onCreate");
        VerifyHelper.finishIfDemoDevice(this);
    }


    /**
     * safetyLevel and widget_state are added to the report only when they are non-empty, so
     * missing extras leave them out.
     */
    @Override
    public final void onCancel2() {
        super.onCancel2();
        HashMap<String, String> reportMap = getCommonParams();
        if (!TextUtils.isEmpty(safetyLevel)) {
            reportMap.put("safetyLevel", safetyLevel);
        }
        if (!TextUtils.isEmpty(fromType)) {
            reportMap.put("widget_state", fromType);
        }
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.EMERGENCY_CONTACT_TIPS_PAGE_IN, reportMap);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonUtils.logByMode(TAG, "onActivityResult()，resultCode " + resultCode + "，requestCode=" + requestCode);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && null != data) {
                    AddEmgContactActivity.launch(EmergencyContactTipsActivity.this, data.getStringExtra("randomNum"), "3", fromType, safetyLevel);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // For "3", the list screen is opened for result with request 4 so its result
                    // reaches this screen's caller; "104" just closes; any other value opens the
                    // list and closes this screen.
                    if (String.valueOf(3).equals(fromType)) {
                        Intent intent = new Intent(EmergencyContactTipsActivity.this, EmergencyContactActivity.class);
                        intent.putExtra("fromType", String.valueOf(3));
                        startActivityForResult(intent, 4);
                    } else if (String.valueOf(104).equals(fromType)) {
                        finish();
                    } else {
                        Intent intent = new Intent(EmergencyContactTipsActivity.this, EmergencyContactActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (verifyPassed) {
                        AddEmgContactActivity.launch(EmergencyContactTipsActivity.this, verifyToken, "1", fromType, safetyLevel);
                    } else {
                        IdentifyVerifyNavigator.openIdentifyVerifyForEmergency(EmergencyContactTipsActivity.this, BBKAccountManager.getInstance().getPhoneForDisplay());
                    }
                }
                break;
            // Forwards whatever code the list screen returned, including 10000, and closes this
            // screen.
            case 4:
                setResult(resultCode);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The manager's future is detached on destroy, and only if the manager was created.
        if (noVerifyCheckManager != null) {
            noVerifyCheckManager.detachFuture();
        }
    }

    @Override
    public final void onVerifyPass() {
        this.verifyPassed = false;
    }

    /**
     * Stores the token and sets the flag that request 3 checks before opening the add screen with
     * type "1".
     */
    @Override
    public final void onVerifyFailed(String verifyToken) {
        this.verifyToken = verifyToken;
        this.verifyPassed = true;
    }

    @Override
    public final void onVerifyCancel() {
        IdentifyVerifyNavigator.openIdentifyVerifyForEmergency(
                EmergencyContactTipsActivity.this, BBKAccountManager.getInstance().getPhoneForDisplay());
    }

    /**
     * Errors are shown only while the screen is not finishing and the message is non-empty.
     */
    @Override
    public final void onVerifyError(String des) {
        if (!EmergencyContactTipsActivity.this.isFinishing() && !TextUtils.isEmpty(des)) {
            showResultCode(0, des);
        }
    }
}
