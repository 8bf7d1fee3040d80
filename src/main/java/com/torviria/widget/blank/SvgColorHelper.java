/*
 * Recolours a vector icon drawable, controls its animation and receives the theme callbacks of
 * VThemeIconUtils.ISystemColorRom14. Each callback picks a colour and routes it through setColor.
 * The colour can be a tone of the primary dynamic colour, an entry of the system colour array, or
 * the theme main colour. setColor fills every name in pathNames on an AnimatedVectorDrawable or a
 * VectorDrawable. It skips a colour equal to the last one, and it acts only when isDomesticStyle16
 * is true, bridge is set and nameColorMap is null. LottieColorHelper overrides setColor and the
 * colour-map setters.
 */
package com.torviria.widget.blank;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.bridge.ContextBridge;

import java.util.HashMap;
import java.util.List;

public class SvgColorHelper implements VThemeIconUtils.ISystemColorRom14 {
    public List<String> pathNames;
    public HashMap<String, Integer> nameColorMap;
    /**
     * Starts at 0, so a first call to setColor(0) is skipped as a repeat.
     */
    public int currentColor = 0;
    public ContextBridge bridge;
    /**
     * This field, pathColorMap and colorGroups are used by LottieColorHelper; in this class the
     * setters only store them.
     */
    public List<String[]> pathGroups;
    public HashMap<String[], Integer> pathColorMap;
    public List<ColorGroup> colorGroups;
    public Drawable drawable;

    public SvgColorHelper(ContextBridge bridge, Drawable drawable) {
        this.bridge = bridge;
        this.drawable = drawable;
    }

    public void setColor(int color) {
        if (currentColor == color) {
            return;
        }
        // The colour is recorded before the support checks, so a colour skipped here still counts
        // as current and a call with the same value is skipped too.
        currentColor = color;
        boolean isSupported = VRomVersionUtils.isDomesticStyle16(bridge);
        if (isSupported && bridge != null) {
            if (nameColorMap == null) {
                if (!VCollectionUtils.isEmpty(pathNames)) {
                    HashMap<String, Integer> colorMap = new HashMap<>();
                    for (String str : pathNames) {
                        colorMap.put(str, color);
                    }
                    // AnimatedVectorDrawable is checked first. Other drawable types are left
                    // unchanged.
                    if (drawable instanceof AnimatedVectorDrawable) {
                            VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(drawable, colorMap);
                    } else if (drawable instanceof VectorDrawable) {
                        VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, colorMap);
                    }
                }
            }
        }
    }

    public void setColorMap(HashMap<String[], Integer> colorMap) {
        this.pathColorMap = colorMap;
    }

    public void setColorGroups(List<ColorGroup> colorGroups) {
        this.colorGroups = colorGroups;
    }

    public void startAnimation() {
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
    }

    public void stopAnimation() {
        if (drawable instanceof AnimatedVectorDrawable) {
            if (((AnimatedVectorDrawable) drawable).isRunning()) {
                ((AnimatedVectorDrawable) drawable).stop();
                if (drawable instanceof AnimatedVectorDrawable) {
                }
            }
        }
    }

    @Override
    public final void setMyDynamicColor() {
        // Day mode uses tone index 40 of the primary dynamic colour.
        int color = VThemeIconUtils.getMyDynamicColorByType(bridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        setColor(color);
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        // Night mode uses tone index 80 of the primary dynamic colour.
        int color = VThemeIconUtils.getMyDynamicColorByType(bridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        setColor(color);
    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] colors) {
        // colors must hold at least three entries, because day mode reads index 2.
        int color = colors[2];
        setColor(color);
    }

    @Override
    public final void setSystemColorNightModeRom14(int[] colors) {
        // A black system colour set uses entry 1 as it is; any other set gets entry 2 overlaid
        // with white.
        if (VThemeIconUtils.isBlackSystemColor(colors)) {
            setColor(colors[1]);
        } else {
            int color = VThemeIconUtils.overlayColorWhite(colors[2]);
            setColor(color);
        }
    }

    @Override
    public final void setViewDefaultColor() {
        int themeMainColor = VThemeIconUtils.getThemeMainColor(bridge);
        setColor(themeMainColor);
    }
}
