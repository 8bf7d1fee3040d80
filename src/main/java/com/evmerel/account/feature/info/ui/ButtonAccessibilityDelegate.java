/*
 * Makes accessibility services treat the views it is attached to as buttons, by putting a Button's
 * accessibility class name into each node info the view builds.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

public final class ButtonAccessibilityDelegate extends View.AccessibilityDelegate {

    public final Button button;

    public ButtonAccessibilityDelegate(Button button) {
        this.button = button;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        nodeInfo.setClassName(button.getAccessibilityClassName());
    }
}
