/*
 * Shows the screen that follows real-name authentication. initContent sets the layout, initViews
 * caches the views and wires the button, and then handleIntent reads the "bizScene" extra to pick
 * the view and the page-in event. The view fields are filled once and then changed by whichever
 * show method handleIntent picks.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.widget.button.OS2AnimButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import app.report.ReportHelper;

/**
 * Result page shown after real-name authentication. Every exit path (button, back key,
 * toolbar back) returns RESULT_OK (-1).
 */
public class AccountRealNameResultActivity extends BaseWhiteActivity {
    private TextView subtitleText;
    private TextView titleText;
    private OS2AnimButton nextButton;
    private ImageView resultImage;

    /**
     * Must run before handleIntent, because both show methods use these fields and the inherited
     * toolbar field without null checks.
     */
    private void initViews() {
        this.toolbar = (VToolbar) findViewById(R.id.toolbar);
        this.titleText = (TextView) findViewById(R.id.result_title);
        this.subtitleText = (TextView) findViewById(R.id.sub_result_title);
        this.nextButton = (OS2AnimButton) findViewById(R.id.next_btn);
        this.resultImage = (ImageView) findViewById(R.id.error_image);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountRealNameResultActivity.this.setResult(RESULT_OK);
                AccountRealNameResultActivity.this.finish();
            }
        });
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("bizScene");
            if (!TextUtils.isEmpty(from)) {
                // Only "3" switches to the no-content view. Any other non-empty value keeps the
                // layout's own content and only reports page-in. A missing or empty value shows
                // the default view and reports nothing. A null intent leaves the page untouched.
                // The two page-in ids are the real-name section's two "show" events.
                if (intent.getStringExtra("bizScene").equals("3")) {
                    showSceneThreeView();
                    reportPageIn(ReportConstants.CLEAR_REAL_NAME_SUCCESS_SHOW);
                } else {
                    reportPageIn(ReportConstants.REAL_NAME_SUCCESS_SHOW);
                }
            } else {
                showDefaultView();
            }
        }
    }

    /**
     * Changes only the toolbar title, the title text and the subtitle's visibility. The image and
     * button text stay as the layout defines them.
     */
    private void showSceneThreeView() {
        this.toolbar.setTitle(getResources().getString(R.string.account_real_name_auth));
        this.subtitleText.setVisibility(View.GONE);
        this.titleText.setText(R.string.real_name_auth_no_content);
    }

    /**
     * Used only when bizScene is missing or empty. It overrides every text, the image and the
     * button label, so none of the layout's own content shows.
     */
    private void showDefaultView() {
        this.toolbar.setTitle(getResources().getString(R.string.account_manual_real_name_auth_title));
        this.subtitleText.setText(R.string.account_real_name_auth_sub);
        this.resultImage.setImageResource(R.drawable.account_os2_real_name_auth_success);
        this.titleText.setText(R.string.account_real_name_success_title);
        this.nextButton.setText(R.string.next_step);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The layout has to be set before initViews, because findViewById finds nothing until a
        // content view exists.
        setContentView(R.layout.account_os2_real_name_auth_result_layout);
        initViews();
        handleIntent();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    public void reportPageIn(ReportConstants flag) {
        VLog.d("AccountRealNameSuccessActivity", "reportAccountRealNameSuccessActivityPageIn");
        // Each call sends one trace event with the given id and the base class's report
        // parameters.
        ReportHelper.reportTraceEvent(true, flag, getReportParams());
    }

    @Override
    protected void onNavigateBack() {
        setResult(RESULT_OK);
        finish();
    }
}
