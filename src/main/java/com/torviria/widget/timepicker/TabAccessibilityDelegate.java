/*
 * Accessibility delegate for an UnderlineTabView, where a visible underline marks the chosen tab.
 * A chosen tab is announced as selected and offers no click action; any other tab gets a click
 * action with a select label. Performing an action sets the view's selected flag before the
 * default handling runs, and one event type is dropped instead of being sent.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evmerel.account.R;
import com.torviria.core.utils.VResUtils;

public final class TabAccessibilityDelegate extends View.AccessibilityDelegate {
    public final UnderlineTabView tab;

    public TabAccessibilityDelegate(UnderlineTabView underlineTabView, Context context) {
        super();
        this.tab = underlineTabView;
        this.context = context;
    }

    public final Context context;

    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        UnderlineTabView underlineTabView = this.tab;
        if (underlineTabView.underlineVisible) {
            // State descriptions exist only from API 30 (Android 11), so older devices get no
            // selected announcement from this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                accessibilityNodeInfo.setStateDescription(underlineTabView.context.getResources().getString(R.string.torviria_timepicker_selected));
            }
            accessibilityNodeInfo.setClickable(false);
            // Removing the action as well as clearing clickable means the chosen tab offers no way
            // to be picked again.
            accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            return;
        }
        accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, VResUtils.getString(this.context, R.string.torviria_vtimepicker_select)));
    }

    @Override // android.view.View.AccessibilityDelegate
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        // Only a click marks the view selected; any other action clears the flag.
        if (action != AccessibilityNodeInfo.ACTION_CLICK) {
            view.setSelected(false);
        } else {
            view.setSelected(true);
        }
        return super.performAccessibilityAction(view, action, bundle);
    }

    @Override // android.view.View.AccessibilityDelegate
    public final void sendAccessibilityEvent(View view, int eventType) {
        // Selection events are not forwarded.
        if (eventType == 4) {
            return;
        }
        super.sendAccessibilityEvent(view, eventType);
    }
}
