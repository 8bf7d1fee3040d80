// Stand-in for the self-upgrade SDK's progress description delegate
// (com.vivo.upgradelibrary.moduleui.dialog.common.ContentDescriptionDelegate): a screen reader hears the progress text.
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class ContentDescriptionDelegate extends View.AccessibilityDelegate {
    public final CommonVDialog dialog;

    public ContentDescriptionDelegate(CommonVDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setContentDescription(dialog.announceText);
    }
}
