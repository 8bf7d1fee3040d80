/*
 * Colours a PopupTextView's text for each theme path the VThemeIconUtils colour callback can take:
 * dynamic palettes, system colour groups, older OS versions and the default theme. Each method
 * writes the colour straight to the view, using the view's stored context for resources and night
 * mode.
 */
package app.fastscroll;

import android.content.Context;
import android.graphics.Color;

import com.evmerel.account.R;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public final class PopupTextColorListener implements VThemeIconUtils.ISystemColorRom14 {
    public final PopupTextView popupTextView;

    public PopupTextColorListener(PopupTextView popupTextView) {
        this.popupTextView = popupTextView;
    }

    @Override
    public final void setMyDynamicColor() {
        PopupTextView popupTextView = this.popupTextView;
        // Day mode uses palette index 100 of the primary colour; the night-mode method below uses
        // index 20.
        popupTextView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(popupTextView.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_100));
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        PopupTextView popupTextView = this.popupTextView;
        popupTextView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(popupTextView.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20));
    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] colorGroup) {
        PopupTextView popupTextView = this.popupTextView;
        // Both system-colour methods start from the same special colour resource; the day variant
        // ignores colorGroup.
        popupTextView.setTextColor(popupTextView.context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
    }

    @Override
    public final void setSystemColorNightModeRom14(int[] colorGroup) {
        PopupTextView popupTextView = this.popupTextView;
        popupTextView.setTextColor(popupTextView.context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
        // A black system colour group replaces the resource colour with opaque black (-16777216
        // equals Color.BLACK).
        if (VThemeIconUtils.isBlackSystemColor(colorGroup)) {
            popupTextView.setTextColor(-16777216);
        }
    }

    @Override
    public final void setSystemColorRom13AndLess(float osVersion) {
        // Changes the text only when the OS version is at least 13, system colour mode is on, a
        // seed colour is available (not -1), each RGB channel of it is at most 70, and the view is
        // not in night mode; then the text turns white (-1). Example: seed RGB (40, 60, 30) in day
        // mode gives white, while (40, 80, 30) leaves the colour unchanged.
        if (osVersion >= 13.0f) {
            boolean isSystemMode = VThemeIconUtils.isSystemColorModeEnable();
            int seedColor = VThemeIconUtils.getSystemPrimaryColor();
            if (isSystemMode && seedColor != -1) {
                if (Color.red(seedColor) <= 70 & Color.green(seedColor) <= 70 & Color.blue(seedColor) <= 70) {
                    PopupTextView popupTextView = this.popupTextView;
                    if (!VThemeIconUtils.isNightMode(popupTextView.context)) {
                        popupTextView.setTextColor(-1);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void setViewDefaultColor() {
        // Reads the themed colour by name and falls back to a resource colour that differs between
        // overseas and other builds.
        if (VReflectionUtils.isOverSeas()) {
            PopupTextView popupTextView = this.popupTextView;
            Context context = popupTextView.context;
            popupTextView.setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.text_color", context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_vos6_0)));
        } else {
            PopupTextView popupTextView = this.popupTextView;
            Context context = popupTextView.context;
            popupTextView.setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.text_color", context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_rom13_5)));
        }
    }
}
