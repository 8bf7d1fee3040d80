/*
 * Error page for a failed scanned invitation that shows a message passed in the msg extra. The
 * message replaces the layout's default tips only when it is non-empty. The commit button gets a
 * FinishActivityClickListener, and the blank view is made visible before a DispatchRunnable is
 * posted on it after 300 milliseconds.
 */
package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import app.switchui.DispatchRunnable;
import logging.LogUtils;

import com.evmerel.account.R;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;

public class ScanInviteErrorActivity extends BaseLoginActivity {
    public TextView tipsView;
    public String errorMsg;
    public VBlankView blankView;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                errorMsg = intent.getStringExtra("msg");
            }
        } catch (Exception e) {
            // A failure while reading the extra is logged and leaves errorMsg null, so the default
            // tips remain.
            LogUtils.logByModeWithThrowable("ScanInviteErrorActivity", "", e);
        }
        setContentView(R.layout.scan_invite_error_layout);
        tipsView = findViewById(R.id.tv_invite_error_tips);
        if (!TextUtils.isEmpty(errorMsg)) {
            tipsView.setText(errorMsg);
        }
        VButton button = findViewById(R.id.btn_commit);
        button.setOnClickListener(new FinishActivityClickListener(this));
        blankView = findViewById(R.id.blank_message_view);
        blankView.setVisibility(View.VISIBLE);

        blankView.postDelayed(new DispatchRunnable(2, ScanInviteErrorActivity.this), 300);
        // The page report in onCancel2 runs from here only when all permissions are already
        // granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }
}
