/*
 * Shows a privacy details screen with three list items: the first opens the user agreement page,
 * the second the privacy statement page, and the third a permission-state dialog.
 * onBeforeToolbarSetup inflates the layout, finds the items and attaches a click listener to each.
 * onConfigurationChanged only reapplies the padding of the grid that holds them.
 */
package com.evmerel.account.feature.login.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.web.PrivacyStatementActivity;
import com.evmerel.account.feature.login.web.UserAgreementActivity;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;

import app.account.ui.BaseLoginActivity;

import brinorex.SpringEffectHelper;

public class SetupPrivacyDetailsActivity extends BaseLoginActivity {
    public VListContent mUserAgreementItem;
    public VListContent mPrivacyPolicyItem;
    public VListContent mPermissionStateItem;
    public VGridLinearLayout mPrivacyGridLayout;

    @SuppressLint(value={"MissingInflatedId"})
    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        this.setContentView(R.layout.setup_privacy_details_activity);
        this.mUserAgreementItem = this.findViewById(R.id.user_agreement);
        this.mPrivacyPolicyItem = this.findViewById(R.id.privacy_policy);
        this.mPermissionStateItem = this.findViewById(R.id.permission_state);
        this.mPrivacyGridLayout = this.findViewById(R.id.vg_lin_privacy);
        View scrollLayout = this.findViewById(R.id.scroll_layout);
        // The scroll container found just above is passed to the spring-effect helper with the
        // flag set to true.
        SpringEffectHelper.setSpringEffect(this, true, scrollLayout);
        this.mUserAgreementItem.setOnClickListener(new View.OnClickListener() {
            @Override  // android.view.View$OnClickListener
            public final void onClick(View view) {
                SetupPrivacyDetailsActivity.this.startActivity(new Intent(SetupPrivacyDetailsActivity.this, UserAgreementActivity.class));
            }
        });
        this.mPrivacyPolicyItem.setOnClickListener(new View.OnClickListener() {
            @Override  // android.view.View$OnClickListener
            public final void onClick(View view) {
                SetupPrivacyDetailsActivity.this.startActivity(new Intent(SetupPrivacyDetailsActivity.this, PrivacyStatementActivity.class));
            }
        });
        this.mPermissionStateItem.setOnClickListener(new View.OnClickListener() {
            @Override  // android.view.View$OnClickListener
            public final void onClick(View view) {
                // Tablets get the pad version of the permission dialog; every other device gets
                // the standard dialog, called with false.
                if(FunctionUtils.isTablet()) {
                    SetupPrivacyDetailsActivity.this.showPadPermissionStateDialog();
                }
                else {
                    SetupPrivacyDetailsActivity.this.showPermissionStateDialog(false);
                }
            }
        });
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The padding is reapplied on each configuration change, so it follows the new screen size
        // or orientation.
        FunctionUtils.setListContentPadding(this, this.mPrivacyGridLayout, 0);
    }

}
