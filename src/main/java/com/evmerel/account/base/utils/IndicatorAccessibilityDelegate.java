/*
 * Accessibility delegate for the bottom step indicator that describes the indicator as a position
 * out of a total, using a formatted string resource.
 */
package com.evmerel.account.base.utils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator;

import account.login.BaseLoginActivity;

public final class IndicatorAccessibilityDelegate extends View.AccessibilityDelegate {
	public final BaseLoginActivity context;
	public final LinearLayoutBottomIndicator indicator;

	public IndicatorAccessibilityDelegate(BaseLoginActivity baseLoginActivity, LinearLayoutBottomIndicator linearLayoutBottomIndicator) {
		this.context = baseLoginActivity;
		this.indicator = linearLayoutBottomIndicator;
	}

	@Override // android.view.View.AccessibilityDelegate
	public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
		super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
		// The description is rebuilt each time node info is initialized, so it follows the current
		// step. The light index is zero-based and shown one-based: index 1 with a sum of 4 passes
		// "2" and "4" to the format string.
		accessibilityNodeInfo.setContentDescription(String.format(this.context.getString(R.string.step_bottom_indicator),
				String.valueOf(LinearLayoutBottomIndicator.getLightIndex(this.context) + 1),
				String.valueOf(LinearLayoutBottomIndicator.getIndicatorSum(this.context))));
	}
}
