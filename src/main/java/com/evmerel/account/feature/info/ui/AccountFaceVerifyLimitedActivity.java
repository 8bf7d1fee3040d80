/*
 * Shows a full-screen notice built from the account_face_verify_times_out layout, with a toolbar
 * and a button that closes the activity. Setup happens in onBeforeToolbarSetup, which binds the
 * views and may replace the toolbar title with text passed in the launching intent.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;

import app.account.ui.BaseLoginActivity;
import com.evmerel.account.R;

@Route(path = "/feature_info/AccountFaceVerifyLimitedActivity")
public class AccountFaceVerifyLimitedActivity extends BaseLoginActivity {

    public VButton finishButton;

    @Override
    public void onBeforeToolbarSetup(Bundle bundle)  {
        super.onBeforeToolbarSetup(bundle);
        setContentView(R.layout.account_face_verify_times_out);
        // The toolbar field is assigned here, after setContentView, so it refers to this layout's
        // toolbar before any title is set on it.
        this.toolbar = (VToolbar) findViewById(R.id.toolbar);
        this.finishButton = (VButton) findViewById(R.id.finish_real_name);
        this.finishButton.setOnClickListener(v -> finish());
        Intent intent = getIntent();
        if (intent != null){
            String title = intent.getStringExtra("face_verify_limited");
            // A missing or empty extra leaves the title defined by the layout.
            if (!TextUtils.isEmpty(title)){
                this.toolbar.setTitle(title);
            }
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
    }

}
