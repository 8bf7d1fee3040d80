/*
 * Accessibility delegate that makes a view announce itself as a button to screen readers, by
 * reporting Button's class name after the default node setup.
 */
package app.account.album;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.view.View;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;

public final class CameraAccessibilityDelegate extends AccessibilityDelegateCompat {
    public CameraAccessibilityDelegate() {
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.setClassName(Button.class.getName());
    }
}
