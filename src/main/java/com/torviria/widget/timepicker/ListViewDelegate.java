/*
 * Adds a lunar-calendar switch row to the date dialog from BaseTimePickerDialog and keeps the
 * switch, the inherited lunar flag and the accessibility state in step. The row is inflated once,
 * on the first show, and reused by later calls. Taps on the switch and accessibility clicks both
 * go through onCheckedChanged, which lets the base class update first and then copies lunar back
 * onto the switch.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import account.dialog.LunarBirthdayDialogHelper;

public final class ListViewDelegate extends BaseTimePickerDialog {

    public VLoadingMoveBoolButton lunarButton;
    public TextView lunarTextView;

    public Context context;
    public LayoutInflater inflater;
    public View rootView;
    public View parentContainer;

    public ListViewDelegate(Context context, LunarBirthdayDialogHelper dialog, int style, int startYear, int endYear) {
        super(context, dialog, style, startYear, endYear);
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        // The base call updates lunar, so the switch is set only after it; lunarButton stays null
        // until show has built the row.
        super.onCheckedChanged(isChecked);
        if (lunarButton != null) {
            lunarButton.setChecked(lunar);
        }
    }

    @Override
    public final void show() {
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Views are built only on the first show; later calls skip straight to super.show with the
        // existing row.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.torviria_vtimepicker_boolbuttondatedialog_lunarboolbutton_rom_14_0, null);
            lunarButton = rootView.findViewById(R.id.lunarMoveBoolButton);
            // The switch gets the current lunar value before its listener is attached, so this
            // first state does not call onCheckedChanged.
            lunarButton.setCheckedDirectly(lunar);
            lunarButton.setAdaptNightMode(true);
            lunarButton.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.OnCompatCheckedChangedListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    ListViewDelegate.this.onCheckedChanged(isChecked);
                }
            });
            lunarButton.setFollowSystemColor(true);
            lunarTextView = rootView.findViewById(R.id.lunarTextView);
            lunarTextView.setText(context.getResources().getString(R.string.torviria_timepicker_lunar_word));

            VTextWeightUtils.setTextWeightRom14(lunarTextView, 50);

            // Without a customContainer from the base dialog, the row is built but never added to
            // the dialog.
            if (customContainer != null) {
                customContainer.addView(rootView);
            }
            enableDefaultDate(true);

            // Hides the base dialog's own lunar view, leaving this row as the visible lunar
            // control.
            defaultLunarView.setVisibility(View.GONE);

            // Only the container takes focus, and the switch is hidden from accessibility, so
            // services see the row as one item.
            parentContainer = rootView.findViewById(R.id.parentContainer);
            parentContainer.setFocusable(true);
            lunarTextView.setFocusable(false);
            lunarButton.setFocusable(false);
            lunarButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // Expose the whole row to accessibility services as a single switch.
            parentContainer.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setCheckable(true);
                    // A switch with no delegate is reported as checked.
                    info.setChecked(null != lunarButton.delegate ? lunarButton.delegate.isChecked() : true);
                    info.setContentDescription(lunarTextView.getText());
                    info.setClassName(Switch.class.getName());
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }

                @Override
                public boolean performAccessibilityAction(View v, int action, Bundle args) {
                    if (action != AccessibilityNodeInfo.ACTION_CLICK) {
                        return super.performAccessibilityAction(v, action, args);
                    }
                    // Flips the reported state and then re-syncs the switch from lunar, so the
                    // announcement below reads the new state.
                    onCheckedChanged(!(null != lunarButton.delegate ? lunarButton.delegate.isChecked() : true));
                    lunarButton.setChecked(lunar);
                    if (null != lunarButton.delegate ? lunarButton.delegate.isChecked() : true) {
                        // The on and off phrases are platform strings, looked up by name in the
                        // android package.
                        v.announceForAccessibility(VResUtils.getString(context, VGlobalThemeUtils.getGlobalIdentifier(context, "accessibility_shortcut_menu_item_status_on", "string", "android")));
                    } else {
                        v.announceForAccessibility(VResUtils.getString(context, VGlobalThemeUtils.getGlobalIdentifier(context, "accessibility_shortcut_menu_item_status_off", "string", "android")));
                    }
                    // Returning true marks the click as handled, so the default click handling
                    // does not also run.
                    return true;
                }
            });
        }

        super.show();
    }
}
