/*
 * Shows the introduction screen before adding an emergency contact and drives the steps that
 * follow. The next button asks the presenter to start account verification. The presenter reports
 * back through the TipsView callbacks, which record whether a usable token exists or open identity
 * verification directly. onActivityResult chains the screens: identity verification (1) returns a
 * randomNum for the add screen, a successful add (2) opens the contact list, verification (3)
 * continues into jumpAfterTips, and the list's result (4) is passed up to this screen's caller.
 * Page-open and verify-click events are reported with the base report parameters.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.AccountManager2;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.emergency.EmergencyContactTipsPresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * class info：紧急联系人tips页
 */
@Route(path = "/app/EmergencyContactTipsActivity")
public class EmergencyContactTipsActivity extends BaseWhiteActivity implements EmergencyContactTipsPresenter.TipsView {

    private final static String TAG = "EmergencyContactTipsActivity";
    private VButton nextButton;

    private EmergencyContactTipsPresenter tipsPresenter;
    private String fromType;
    /**
     * Only onRandomNumReady and onRandomNumInvalid set these two fields. jumpAfterTips chooses its
     * next screen from them.
     */
    private boolean hasAddedContact;
    private String verifyToken;

    private EventReporter tipsReporter;

    /**
     * With a token it goes straight to the add screen, passing type "1" and request 2. Without one
     * it opens identity verification with the logged-in account and code type "111", using the
     * same arguments as onNeedWebVerify.
     */
    private void jumpAfterTips() {
        if (hasAddedContact) {
            AddEmgContactActivity.startWithRandomNum(this, verifyToken, "1",
                    2, fromType);
        } else {
            IdentifyVerifyActivity.start(this, AccountManager2.getInstance().getLoginAccount(true), "", "111",
                    1, true);
        }
    }

    /**
     * If reading the extra throws, the exception is logged and fromType stays null.
     */
    private void readFromType() {
        try {
            Intent intent =  getIntent();
            fromType = intent.getStringExtra("fromType");
        } catch (Exception e){
            VLog.e(TAG, "", e);
        }
    }

    /**
     * The reporter and presenter are created here, before any click can use them. A valid tap
     * starts verification first and then reports the click.
     */
    private void initViews() {
        nextButton = findViewById(R.id.next_step_button);
        tipsReporter = new EventReporter();
        tipsPresenter = new EmergencyContactTipsPresenter(this);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.isClickValid()) {
                    tipsPresenter.startAccountVerify(EmergencyContactTipsActivity.this, 1, 3);
                    reportVerifyEvent();
                }
            }
        });
    }

    /**
     * fromType is stored as a string, for example 3 becomes "3", which is how case 2 of
     * onActivityResult compares it.
     */
    public static void start(Activity activity, int fromType) {
        Intent intent = new Intent(activity, EmergencyContactTipsActivity.class);
        intent.putExtra("fromType", String.valueOf(fromType));
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int fromType, int requestCode) {
        Intent intent = new Intent(activity, EmergencyContactTipsActivity.class);
        intent.putExtra("fromType", String.valueOf(fromType));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Merges the base report parameters with the verify-click event key.
     */
    public void reportVerifyEvent(){
        HashMap<String, String> params = getReportParams();
        tipsReporter.reportEvent(ReportKeys.getInstance().getEmgTipsVerifyClickEvent(),params);
    }

    public void reportOpenEvent(){
        HashMap<String, String> params = getReportParams();
        tipsReporter.reportEvent(ReportKeys.getInstance().getEmgTipsPageOpenEvent(),params);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        handleSchemeLaunch();
        setContentView(R.layout.activity_emergency_contact_tips);
        readFromType();
        initViews();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        VLog.d(TAG, "EmergencyContactTipsActivity onCreate");
    }

    /**
     * Stores the token for jumpAfterTips and marks that it can skip identity verification.
     */
    @Override
    public void onRandomNumReady(String token) {
        verifyToken = token;
        hasAddedContact = true;
    }

    @Override
    public void onRandomNumInvalid() {
        hasAddedContact = false;
    }

    @Override
    public void onNeedWebVerify() {
        IdentifyVerifyActivity.start(this, AccountManager2.getInstance().getLoginAccount(true), "", "111",
                1, true);
    }

    /**
     * Request 2 with OK opens the contact list. For fromType "3" the list is opened for result
     * with request 4 and this screen stays open; otherwise this screen is replaced.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "onActivityResult()，resultCode " + resultCode + "，requestCode=" + requestCode);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    AddEmgContactActivity.startWithRandomNum(this, data.getStringExtra("randomNum"), "3", 2, fromType);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (String.valueOf(3).equals(fromType)) {
                        EmergencyContactActivity.startForResult(this, 3, 4);
                    } else {
                        startActivity(new Intent(this, EmergencyContactActivity.class));
                        finish();
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    jumpAfterTips();
                }
                break;
            case 4:
                // Forwards the list's result code unchanged, whatever it is, so a caller using
                // startForResult sees the same outcome.
                setResult(resultCode);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Releases the presenter only if initViews created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipsPresenter != null) {
            tipsPresenter.release();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        reportOpenEvent();
    }
}
