/*
 * Shows a page telling the user the account ID cannot be changed yet, with the day limit and date
 * taken from the launching intent. Views are found in initContent, then the date text and button
 * are bound in the navigation-icon hook. A page-view event is reported once all permissions are
 * granted. The single button just closes the page with RESULT_OK.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.ViewUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class VivoIdNoChangeActivity extends BaseWhiteActivity {
    private static final String TAG = "VivoIdNoChangeActivity";

    private TextView dateText;
    private VButton confirmButton;
    private int limitDays;
    private String limitDate;

    /**
     * limitDate is expected as three parts joined by '-', year first; any other shape leaves the
     * date text as laid out.
     */
    public static void start(Activity activity, int limitDays, String limitDate, int requestCode) {
        Intent intent = new Intent(activity, VivoIdNoChangeActivity.class);
        intent.putExtra("limitDays", limitDays);
        intent.putExtra("limitDate", limitDate);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_vivo_id_no_change);
        initViews();
        readIntentExtras();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        bindData();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            limitDays = getIntent().getIntExtra("limitDays", 0);
            limitDate = getIntent().getStringExtra("limitDate");
            VLog.i(TAG, "mLimitDays= " + limitDays + ",mLimitDate=" + limitDate);
        }
    }

    private void initViews() {
        TextView oldIdText = (TextView) findViewById(R.id.change_id_text);
        dateText = (TextView) findViewById(R.id.change_id_date);
        confirmButton = (VButton) findViewById(R.id.change_id_confirm_btn);
        // Only the top inset is set, to the content's top padding; the rest stay 0.
        int[] insetsY = new int[]{0, getResources().getDimensionPixelSize(
                R.dimen.vivo_number_change_content_padding_top), 0, 0};
        ViewUtils.adaptButtonPosition(this, 125, confirmButton, insetsY);
    }

    private void bindData() {
        // A null or empty date, or one that does not split into exactly three parts, skips the
        // text. Otherwise days, year, month and day fill the format string in that order.
        if (!TextUtils.isEmpty(limitDate)) {
            String[] dates = limitDate.split("-");
            if (dates.length == 3) {
                String year = dates[0];
                String month = dates[1];
                String dayOfMonth = dates[2];
                dateText.setText(String.format(
                        getString(R.string.vivo_number_change_limit_layout_date),
                        String.valueOf(limitDays), year, month, dayOfMonth));
            }
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is set only here; leaving by other means does not set it in this
                // class.
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Called from initContent when permissions are already granted; it sends the page-view
        // event with the base report parameters.
        requestData();
    }

    private void requestData() {
        new EventReporter().reportEvent(
                ReportKeys.getInstance().getVivoIdNoChangePageEvent(), getReportParams());
    }


}
