package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.View;

import com.torviria.core.utils.VThemeIconUtils;

import drawable.ButtonBackgroundDrawable;

/** Stand-in for the widget library's helpers of the toolbar edit button. */
public final class EditButtonHelper {
    private EditButtonHelper() {
    }

    /** Returns the edit colour: the theme's accent, white on a dark toolbar. */
    public static int getEditColor(Context context, boolean darkToolbar) {
        if (darkToolbar) {
            return 0xFFFFFFFF;
        }
        int main = VThemeIconUtils.getThemeMainColor(context);
        return main != -1 ? main : 0xFF456FFF;
    }

    /** Returns the rounded background of the button mode in the colours. */
    public static ButtonBackgroundDrawable createBackground(int mode, ColorStateList colors, Rect insets) {
        return new ButtonBackgroundDrawable(mode, colors, insets);
    }

    /** Redraws the button with the toolbar's current look. */
    public static void refreshButton(Context context, VToolbar toolbar, View button) {
        button.refreshDrawableState();
        button.invalidate();
    }
}
