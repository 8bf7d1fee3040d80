/*
 * A notice screen whose text depends on the "fromType" extra: value "4" swaps in the register tip,
 * and any other value keeps the layout's text. Its single confirm button just finishes the
 * activity. Once all permissions are granted, it reports a notice-show event that carries fromType
 * as the widget group.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.torviria.widget.button.VButton;

import java.util.HashMap;

import com.vivo.ic.VLog;

public class OverseaAccountNoticeActivity extends BaseWhiteActivity {

    private static final String TAG = "OverseaAccountNoticeActivity";

    private TextView noticeTextView;

    private EventReporter noticePresenter;

    /**
     * Comes from the "fromType" launch extra and may be null, in which case the report puts a null
     * widget_group.
     */
    private String fromType;

    private void initViews() {
        noticePresenter = new EventReporter();
        noticeTextView = findViewById(R.id.oversea_account_notice);
        VButton confirmButton = findViewById(R.id.notice_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only "4" changes the text.
        if ("4".equals(fromType)) {
            noticeTextView.setText(R.string.oversea_account_register_tip);
        }
    }

    public static void launch(Activity activity, String fromType) {
        Intent intent = new Intent(activity, OverseaAccountNoticeActivity.class);
        intent.putExtra("fromType", fromType);
        activity.startActivity(intent);
    }

    private void readFromType() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                fromType = intent.getStringExtra("fromType");
            }
        } catch (Exception e) {
            VLog.d(TAG, "", e);
        }
    }

    /**
     * Adds fromType to the base class's common report parameters before sending the event.
     */
    public void reportNotice() {
        HashMap<String, String> params = getCommonReportParams();
        params.put("widget_group", fromType);
        noticePresenter.report(ReportKeys.getInstance().getOverseaNoticeShowEvent(), params);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Read before initViews, which checks fromType to choose the notice text.
        readFromType();
        setContentView(R.layout.oversea_account_notice);
        initViews();
        // The report is sent from here only when every permission is already granted.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        reportNotice();
    }
}
