/*
 * Accessibility delegate that keeps the default node information and only reports the view's class
 * as Button, so the view is announced as a button and keeps its own description.
 */
package com.evmerel.account.base.utils;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.view.View;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;

public final class ButtonRoleDelegate extends AccessibilityDelegateCompat {
	@Override // androidx.core.view.AccessibilityDelegateCompat
	public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
		super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
		nodeInfo.setClassName(Button.class.getName());
	}
}
