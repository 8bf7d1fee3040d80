// Stand-in for androidx.core:core AccessibilityNodeInfoCompat (served only as an AAR): wraps the
// framework's AccessibilityNodeInfo.
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityNodeInfoCompat {
    private final AccessibilityNodeInfo info;

    private AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        this.info = info;
    }

    /** Wraps the framework's node info. */
    public static AccessibilityNodeInfoCompat wrap(AccessibilityNodeInfo info) {
        return new AccessibilityNodeInfoCompat(info);
    }

    /** Returns the framework's node info. */
    public AccessibilityNodeInfo unwrap() {
        return info;
    }

    /** Sets the class name that accessibility services announce. */
    public void setClassName(CharSequence className) {
        info.setClassName(className);
    }

    /** Sets the description accessibility services announce. */
    public void setContentDescription(CharSequence contentDescription) {
        info.setContentDescription(contentDescription);
    }

    /** Sets the text accessibility services read. */
    public void setText(CharSequence text) {
        info.setText(text);
    }

    /** Sets whether the node is clickable. */
    public void setClickable(boolean clickable) {
        info.setClickable(clickable);
    }

    /** Returns a new list of the node's actions. */
    public List<AccessibilityActionCompat> getActionList() {
        List<AccessibilityActionCompat> result = new ArrayList<>();
        for (AccessibilityNodeInfo.AccessibilityAction action : info.getActionList()) {
            result.add(new AccessibilityActionCompat(action));
        }
        return result;
    }

    /** Removes the action from the node. */
    public boolean removeAction(AccessibilityActionCompat action) {
        return info.removeAction(action.action);
    }

    /** An action of a node. */
    public static class AccessibilityActionCompat {
        public static final AccessibilityActionCompat ACTION_CLICK =
                new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, null);
        public static final AccessibilityActionCompat ACTION_LONG_CLICK =
                new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_LONG_CLICK, null);

        final AccessibilityNodeInfo.AccessibilityAction action;

        public AccessibilityActionCompat(int actionId, CharSequence label) {
            this.action = new AccessibilityNodeInfo.AccessibilityAction(actionId, label);
        }

        AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction action) {
            this.action = action;
        }

        /** Returns the action's id. */
        public int getId() {
            return action.getId();
        }
    }
}
