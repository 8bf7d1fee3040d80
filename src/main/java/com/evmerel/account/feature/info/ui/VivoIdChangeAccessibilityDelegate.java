/*
 * Accessibility delegate that runs the default node setup and then replaces the node text with the
 * new ID view's content description, so screen readers announce that description.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * 无障碍辅助工具
 */
public final class VivoIdChangeAccessibilityDelegate extends View.AccessibilityDelegate {

    private final VivoIdChangeActivity activity;

    public VivoIdChangeAccessibilityDelegate(VivoIdChangeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setText(activity.mNewVivoIdView.getContentDescription());
    }
}
