/*
 * Tells the user the ID cannot be changed yet, filling a tips string with the day count and a date
 * taken from the launching intent. The extras are read in onBeforeToolbarSetup and used in
 * applyStatusBarStyle, so that order matters, and the confirm button is handed to
 * VivoIdNoChangeFinishClickListener.
 */
package com.evmerel.account.feature.info.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class VivoIdNoChangeActivity extends BaseLoginActivity {
    private static final String TAG = "VivoIdNoChangeActivity";
    public static final int DEFAULT_INT = 0;

    public VButton mConfirmBtn;
    public TextView mTipsText;
    public String mLimitDate;
    public int mLimitDays;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.account_vivo_id_no_change_layout);
        mTipsText = findViewById(R.id.no_change_tips);
        FunctionUtils.setTextWeight(mTipsText, 50);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        int btnTopMargin = getResources().getDimensionPixelSize(R.dimen.dp_50);
        FontSizeUtils.setMarginsIfLarge(this, mConfirmBtn, new int[]{0, btnTopMargin, 0, 0});
        FunctionUtils.setupButtonLayout(this, mConfirmBtn);
        ImageView imageView = findViewById(R.id.blank_message_view);
        imageView.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            // limitDays falls back to 0, and limitDate stays null when its extra is missing.
            mLimitDays = getIntent().getIntExtra("limitDays", DEFAULT_INT);
            mLimitDate = getIntent().getStringExtra("limitDate");
            VLog.i(TAG, "mLimitDays= " + mLimitDays + ",mLimitDate=" + mLimitDate);

        }

        // Page-show reporting through onCancel2 runs only when all permissions are granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The date must split on "-" into exactly three parts, which fill the three date slots
        // after the day count; any other shape, or an empty date, leaves the layout's own text.
        if (!TextUtils.isEmpty(mLimitDate)) {
            String[] dates = mLimitDate.split("-");
            if (dates.length == 3) {
                mTipsText.setText(String.format(getString(R.string.vivo_id_no_change_tips),
                        String.valueOf(mLimitDays), dates[0], dates[1], dates[2]));
            }
        }
        mConfirmBtn.setOnClickListener(new VivoIdNoChangeFinishClickListener(this));
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
        ReportHelper.reportTraceEvent(true, ReportConstants.VIVO_ID_NO_CHANGE_PAGE_SHOW, getCommonParams());
    }

}
