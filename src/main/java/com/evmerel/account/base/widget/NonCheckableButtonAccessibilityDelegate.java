/*
 * Makes a view announce itself to accessibility services as a plain button. It never reports a
 * checked state, even when the view it is set on can be toggled.
 */
package com.evmerel.account.base.widget;

import android.view.View;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class NonCheckableButtonAccessibilityDelegate extends AccessibilityDelegateCompat {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // The class name decides the role a screen reader speaks, here "button".
        info.setClassName(Button.class.getName());
        // Announce as a plain, non-checkable button.
        info.unwrap().setCheckable(false);
    }
}
