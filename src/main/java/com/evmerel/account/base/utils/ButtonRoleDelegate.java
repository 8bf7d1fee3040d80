package com.evmerel.account.base.utils;

import android.view.View;
import android.widget.Button;

import androidx.core.view.a_2;

/**
 * Used by AccessibilityUtils.setButtonRole for views that act as buttons.
 */
public final class ButtonRoleDelegate extends a_2 {
	@Override // androidx.core.view.a_2
	public final void d(View view, l0.b_2 nodeInfo) {
		a.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
		nodeInfo.i(Button.class.getName());
	}
}
