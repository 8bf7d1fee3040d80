/*
 * Shows the outcome of a student certification, read from a serialized result bean in the intent.
 * The bean's status picks one of three layouts and sets resultState: 6 is success with a
 * six-second auto-close countdown, 1 is submitted and awaiting review, anything else is failure
 * with the server message. resultState then selects which page-show event onCancel2 reports. Back
 * and the end of the countdown both finish with RESULT_OK, and onDestroy cancels a countdown still
 * running.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.bean.StudentVerifyResultBean;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class StudentCertificationResultActivity extends BaseLoginActivity {

    private static final String TAG = "StudentCertificationResultActivity";

    public ImageView resultImage;
    public TextView resultLabel;
    public TextView resultTips;
    public VButton resultButton;

    /**
     * Status from the bean; stays 0 when no bean arrives, which falls to the failure layout.
     */
    public int certificationStatus;
    public StudentVerifyResultBean verifyResult;
    public ResultCountDownTimer countDownTimer;
    public String approveDaysTips;
    public int resultState; // 结果状态，1——成功，2——失败，3——待审核

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onActivityCreate()...");
        setContentView(R.layout.student_certification_result_activity);
        getDataFromIntent();
        initView();
    }

    private void getDataFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra leaves the fields at their defaults; a failed cast is caught and
                // logged.
                StudentVerifyResultBean bean = (StudentVerifyResultBean) intent.getSerializableExtra("studentCertificationResult");
                if (bean != null) {
                    verifyResult = bean;
                    certificationStatus = verifyResult.getStatus();
                    approveDaysTips = verifyResult.getApproveDaysTips();
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    private void initView() {
        VLog.i(TAG, "initView()...");
        resultImage = findViewById(R.id.iv_result);
        resultLabel = findViewById(R.id.tv_result_label);
        resultTips = findViewById(R.id.tv_result_tips);
        resultButton = findViewById(R.id.result_btn);
        FunctionUtils.setTextWeight(resultLabel, 60);
        switch (certificationStatus) {
            case 6:
                showResult(R.drawable.certification_success, View.GONE, "认证成功",
                        null, "返回（%1$ss）");
                // Drops any earlier timer before starting a new one, so a repeated call does not
                // leave two countdowns writing to the button.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                countDownTimer = new ResultCountDownTimer();
                countDownTimer.start();
                resultState = 1;
                break;
            case 1:
                showResult(R.drawable.certification_success, View.VISIBLE, "提交成功",
                        approveDaysTips, "我知道了");
                resultState = 3;
                break;
            default:
                showResult(R.drawable.certification_fail, View.VISIBLE, "认证失败",
                        verifyResult != null ? verifyResult.getMsg() : null, "返回");
                resultState = 2;
                break;
        }
        resultButton.setOnClickListener(new StudentCertResultCloseListener(this));

        // Runs after resultState is set, since onCancel2 picks its event from it.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    public final class ResultCountDownTimer extends CountDownTimer {

        public ResultCountDownTimer() {
            // Six seconds in total, with a tick each second.
            super(6000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The last second is left off the display: at 5999 ms left, diff 4999 rounds up to 5;
            // at 1999 ms it shows 1, and at 1000 ms or less nothing is written, so 1 stays until
            // onFinish.
            int diff = (int) (millisUntilFinished - 1000);
            if (diff > 0) {
                int time = (int) Math.ceil(diff * 1f / 1000);
                VLog.i(TAG, "count onTick, millisUntilFinished: " + millisUntilFinished + "\ttime: " + time);
                resultButton.setText(String.format("返回（%1$ss）", time));
            }
        }

        @Override
        public void onFinish() {
            VLog.i(TAG, "count down finish");
            // Clears the field so onDestroy has nothing left to cancel.
            countDownTimer = null;
            StudentCertificationResultActivity.this.setResult(RESULT_OK);
            finish();
        }
    }

    public void showResult(int itemBg, int visible, String result, String details, String buttonText) {
        resultImage.setBackgroundResource(itemBg);
        resultLabel.setText(result);
        // Empty details keep the tips view's current text; the visibility is applied either way.
        if (!TextUtils.isEmpty(details)) {
            resultTips.setText(details);
        }
        resultTips.setVisibility(visible);
        resultButton.setText(buttonText);
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        new ReportHelper();
        // State 0, left when nothing assigned it, reports no event.
        switch (resultState) {
            case 1:
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true,
                        ReportConstants.SUBMIT_RESULT_SUCCESS_PAGE_SHOW, getCommonParams());
                break;
            case 2:
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true,
                        ReportConstants.SUBMIT_RESULT_FAIL_PAGE_SHOW, getCommonParams());
                break;
            case 3:
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true,
                        ReportConstants.SUBMIT_RESULT_REVIEW_PAGE_SHOW, getCommonParams());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK whatever the outcome.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "------onDestroy-------");
        // A timer still running would otherwise call setResult and finish on an activity already
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
