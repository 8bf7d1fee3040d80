/*
 * Draws a thin line as a View whose whole area is filled with a background, measured at the full
 * length the parent offers along one axis and at dividerHeight across it. The constructor reads
 * colour, thickness and orientation from styled attributes, with defaults chosen by a ROM version
 * check, looks up a global theme drawable, then calls updateBackground. updateBackground picks the
 * fill in priority order: theme drawable, colour set through setDividerColor, a custom attribute
 * colour, and otherwise system theme colours delivered through a callback. A uiMode change reloads
 * the attribute colour, and becoming visible repaints.
 */
package com.torviria.widget.components.divider;

import attrs.DividerStyleable;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.SystemColorRom14Defaults;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VDivider extends View {
    /**
     * Id of the global theme drawable; when nonzero it wins over every colour in updateBackground.
     */
    public int backgroundResId;
    public int color;
    public final Context context;
    /**
     * Set only through setDividerColor; 0 counts as unset, so updateBackground then falls through
     * to the attribute colour.
     */
    public int dividerColor;
    public int dividerHeight;
    public boolean followColor;
    /**
     * Chooses which default style, colour and height resources apply.
     */
    public boolean isOs4Style;
    /**
     * uiMode seen last, so the colour is reloaded only when it differs, e.g. on a switch between
     * day and night.
     */
    public int lastUiMode;
    /**
     * 0 lays the line out horizontally; any other value lays it out vertically.
     */
    public int orientation;

    public VDivider(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Called from the constructor, configuration and visibility changes and setFollowColor, so
     * every repaint re-applies the same priority order; a colour applied directly by
     * setDividerColor is overridden here if backgroundResId is nonzero.
     */
    public final void updateBackground() {
        int resId = this.backgroundResId;
        if (resId != 0) {
            setBackground(VResUtils.getDrawable(getContext(), resId));
            return;
        }
        int colorValue = this.dividerColor;
        if (colorValue != 0) {
            setBackgroundColor(colorValue);
        } else if (this.color != this.context.getResources().getColor(R.color.torviria_divider_default_rom13_0) && this.color != this.context.getResources().getColor(R.color.torviria_divider_default_rom15_0)) {
            setBackgroundColor(this.color);
        } else {
            // Default divider color: follow the system theme colors
            VThemeIconUtils.setSystemColorOS4(getContext(), this.followColor, new VThemeIconUtils.ISystemColorRom14() {
                @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
                public void setMyDynamicColor() {
                    // Passes the callback object itself, not the view, to the shared defaults.
                    SystemColorRom14Defaults.setMyDynamicColor(this);
                }

                @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
                public void setMyDynamicColorNightMode() {
                    SystemColorRom14Defaults.setMyDynamicColorNightMode(this);
                }

                @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
                public void setSystemColorRom13AndLess(float f) {
                    setViewDefaultColor();
                }

                @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
                public void setViewDefaultColor() {
                    VDivider vDivider = VDivider.this;
                    vDivider.setBackgroundColor(vDivider.color);
                }

                @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
                public void setSystemColorByDayModeRom14(int[] iArr) {
                    VDivider.this.setBackgroundColor(iArr[12]);
                }

                @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
                public void setSystemColorNightModeRom14(int[] iArr) {
                    VDivider.this.setBackgroundColor(iArr[6]);
                }
            });
        }
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int oldUiMode = this.lastUiMode;
        int newUiMode = configuration.uiMode;
        if (oldUiMode != newUiMode) {
            this.lastUiMode = newUiMode;
            Context context = this.context;
            // Null attributes and style 0 mean only theme values are read; colours from the layout
            // XML are not re-applied after a uiMode change.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, DividerStyleable.VDIVIDER, 0, 0);
            this.color = obtainStyledAttributes.getColor(1, context.getResources().getColor(this.isOs4Style ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0));
            obtainStyledAttributes.recycle();
        }
        // Runs on every configuration change, even when uiMode is unchanged.
        updateBackground();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.orientation == 0) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), this.dividerHeight);
        } else {
            setMeasuredDimension(this.dividerHeight, View.MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // 0 is View.VISIBLE, so colour changes made while the view was hidden show once it
        // reappears.
        if (i == 0) {
            updateBackground();
        }
    }

    public void setDividerColor(int i) {
        // Equal values return early; the background is set directly without going through
        // updateBackground.
        if (this.dividerColor != i) {
            this.dividerColor = i;
            setBackgroundColor(i);
        }
    }

    public void setDividerHeight(int i) {
        // requestLayout is needed because onMeasure reads dividerHeight.
        if (this.dividerHeight != i) {
            this.dividerHeight = i;
            requestLayout();
        }
    }

    public void setFollowColor(boolean z) {
        // Always repaints, even if the flag is unchanged.
        this.followColor = z;
        updateBackground();
    }

    public void setOrientation(int i) {
        if (this.orientation != i) {
            this.orientation = i;
            requestLayout();
        }
    }

    public VDivider(Context context, AttributeSet attributeSet, int i) {
        // The defStyleAttr argument is not forwarded; 0 is passed instead.
        super(context, attributeSet, 0);
        this.backgroundResId = 0;
        this.followColor = true;
        this.isOs4Style = false;
        VLogUtils.d("vcomponents_5.0.1.1", "new instance");
        VReflectionUtils.setNightMode(this, 0);
        // Seeds the uiMode comparison in onConfigurationChanged.
        this.lastUiMode = getResources().getConfiguration().uiMode;
        this.context = context;
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        this.isOs4Style = VRomVersionUtils.isOS4_0(mergedRomVersion);
        // Attribute index 1 is the colour, 2 the thickness and 0 the orientation; the default
        // style depends on isOs4Style.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, DividerStyleable.VDIVIDER, 0, this.isOs4Style ? R.style.VDivider_Default : R.style.VDivider_Default_ROM15);
        this.color = obtainStyledAttributes.getColor(1, context.getResources().getColor(this.isOs4Style ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0));
        this.dividerHeight = obtainStyledAttributes.getDimensionPixelSize(2, context.getResources().getDimensionPixelSize(this.isOs4Style ? R.dimen.torviria_divider_default_height_rom13_0 : R.dimen.torviria_divider_default_height_rom15_0));
        // Without the attribute the divider is horizontal.
        this.orientation = obtainStyledAttributes.getInt(0, 0);
        obtainStyledAttributes.recycle();
        // A nonzero id here makes that drawable the background in updateBackground.
        this.backgroundResId = VGlobalThemeUtils.getGlobalIdentifier(context, 0, VGlobalThemeUtils.isApplyGlobalTheme(context), "vigour_linear_view_divider_light", "drawable", "vivo");
        updateBackground();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.0.1.1");
    }
}
