/*
 * An EditText that keeps its background corner radius and its cursor and selection-highlight
 * colours in step with system-wide settings. init reads whether to follow the system corner level
 * and colour. It then sets the radius and passes itself to VThemeIconUtils.setSystemColorOS4 as
 * the ISystemColorRom14 callback. Each of the four callback methods tints the cursor drawable
 * through applyTint and sets the highlight colour. The same two steps rerun on every configuration
 * change and whenever a follow flag actually changes.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VEditText extends EditText implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * Default colour of the last tint applied, or -1 after a null tint; applyTint compares against
     * it to skip rebuilding an unchanged cursor.
     */
    private int lastCursorColor;
    /**
     * Every applyTint call here passes false for updateCursorTint, so this is written only by
     * setViewDefaultColor, which caches the theme colour in it.
     */
    private ColorStateList cursorTintList;
    private Context context;
    private boolean followSystemColor;
    private boolean followSystemFillet;

    public VEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void applySystemColor() {
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
    }

    private void applyFillet() {
        // fillet level 1 is the default when not following the system
        int fillet = 1;
        // Otherwise the system level replaces the default; setFillet turns any level it doesn't
        // list into the same 8dp as level 1.
        if (followSystemFillet) {
            fillet = VThemeIconUtils.getSystemFilletLevel();
        }
        setFillet(fillet);
    }

    private void init() {
        VReflectionUtils.setNightMode(this, 0);
        followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        followSystemColor = VThemeIconUtils.getFollowSystemColor();
        // Both flags are read once here; later changes arrive only through the two setters.
        applyFillet();
        applySystemColor();
    }

    /**
     * Only acts on API 29 and up, where the cursor drawable can be read and replaced; below that
     * the call does nothing. A non-null tint whose default colour equals lastCursorColor returns
     * early, so applying 0xFF3366FF twice rebuilds the cursor once. A null tint always passes and
     * records -1.
     */
    private void applyTint(ColorStateList tintList, PorterDuff.Mode mode, boolean updateCursorTint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (tintList != null && tintList.getDefaultColor() == lastCursorColor) {
                return;
            }

            Drawable cursorDrawable = VViewUtils.tintDrawableColor(getTextCursorDrawable(), tintList, mode);
            setTextCursorDrawable(cursorDrawable);

            if (updateCursorTint) {
                cursorTintList = tintList;
            }

            lastCursorColor = tintList == null ? -1 : tintList.getDefaultColor();
        }
    }

    /**
     * Maps level 0 to 3dp, 2 to 11dp, 3 to 15dp and everything else to 8dp; only a
     * GradientDrawable background gets the radius, and other backgrounds are left as they are.
     */
    private void setFillet(int fillet) {
        float radius;
        switch (fillet) {
            case 0:
                radius = VResUtils.dp2Px(3);
                break;
            case 2:
                radius = VResUtils.dp2Px(11);
                break;
            case 3:
                radius = VResUtils.dp2Px(15);
                break;
            default:
                radius = VResUtils.dp2Px(8);
                break;
        }
        if (getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) getBackground();
            if (drawable != null) {
                drawable.setCornerRadius(radius);
                setBackground(drawable);
            }
        }
    }

    /**
     * Reapplies radius and colours so they match whatever the system reports after the change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyFillet();
        applySystemColor();
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Acts only on a real change, so repeated calls with the same value don't reapply colours.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            applySystemColor();
        }
    }

    public void setFollowSystemFillet(boolean followSystemFillet) {
        if (this.followSystemFillet != followSystemFillet) {
            this.followSystemFillet = followSystemFillet;
            applyFillet();
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        // Day mode uses entry 2 of the array and night mode entry 1, so the array must be at least
        // that long; passing false keeps the cached default tint untouched.
        applyTint(ColorStateList.valueOf(systemColor[2]), PorterDuff.Mode.SRC_IN, false);
        setHighlightColor(systemColor[2]);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        applyTint(ColorStateList.valueOf(systemColor[1]), PorterDuff.Mode.SRC_IN, false);
        setHighlightColor(systemColor[1]);
    }

    @Override
    public void setSystemColorRom13AndLess(float version) {
        int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
        // A result of -1 leaves both the cursor and the highlight as they are.
        if (primaryColor == -1) {
            return;
        }
        applyTint(ColorStateList.valueOf(primaryColor), PorterDuff.Mode.SRC_IN, false);
        setHighlightColor(primaryColor);
    }

    @Override
    public void setViewDefaultColor() {
        // Falls back to the theme main colour when nothing is cached or the cached default is -1;
        // the cursor then reuses the cached tint, while the highlight reads the theme colour on
        // every call.
        if (cursorTintList == null || cursorTintList.getDefaultColor() == -1) {
            cursorTintList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(context));
        }
        applyTint(cursorTintList, PorterDuff.Mode.SRC_IN, false);
        setHighlightColor(VThemeIconUtils.getThemeMainColor(context));
    }
}
