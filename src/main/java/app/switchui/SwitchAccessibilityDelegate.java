/*
 * Builds the switch's accessibility node by letting the default delegate fill it first and then
 * handing it to the button's setAccessibilityNodeInfo, so the button's changes override the
 * defaults, not the reverse.
 */
package app.switchui;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import androidx.core.view.AccessibilityDelegateCompat;

import android.view.View;

import com.torviria.widget.components.switches.VMoveBoolButton;

public final class SwitchAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final VMoveBoolButton button;

    public SwitchAccessibilityDelegate(VMoveBoolButton button) {
        super();
        this.button = button;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        button.setAccessibilityNodeInfo(info);
    }
}
