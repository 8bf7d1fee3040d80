/*
 * Reports any view it is attached to as a Button to accessibility services, after the default node
 * setup, so screen readers announce it as a button.
 */
package com.evmerel.account.base.widget;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

public final class ButtonAccessibilityDelegate extends View.AccessibilityDelegate {
    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName(Button.class.getName()); // 将视图伪装为系统 Button
    }
}
