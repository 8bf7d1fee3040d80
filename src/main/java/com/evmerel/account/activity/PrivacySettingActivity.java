/*
 * Shows privacy settings whose single region item stays visible only when the stored region code
 * is exactly "CN". A PrivacySettingPresenter handles region clicks, data loading and the cloud
 * status query. It also receives how long the screen was visible between onStart and onStop. Data
 * loading and the cloud status query both run only when all permissions are granted.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.contract.PrivacySettingView;
import com.evmerel.account.presenter.PrivacySettingPresenter;
import com.vivo.ic.VLog;

public class PrivacySettingActivity extends BaseWhiteActivity implements PrivacySettingView, View.OnClickListener {

    private static final String TAG = "PrivacySettingActivity";

    private PrivacySettingPresenter presenter;
    private RelativeLayout regionItem;
    private TextView statusText;
    private String regionCode;
    /**
     * Reset on every onStart, so each reported duration covers one visible period. Example: start
     * at 10000 ms and stop at 13500 ms reports 3500.
     */
    private long startTime;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.d(TAG, TAG + " onCreate");
        handleSchemeLaunch();
        setContentView(R.layout.vigour_activity_privacy_setting);
        initViews();
    }

    private void initViews() {
        presenter = new PrivacySettingPresenter(this);
        regionItem = findViewById(R.id.region_item);
        statusText = findViewById(R.id.region_code_status);
        regionItem.setOnClickListener(this);

        regionCode = AccountManager2.getInstance().getString("regionCode");
        VLog.d(TAG, "regionCode= " + regionCode);
        // A null, empty or non-"CN" region code removes the item with GONE, so it takes no space.
        if (TextUtils.isEmpty(regionCode) || !"CN".equals(regionCode)) {
            regionItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // If permissions are already granted here, the same hook used on grant runs, which makes
        // the presenter load data.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.region_item) {
            presenter.onRegionItemClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        if (isAllPermissionGranted()) {
            presenter.queryCloudStatus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        long stopTime = System.currentTimeMillis();
        long diff = stopTime - startTime;
        presenter.reportDuration(diff);
    }

    @Override
    public void showCloudStatus(int status) {
        // Only status 0 shows the cloud-closed text. Other statuses leave the text view as the
        // layout set it.
        if (status == 0) {
            statusText.setText(getString(R.string.set_region_cloud_close));
            statusText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.loadData();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
