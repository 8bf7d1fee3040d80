/*
 * Shows privacy settings with an entry to the OAuth authorization manager, which is offered only
 * when the account's regionCode user data is "CN". A PrivacySettingPresenter is created and
 * pointed back at this activity. The presenter is asked for privacy settings on every start while
 * permissions are granted. Page-in is reported from applyStatusBarStyle through onCancel2, and
 * onStop reports a page-finish event with the time since the last onStart.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.security.presenter.PrivacySettingPresenter;
import com.vivo.ic.VLog;

import java.util.HashMap;

import base.BaseActivity;
import app.account.ui.BaseLoginActivity;
import logging.LogUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public class PrivacySettingActivity extends BaseLoginActivity implements View.OnClickListener{

    private static final String TAG = "PrivacySettingActivity";

    public PrivacySettingPresenter mPresenter;

    public RelativeLayout oauthManagerLayout;
    public TextView endText;
    public String regionCode;
    /**
     * Set in onStart; onStop subtracts it to get the visible time in milliseconds.
     */
    public long startTime = 0L;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        LogUtils.log(TAG, "PrivacySettingActivity onCreate");
        handleBbkAccountScheme();
        setContentView(R.layout.privacy_setting_activity);
        mPresenter = new PrivacySettingPresenter();
        mPresenter.view = this;
        mPresenter.reporter = new ReportHelper();

        oauthManagerLayout = findViewById(R.id.rl_oauth_manager_layout);
        endText = findViewById(R.id.item_end_text);

        oauthManagerLayout.setOnClickListener(this);

        regionCode = BBKAccountManager.getInstance().getUserData("regionCode");
        VLog.i(TAG, "regionCode= " + regionCode);
        // Any value other than exactly "CN" hides the OAuth row, including missing, empty or
        // lower-case values, so its click handler can't be reached.
        if (TextUtils.isEmpty(regionCode) || !"CN".equals(regionCode)) {
            oauthManagerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // Skipped once the presenter no longer holds a view.
        if (mPresenter.view != null) {
            HashMap<String, String> params = mPresenter.view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.PRIVACY_SETTING_PAGE_IN, params);
        }
    }

    @Override
    public void onClick(View v) {
        // Launches through the presenter's view, which setup set to this activity.
        int id = v.getId();
        if (id == R.id.rl_oauth_manager_layout) {
            BaseActivity view = mPresenter.view;
            view.startActivity(new Intent(view, AccountOauthManagerActivity.class));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mPresenter.detachView(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reset on each start so that the finish event covers only the latest visible span. The
        // settings request also repeats each time the page returns to the foreground.
        startTime = System.currentTimeMillis();
        if (isAllPermissionGranted()) {
            mPresenter.requestPrivacySettings();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        long duration = System.currentTimeMillis() - startTime;
        if (mPresenter.view != null) {
            HashMap<String, String> params = mPresenter.view.getCommonParams();
            // Example: start 1000 and stop 4500 give "3500". A duration that is not positive is
            // left out.
            if (duration > 0) {
                params.put("duration", String.valueOf(duration));
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.PRIVACY_SETTING_PAGE_FINISH, params);
        }
    }
}
