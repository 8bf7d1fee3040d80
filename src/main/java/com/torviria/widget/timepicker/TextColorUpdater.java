/*
 * Colors the picker's selectedTextView for three theming cases: a dynamic neutral tone for day,
 * another tone for night mode, and fixed resource colors otherwise. Each callback writes only that
 * one text color and reads the picker's context.
 */
package com.torviria.widget.timepicker;

import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VThemeIconUtils;

public final class TextColorUpdater implements VThemeIconUtils.ISystemColorRom14 {
    public final VTimePicker picker;

    public TextColorUpdater(VTimePicker vTimePicker) {
        this.picker = vTimePicker;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setMyDynamicColor() {
        VTimePicker vTimePicker = this.picker;
        vTimePicker.selectedTextView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(vTimePicker.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setMyDynamicColorNightMode() {
        VTimePicker vTimePicker = this.picker;
        vTimePicker.selectedTextView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(vTimePicker.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setViewDefaultColor() {
        VTimePicker vTimePicker = this.picker;
        // The fallback depends on the screen check: one color resource when isRamLessScreen() is
        // true, another otherwise, both resolved through the picker's resources.
        vTimePicker.selectedTextView.setTextColor(VDeviceUtils.isRamLessScreen() ? vTimePicker.context.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_ramless_vos6_0) : vTimePicker.context.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_vos7_0));
    }
}
