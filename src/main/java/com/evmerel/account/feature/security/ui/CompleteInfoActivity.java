/*
 * Screen that lists account-information items to complete, in a vertical RecyclerView backed by
 * CompleteInfoAdapter, which holds this activity. The presenter requests the data on every
 * onResume, so the list refreshes when the user returns from a sub-screen. The toolbar's
 * right-hand skip button finishes the page, and results for request codes 1000 to 1002 with result
 * code 10000 close it as well.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.feature.security.presenter.CompleteInfoPresenter;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import account.security.list.CompleteInfoAdapter;
import app.switchui.CommonUtils;

public class CompleteInfoActivity extends BaseLoginActivity {
    private final static String TAG = "CompleteInfoActivity";

    public RecyclerView recyclerView;
    public CompleteInfoAdapter infoAdapter;
    public CompleteInfoPresenter presenter;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complete_info);
        try {
            getIntent();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        presenter = new CompleteInfoPresenter();
        presenter.activity = this;
        presenter.reportHelper = new ReportHelper();

        infoAdapter = new CompleteInfoAdapter();
        infoAdapter.activity = this;
        recyclerView = findViewById(R.id.recycle_view_complete_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(infoAdapter);

        // When every permission is already granted, onCancel2 runs immediately, as on the other
        // security screens.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        VToolbar toolbar = this.toolbar;
        if (toolbar != null) {
            // Edit mode gives the toolbar a right-hand text button, used here as "skip", which
            // closes the page without a result.
            toolbar.setEditMode(true);
            this.toolbar.setRightButtonText(getString(R.string.login_title_skip));
            this.toolbar.setRightButtonTextColor(compat.ContextHelper.ColorResolver.resolveColor(this, R.color.primary_selector_text_color));
            this.toolbar.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonUtils.logByMode(TAG, "requestCode=" + requestCode + "，resultCode=" + resultCode);
        switch (requestCode) {
            case 1000:
            case 1001:
            case 1002:
                // 10000 is a custom result code, not RESULT_OK; any other result for these
                // requests leaves this page open.
                if (resultCode == 10000) {
                    finish();
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on the first resume too, after onBeforeToolbarSetup has created the presenter, and
        // again on every return to this screen.
        presenter.requestCompleteInfo();
    }
}
