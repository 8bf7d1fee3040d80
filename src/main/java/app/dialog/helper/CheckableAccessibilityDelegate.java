/*
 * Describes a checkable view to accessibility services. Every node reports the fixed checked
 * value. Items with a label are announced as radio buttons with selected or not-selected state
 * text. Items without a label are announced as check boxes with checked or not-checked text. An
 * optional content description replaces the host's description.
 */
package app.dialog.helper;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.torviria.core.utils.VResUtils;

public final class CheckableAccessibilityDelegate extends View.AccessibilityDelegate {
    /**
     * Fixed at construction and written to the node on every initialization, so a change in state
     * needs a new delegate.
     */
    public final boolean checked;
    /**
     * Null or empty (TextUtils.isEmpty) selects check-box announcement, and any other text selects
     * radio-button announcement; the text itself is never written to the node.
     */
    public final String label;
    /**
     * Supplies the Context for resource lookups and also receives the state description,
     * separately from the host passed to the callback.
     */
    public final View anchorView;
    public final String contentDescription;
    public CheckableAccessibilityDelegate(boolean checked, String label, View anchorView, String contentDescription) {
        this.checked = checked;
        this.label = label;
        this.anchorView = anchorView;
        this.contentDescription = contentDescription;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The framework fills its defaults first, so every setting below overrides them.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setCheckable(true);
        info.setChecked(checked);
        if (!TextUtils.isEmpty(label)) {
            // Labeled items are announced as radio buttons
            info.setCollectionItemInfo(null);
            // setStateDescription exists from API 30 (R), so older releases get only the checked
            // state and class name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Framework strings are resolved by name, and the > 0 test treats any other result
                // as not found; both strings must be found before any state text is set.
                int selectedIdentifier = VResUtils.getIdentifier(anchorView.getContext(), "selected", "string", "android");
                int notSelectedIdentifier = VResUtils.getIdentifier(anchorView.getContext(), "not_selected", "string", "android");
                if (selectedIdentifier > 0 && notSelectedIdentifier > 0) {
                    // info.isChecked() reflects the checked field set above; for example, true
                    // picks the selected string for both the node and anchorView.
                    info.setStateDescription(info.isChecked() ? anchorView.getContext().getString(selectedIdentifier) : anchorView.getContext().getString(notSelectedIdentifier));
                    anchorView.setStateDescription(info.isChecked() ? anchorView.getContext().getString(selectedIdentifier) : anchorView.getContext().getString(notSelectedIdentifier));
                }
            }
            info.setClassName(RadioButton.class.getName());
            // An enabled, already checked radio item is made non-clickable and non-checkable, with
            // its click and select actions removed, so no action is offered for it. Disabled or
            // unchecked items keep their actions.
            if (info.isEnabled() && info.isChecked()) {
                info.setClickable(false);
                info.setCheckable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        } else {
            // Unlabeled items are announced as check boxes
            info.setClassName(CheckBox.class.getName());
            // Same API 30 gate and both-or-nothing lookup as the radio branch, using the checked
            // and not_checked strings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int checkedIdentifier = VResUtils.getIdentifier(anchorView.getContext(), "checked", "string", "android");
                int notCheckedIdentifier = VResUtils.getIdentifier(anchorView.getContext(), "not_checked", "string", "android");
                if (checkedIdentifier > 0 && notCheckedIdentifier > 0) {
                    info.setStateDescription(info.isChecked() ? anchorView.getContext().getString(checkedIdentifier) : anchorView.getContext().getString(notCheckedIdentifier));
                    anchorView.setStateDescription(info.isChecked() ? anchorView.getContext().getString(checkedIdentifier) : anchorView.getContext().getString(notCheckedIdentifier));
                }
            }
        }
        // Null leaves the description from the default pass, while an empty string still replaces
        // it.
        if (contentDescription != null) {
            info.setContentDescription(contentDescription);
        }
    }
}
