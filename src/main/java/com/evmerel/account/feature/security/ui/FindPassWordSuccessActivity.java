/*
 * Result page after a password is recovered, with a done button, texts optionally supplied by a
 * BindSecurityGuideRspBean extra, and an optional fingerprint-binding guide. onBeforeToolbarSetup
 * reads the extras, wires FindPasswordSuccessPagePresenter with the bean and managers, reports
 * page entry, and either shows a PC-mode tip or asks the presenter to check biometrics.
 * applyStatusBarStyle then fills the toolbar title and tip texts from the bean. The outcome of
 * request 100 goes back to the presenter, either to bind the fingerprint or to report the result,
 * and back navigation returns RESULT_OK.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.BindSecurityGuideRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.presenter.FindPasswordSuccessPagePresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import mvp.BaseView;
import fingerprint.FingerprintAccountManager;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

@Route(path = "/feature_security/FindPassWordSuccessActivity")
public class FindPassWordSuccessActivity extends BaseLoginActivity {

    public boolean needFingerGuide;
    public VButton doneButton;
    public BindSecurityGuideRspBean securityGuideBean;
    public FindPasswordSuccessPagePresenter successPresenter;
    public TextView successTipsView;
    public TextView subSuccessTipsView;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i("FindPassWordSuccessActivity", "onCreate FindPassWordSuccessActivity");
        setContentView(R.layout.find_password_success_activity);
        try {
            Intent intent = getIntent();
            // Inside try, so a bad extra leaves the defaults: no fingerprint guide and a null
            // bean.
            needFingerGuide = intent.getBooleanExtra("NeedFingerGuid", false);
            securityGuideBean = (BindSecurityGuideRspBean) intent.getParcelableExtra("bindSecurityGuide");
        } catch (Exception e) {
            VLog.e("FindPassWordSuccessActivity", "", e);
        }
        doneButton = (VButton) findViewById(R.id.done_btn);
        successTipsView = (TextView) findViewById(R.id.success_tips);
        subSuccessTipsView = (TextView) findViewById(R.id.sub_success_tips);
        FindPasswordSuccessPagePresenter pagePresenter = new FindPasswordSuccessPagePresenter();
        pagePresenter.activity = this;
        pagePresenter.bindSecurityGuideRspBean = securityGuideBean;
        pagePresenter.fingerprintDialogManager = new FingerprintAccountManager();
        pagePresenter.accountBioManager = new AccountBioManager();
        pagePresenter.reportManager = new ReportHelper();
        successPresenter = pagePresenter;
        doneButton.setOnClickListener(new FindPwdSuccessDoneListener(this));
        // In PC mode only a security tip is shown, and no biometric check is requested.
        if (needFingerGuide) {
            if (FunctionUtils.isInPcMode(this)) {
                showResultCode(0, getString(R.string.security_tips));
            } else {
                successPresenter.requestBiometricReady();
            }
        }
        // The page-in event is reported once, when the page is created.
        BaseView view = successPresenter.activity;
        if (view != null) {
            HashMap<String, String> reportMap = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.FIND_PWD_SUCCESS_PAGE_IN;
            ReportHelper.reportTraceEvent(true, constants, reportMap);
        }
        FunctionUtils.setupButtonLayout(this, doneButton);
    }


    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        toolbar.setNavigationIcon(R.drawable.title_close_btn);
        toolbar.setNavigationContentDescription(getString(R.string.close_btn_des));
        // Without a bean or its page info, the layout's default texts stay; the sub-tip is hidden
        // when its text is empty.
        if (securityGuideBean != null && securityGuideBean.getResultPageInfo() != null) {
            toolbar.setTitle(securityGuideBean.getResultPageInfo().getTitle());
            successTipsView.setText(securityGuideBean.getResultPageInfo().getContent());
            if (!TextUtils.isEmpty(securityGuideBean.getResultPageInfo().getSubContent())) {
                subSuccessTipsView.setVisibility(View.VISIBLE);
                subSuccessTipsView.setText(securityGuideBean.getResultPageInfo().getSubContent());
            } else {
                subSuccessTipsView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // OK binds the fingerprint with an empty string; 1002 reports the failure with code
            // "1002" and shows the max-attempts error; cancel reports the dialog close; any other
            // code is ignored.
            case 100:
                if (resultCode == RESULT_OK) {
                    successPresenter.bindFingerprint("");
                } else if (resultCode == 1002) {
                    successPresenter.reportGuideDialogVerify(String.valueOf(1002), false);
                    showResultCode(0, getResources().getString(R.string.finger_verify_err_max));
                } else if (resultCode == RESULT_CANCELED) {
                    successPresenter.reportGuideDialogClose();
                }
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // RESULT_OK is set before the base back handling finishes the page, so the caller receives
        // it.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
