/*
 * Accessibility delegate for the verification code timer. It presents the view as a button with no
 * long-click action. While the view has accessibility focus and its countdown is ticking, it
 * describes the view by the remaining seconds. Two flags are updated from accessibility events and
 * read when node info is built.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

public final class VerifyCodeAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Set by an accessibility-focus event and cleared by a focus-cleared event.
     */
    public boolean accessibilityFocused = false;
    /**
     * Set by an announcement event and cleared when focus arrives, so the first node info after
     * focus gets the countdown description.
     */
    public boolean pendingAnnounce = false;
    public final VerifyCodeTimerTextView timerView;

    public VerifyCodeAccessibilityDelegate(VerifyCodeTimerTextView timerView) {
        this.timerView = timerView;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED, 65536 is TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED
        // and 16384 is TYPE_ANNOUNCEMENT.
        if (event.getEventType() == 32768) {
            this.accessibilityFocused = true;
            this.pendingAnnounce = false;
        } else if (event.getEventType() == 65536) {
            this.accessibilityFocused = false;
        } else if (event.getEventType() == 16384) {
            this.pendingAnnounce = true;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(Button.class.getName());
        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK);
        VerifyCodeTimerTextView verifyCodeTimerTextView = this.timerView;
        Context context = verifyCodeTimerTextView.getContext();
        // State 1 is set by CountdownTimer.onTick. Before the first tick, after onFinish or
        // without a timer, the node keeps its default text and description.
        if (this.accessibilityFocused && verifyCodeTimerTextView.timer != null && verifyCodeTimerTextView.timer.state == 1 && context != null) {
            if (!this.pendingAnnounce) {
                // remainingSeconds picks the plural form and is also passed as the string
                // argument. For example, 5 selects the plural form for 5 and fills in "5".
                info.setContentDescription(context.getResources().getQuantityString(R.plurals.countdown_verify_code_des, verifyCodeTimerTextView.timer.remainingSeconds, new Object[]{String.valueOf(verifyCodeTimerTextView.timer.remainingSeconds)}));
                if (FunctionUtils.sMIsTalkbackEnable) {
                    host.announceForAccessibility("");
                }
            }
            // The node text is blanked while the countdown branch applies, leaving the content
            // description to label the node.
            info.setText("");
        }
    }
}
