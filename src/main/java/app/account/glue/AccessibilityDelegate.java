/*
 * Tracks whether the host view holds accessibility focus. onInitializeAccessibilityEvent sets the
 * pressed flag from the event type. onInitializeAccessibilityNodeInfo reads that flag later, while
 * node info is built, so what it does depends on an earlier event having been initialized.
 */
package app.account.glue;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;

import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityDelegate extends AccessibilityDelegateCompat {
    public final LoginOneKeySetupActivity activity;
    /**
     * Starts false and stays false until a focus-gained event is initialized; every other event
     * type leaves it as it is.
     */
    public boolean pressed = false;

    public AccessibilityDelegate(LoginOneKeySetupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        // 32768: accessibility focus gained, 65536: accessibility focus cleared
        if (event.getEventType() == 32768) {
            this.pressed = true;
        } else if (event.getEventType() == 65536) {
            this.pressed = false;
        } else {
            event.getEventType();
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        if (this.pressed) {
            this.activity.viewHolder.getClass();
        }
    }
}
