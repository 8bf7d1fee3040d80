package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;

import lib.account.core.base.ui.ToolbarActivity;
import lib.account.core.feature.info.LayoutIds;
import lib.account.core.feature.info.ViewIds;

/**
 * Opened through this router path. The "face_verify_limited" extra can set the toolbar title.
 */
@Route(path = "/feature_info/AccountFaceVerifyLimitedActivity")
public class AccountFaceVerifyLimitedActivity extends ToolbarActivity {

    public VButton finishButton;

    @Override
    public void initView(Bundle bundle)  {
        super.initView(bundle);
        // The layout must be set before the view lookups below, or they find nothing.
        setContentView(LayoutIds.account_face_verify_times_out);
        this.toolbar = (VToolbar) findViewById(ViewIds.toolbar);
        this.finishButton = (VButton) findViewById(ViewIds.finish_real_name);
        this.finishButton.setOnClickListener(v -> finish());
        Intent intent = getIntent();
        if (intent != null){
            String title = intent.getStringExtra("face_verify_limited");
            // A missing or empty extra keeps the title from the layout.
            if (!TextUtils.isEmpty(title)){
                this.toolbar.setTitle(title);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

}
