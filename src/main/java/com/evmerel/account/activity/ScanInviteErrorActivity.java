/*
 * Shows a message screen after a QR code scan, with the text taken from the launch intent's "msg"
 * extra. initContent reads the extra before inflating the layout so initViews can set it, and a
 * back button closes the screen.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

/**
 * 扫描二维码后显示的提示性界面
 */
public class ScanInviteErrorActivity extends BaseWhiteActivity {

    private static final String TAG = "ScanInviteErrorActivity";
    private TextView messageView;
    private String message;

    private void initViews() {
        messageView = findViewById(R.id.msg_text_view);
        // A missing or empty message leaves the text view with whatever the layout defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        VButton backButton = findViewById(R.id.back_description);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntentMessage() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                message = intent.getStringExtra("msg");
            }
        } catch (Exception e) {
            // A failure reading the extra is only logged, and the message stays null.
            VLog.d(TAG, "", e);
        }
    }


    @Override
    protected void initContent(Bundle arg0) {
        super.initContent(arg0);
        readIntentMessage();
        setContentView(R.layout.mine_scan_invite_error_layout);
        initViews();
        // Runs the base class's permission-granted hook right away when every permission is
        // already held.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }
}
