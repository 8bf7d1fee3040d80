/*
 * Shows a guide screen with one button that leads to the remote assistant. initContent inflates
 * the layout and wires the button, then reports the guide-show event if all permissions are
 * already granted. A click reports an event, stores true under "remoteHasJumped" in preferences,
 * hands off to RemoteAssistantUtils and closes this screen. Both events are sent through one
 * EventReporter created in initView, with the base class's common parameters.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.remote.RemoteAssistantUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class RemoteAssistantGuideActivity extends BaseWhiteActivity {

    private VButton jumpButton;
    private EventReporter reporter4;

    public static void start(Activity activity) {
        // A null activity is ignored, so nothing is started.
        if (activity != null) {
            Intent intent = new Intent(activity, RemoteAssistantGuideActivity.class);
            activity.startActivity(intent);
        }
    }

    private void initView() {
        reporter4 = new EventReporter();
        jumpButton = (VButton) findViewById(2131297088);
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportJumpClick();
                // The flag is written before the jump, so it is set no matter how the remote
                // assistant screen turns out.
                PreferenceUtils.putBoolean("remoteHasJumped", true);
                RemoteAssistantUtils.jumpToRemoteAssistant(RemoteAssistantGuideActivity.this);
                // Finishing here means that pressing back from the remote assistant does not
                // return to this guide.
                finish();
            }
        });
    }

    public void reportJumpClick() {
        HashMap<String, String> hashMap = getCommonReportParams();
        reporter4.reportEvent(ReportKeys.getInstance().getJumpClickEventId(), hashMap);
    }

    public void reportGuideShow() {
        HashMap<String, String> hashMap = getCommonReportParams();
        reporter4.reportEvent(ReportKeys.getInstance().getGuideShowEventId(), hashMap);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i("RemoteAssistantGuideActivity", "onActivityCreate()");
        setContentView(2131493336);
        initView();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        reportGuideShow();
    }
}
