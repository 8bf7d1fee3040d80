/*
 * Receives the config value that decides whether the open-child-space screen shows its learn-more
 * link. Only the exact string "true" turns the flag on. An empty or null value returns early and
 * leaves the earlier flag as it was. The view change runs through runOnUiThread, since views may
 * only be changed on the UI thread.
 */
package com.evmerel.account.feature.family.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.VLog;

public final class OpenChildSpaceConfigListener implements AccountConfig.OnConfigGetResultListener {

    public final OpenChildSpaceActivity activity;

    public OpenChildSpaceConfigListener(OpenChildSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigResult(String configInfo) {
        VLog.d("OpenChildSpaceActivity", "configInfo=" + configInfo);
        if (TextUtils.isEmpty(configInfo)) {
            return;
        }
        // Set before posting, so the runnable reads the latest value when it runs.
        this.activity.learnMoreShown = "true".equals(configInfo);
        this.activity.runOnUiThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (OpenChildSpaceConfigListener.this.activity.learnMoreShown
                        && OpenChildSpaceConfigListener.this.activity.learnMoreText != null) {
                    // A finishing or destroyed activity is skipped because its views are being
                    // torn down. This code only ever makes the link visible and never hides it.
                    if (!OpenChildSpaceConfigListener.this.activity.isFinishing()
                            && !OpenChildSpaceConfigListener.this.activity.isDestroyed()) {
                        OpenChildSpaceConfigListener.this.activity.learnMoreText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
