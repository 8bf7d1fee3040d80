/*
 * Shows the result of a student certification request, passed in as a serialized
 * StudentVerifyResultBean. readDataFromIntent pulls out the status and tips. initView5 then maps
 * status 6 to a success page that closes itself after a six-second countdown, status 1 to a
 * submitted page with the approval-days tip, and any other status to a failure page with the
 * server message, recording a resultType for each. The action button, back and the countdown all
 * return RESULT_OK. The resultType is reported once permissions are granted, and onDestroy cancels
 * the timer so no tick or finish runs afterwards.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.StudentVerifyResultBean;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

/**
 * @description: 学生认证回调页面界面(成功和失败)
 */
public class StudentCertificationResultActivity extends BaseWhiteActivity {

    private ImageView iconView;
    private TextView titleView, messageView;
    private VButton actionButton;
    private StudentVerifyResultBean verifyResult;
    /**
     * Stays 0 when the intent carries no bean, which falls into the failure branch.
     */
    private int status;
    private String approveDaysTips;

    private CertificationCountDownTimer countDownTimer;
    /**
     * Set in initView5 (1 success, 2 failure, 3 submitted) and read by reportStatus.
     */
    private int resultType;

    private class CertificationCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CertificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The field is cleared first so a later cancelCountDown has nothing to cancel; the
            // screen then closes with RESULT_OK, just as the button does.
            VLog.i("StudentCertificationResultActivity", "count down finish");
            countDownTimer = null;
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows one second less than remains. CountDownTimer ticks first at start
            // with about 6000 ms left: 6000 - 1000 = 5000, and ceil(5.0) = 5 gives "返回（5s）". At
            // about 1000 ms left the value is 0, so the label stays at 1s until onFinish.
            int countDowntime = (int) (millisUntilFinished - 1000);
            if (countDowntime > 0) {
                int time = (int) Math.ceil((float) countDowntime / 1000);
                VLog.i("StudentCertificationResultActivity", "count onTick, millisUntilFinished: " + millisUntilFinished + "\ttime: " + time);
                actionButton.setText(String.format("返回（%1$ss）", time));
            }
        }
    }

    /**
     * Does nothing when no timer is running, so it can be called before starting a timer and again
     * on destroy.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void readDataFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            // A missing extra leaves verifyResult null and status 0. An extra of the wrong type
            // throws ClassCastException, which is caught and logged.
            verifyResult = (StudentVerifyResultBean) intent.getSerializableExtra("studentCertificationResult");
            if (verifyResult != null) {
                status = verifyResult.getStatus();
                approveDaysTips = verifyResult.getApproveDaysTips();
            }
        } catch (Exception e) {
            VLog.e("StudentCertificationResultActivity", "getDataFromIntent()", e);
        }
    }

    private void initView5() {
        VLog.i("StudentCertificationResultActivity", "initView()...");
        iconView = (ImageView) findViewById(R.id.result_icon);
        titleView = (TextView) findViewById(R.id.result_title);
        messageView = (TextView) findViewById(R.id.result_message);
        actionButton = (VButton) findViewById(R.id.action_btn);
        FunctionUtils.adjustTextSize(titleView, 60);
        switch (status) {
            //审核成功
            case 6:
                // The success page hides the message and starts with the raw format pattern as its
                // label; the first tick replaces it with the seconds count.
                setResultViews(R.drawable.real_name_verify_success, "认证成功", null, "返回（%1$ss）", View.GONE);
                // Any earlier timer is cancelled before a new one is created, so only one runs.
                cancelCountDown();
                countDownTimer = new CertificationCountDownTimer(6000, 1000);
                countDownTimer.start();
                resultType = 1;
                break;
            //审核中
            case 1:
                setResultViews(R.drawable.real_name_verify_success, "提交成功", approveDaysTips, "我知道了", View.VISIBLE);
                resultType = 3;
                break;
            //审核失败
            default:
                setResultViews(R.drawable.real_name_verify_fail, "认证失败", verifyResult.getMsg(), "返回", View.VISIBLE);
                resultType = 2;
                break;
        }

        // The button exits the same way on all three pages, including on success before the
        // countdown ends.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void setResultViews(int iconRes, String title, String msg, String btnTitle, int msgVisibility) {
        iconView.setBackgroundResource(iconRes);
        titleView.setText(title);
        // An empty message leaves the layout's text in place, but the visibility is still applied.
        if (!TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        }
        messageView.setVisibility(msgVisibility);
        actionButton.setText(btnTitle);
    }

    public static void startForResult(Activity activity, StudentVerifyResultBean verifyResultBean, int requestCode) {
        Intent intent = new Intent(activity, StudentCertificationResultActivity.class);
        intent.putExtra("studentCertificationResult", verifyResultBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i("StudentCertificationResultActivity", "onActivityCreate()...");
        setContentView(R.layout.vd_student_certification_result_activity);
        readDataFromIntent();
        initView5();
        if (isPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    /**
     * Back also returns RESULT_OK, rather than the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        reportStatus(resultType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i("StudentCertificationResultActivity", "------onDestroy-------");
        // Stops the timer so onFinish cannot call setResult and finish after the activity is
        // destroyed.
        cancelCountDown();
    }

    /**
     * Maps resultType to a success, failure or submitted event sent with the shared report params.
     * Any other value reports nothing.
     */
    private void reportStatus(int resultType) {
        EventReporter eventReporter = new EventReporter();
        switch (resultType) {
            // 成功
            case 1:
                eventReporter.report(ReportKeys.getInstance().studentVerifySuccessEvent(), getReportParams());
                break;
            // 失败
            case 2:
                eventReporter.report(ReportKeys.getInstance().studentVerifyFailEvent(), getReportParams());
                break;
            case 3:
                eventReporter.report(ReportKeys.getInstance().studentVerifySubmittedEvent(), getReportParams());
                break;
            default:
                break;
        }
    }

}
