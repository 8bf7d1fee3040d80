/*
 * Receives the tablet-only learn-more config value for PrivacyCenterPresenter and records whether
 * it is enabled. Only the exact string "true" enables it, and then a DelayedVisibilityTask is
 * posted on the activity's UI thread.
 */
package com.evmerel.account.feature.security.presenter;

import android.app.Activity;

import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.security.ui.DelayedVisibilityTask;

public final class PrivacyConfigListener implements AccountConfig.OnConfigGetResultListener {
    public final PrivacyCenterPresenter presenter;

    public PrivacyConfigListener(PrivacyCenterPresenter privacyCenterPresenter) {
        this.presenter = privacyCenterPresenter;
    }

    @Override
    public final void onConfigResult(String configInfo) {
        // When the helper returns true (the value is empty), nothing changes and learnMoreEnabled
        // keeps its earlier value.
        if (!androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("configInfo=", configInfo, "PrivacyCenterPresenter", configInfo)) {
            // The comparison is case-sensitive, so "TRUE" or "1" count as disabled.
            boolean equals = "true".equals(configInfo);
            PrivacyCenterPresenter privacyCenterPresenter = this.presenter;
            privacyCenterPresenter.learnMoreEnabled = equals;
            if (equals) {
                Activity activity = privacyCenterPresenter.activity;
                if (activity != null) {
                    // runOnUiThread moves the view work onto the activity's main thread whichever
                    // thread delivered the config.
                    activity.runOnUiThread(new DelayedVisibilityTask(0, activity));
                }
            }
        }
    }
}
