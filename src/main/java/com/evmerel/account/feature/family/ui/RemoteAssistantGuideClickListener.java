/*
 * Remote-assistant guide button. It reports the click, records in user preferences that the jump
 * happened, opens the remote-assistant settings and finishes the guide. The flag is saved before
 * the settings are opened.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;

import app.helper.DisplayHelper;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class RemoteAssistantGuideClickListener implements View.OnClickListener {

    public final RemoteAssistantGuideActivity activity;

    public RemoteAssistantGuideClickListener(RemoteAssistantGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RemoteAssistantGuideActivity activity = this.activity;
        HashMap<String, String> params = activity.getCommonParams();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.REMOTE_ASSISTANT_GUIDE_BTN_CLICK,
                params);
        AccountPreferencesHelper.putUserBoolean("remoteHasJumped", true);
        DisplayHelper.openRemoteAssistantSetting(activity);
        activity.finish();
    }
}
