/*
 * A screen with no UI of its own that opens another app's guide page when CloudAccountHelper
 * reports support for it. The launch uses an explicit package and action, with source_id 106. A
 * failed launch is only logged, and unsupported versions only write a log line.
 */
package com.evmerel.account.feature.login.ui;

import android.content.Intent;
import android.os.Bundle;

import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;

import cloudutil.CloudAccountHelper;

import com.vivo.ic.VLog;

public class BBkCloudLoginGuideActivity extends BaseLoginActivity {
    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        if (!CloudAccountHelper.isSupportSettingsLoginGuide(this)) {
            CommonUtils.logByMode("VivoCloudHelper", "Current version of cloud is not support guide page!");
        } else {
            try {
                Intent intent = new Intent();
                intent.putExtra("source_id", 106);
                intent.setPackage("com.evmerel.cloud");
                intent.setAction("com.evmerel.cloud.action.GUID_PAGE_ACTIVITY");
                startActivity(intent);
            } catch (Exception e) {
                VLog.e("VivoCloudHelper", "open guide page error!!", e);
            }
        }
        // finish runs in every branch, whether the guide page started, was unsupported or failed
        // to launch.
        finish();
    }

}
