/*
 * Accessibility helpers for screen readers: one rewrites text for speech with markup tags, one
 * moves accessibility focus onto a dialog's view after a short delay, and three install delegates
 * that change what a view reports. The delegate helpers replace any delegate the view already had,
 * so calling two of them on the same view leaves only the last one in effect.
 */
package com.evmerel.account.base.utils;

import androidx.core.view.ViewCompat;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;

import com.evmerel.account.base.widget.LinearLayoutBottomIndicator;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import account.login.BaseLoginActivity;

import java.util.Locale;

public final class AccessibilityUtils {
	public static String formatSpeechText(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		// Prefixes runs of letters and of digits with markup tags
		String numberTag = Locale.ENGLISH.getLanguage().equals(androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : "[n1]";
		try {
			// The digit pass runs on the letter pass's output, and the inserted tags hold only
			// single digits, so they are never tagged again. Example with a non-English locale:
			// "ab 12 c3" becomes "[h1]ab [n1]12 c3". If either replacement throws, the original
			// text is returned.
			text = text.replaceAll("([a-zA-Z]{2,})", "[h1]$1").replaceAll("([0-9]{2,})", numberTag + "$1");
		} catch (Exception e) {
		}
		return text;
	}

	public static void requestDialogFocus(final com.torviria.widget.dialog.i_2 dialog) {
		if (dialog == null) {
			return;
		}
		View view = dialog.r.u;
		if (view == null) {
			return;
		}
		// Focus is requested 50 ms later. The view is read again and null-checked inside the
		// runnable because it may be gone by then, and it is marked important for accessibility
		// before the focus request and hover-enter event.
		view.postDelayed(new SafeRunnable() {
			@Override // com.evmerel.account.base.utils.SafeRunnable
			public final void safeRun() {
				View dialogView = dialog.r.u;
				if (dialogView != null) {
					dialogView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
					com.torviria.widget.dialog.c_2 controller = dialog.r;
					controller.u.requestFocus();
					controller.u.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
				}
			}
		}, 50L);
	}

	public static void setButtonAccessibility(View view, final String description) {
		if (view == null) {
			return;
		}
		// Sets both the spoken description and the Button class name, so the view is announced as
		// a button with this text.
		ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
			@Override // androidx.core.view.AccessibilityDelegateCompat
			public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat nodeInfo) {
				super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
				nodeInfo.setContentDescription(description);
				nodeInfo.setClassName(Button.class.getName());
			}
		});
	}

	public static void setButtonRole(View view) {
		if (view == null) {
			return;
		}
		// Unlike setButtonAccessibility, only the class name changes and the view keeps its own
		// description.
		ViewCompat.setAccessibilityDelegate(view, new ButtonRoleDelegate());
	}

	public static void setIndicatorAccessibility(View view, BaseLoginActivity baseLoginActivity) {
		if (view == null) {
			return;
		}
		if (baseLoginActivity == null) {
			return;
		}
		// Other view types are ignored. The indicator is made clickable and gets a platform
		// delegate that reports its current step.
		if (view instanceof LinearLayoutBottomIndicator) {
			view.setClickable(true);
			view.setAccessibilityDelegate(new IndicatorAccessibilityDelegate(baseLoginActivity,
					(LinearLayoutBottomIndicator) view));
		}
	}
}
