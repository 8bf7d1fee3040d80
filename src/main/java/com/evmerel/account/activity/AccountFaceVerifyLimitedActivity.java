/*
 * Shows a notice that face verification is limited. It is reachable by ARouter path and has a
 * confirm button that closes the page. The toolbar title comes from the face_verify_limited extra
 * when that extra is not empty; otherwise the layout's own title stays.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.torviria.widget.button.VButton;

@Route(path = "/app/AccountFaceVerifyLimitedActivity")
public class AccountFaceVerifyLimitedActivity extends BaseWhiteActivity {
    private VButton confirmButton;

    private void setToolbarTitle2(String title) {
        toolbar.setTitle(title);
    }

    private void initViews() {
        // Reassigns the inherited toolbar field to this layout's toolbar, so setToolbarTitle2
        // writes to the visible one.
        toolbar = findViewById(R.id.account_toolbar);
        confirmButton = findViewById(R.id.account_confirm_btn);
        confirmButton.setOnClickListener(view -> {
            finish();
        });
    }

    private void readTitleExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("face_verify_limited");
            if (!TextUtils.isEmpty(title)) {
                setToolbarTitle2(title);
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_face_verify_limited_view);
        initViews();
        // Must run after initViews, because it writes to the toolbar found there.
        readTitleExtra();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }
}
