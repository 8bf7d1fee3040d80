/*
 * Single-line text view shown as the fast-scroll popup and themed by mode: mode 2 recolours a
 * rounded background, mode 1 recolours the text through PopupTextColorListener, and updateByMode
 * does nothing for other modes. Theming reruns on every visibility change, so colours follow theme
 * changes made while the popup was hidden. The background colour falls back to the resource in
 * thumbDrawableResId.
 */
package app.fastscroll;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

public final class PopupTextView extends TextView {
    public final Context context;
    public final int popupMode;
    public VRoundedCornerDrawable backgroundDrawable;
    public int backgroundColor;
    public int thumbDrawableResId;

    public PopupTextView(Context context, int fastScrollerStyle) {
        super(context);
        // Long labels are cut in the middle, and font padding is turned off, removing the extra
        // space above and below the glyphs.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.vfastscroll_popupview_text_size_rom13_5));
        VTextWeightUtils.setTextWeight70(this);
        VReflectionUtils.setNightMode(this, 0);
        this.context = context;
        this.popupMode = fastScrollerStyle;
        // Default colour resource for the background fallback; setFastThumbDrawableResId replaces
        // it.
        this.thumbDrawableResId = R.color.torviria_vscrollbar_popupView_text_color_vos6_0;
    }

    /**
     * Rebuilds the background at once even when popupMode is not 2, so a call in text mode still
     * gives the view a rounded background.
     */
    public void setFastThumbDrawableResId(int resId) {
        thumbDrawableResId = resId;
        updateBackground();
    }

    public final void updateBackground() {
        // Each callback only records backgroundColor; the field is read right after
        // setSystemColorOS4 returns, so the chosen callback must run during that call.
        VThemeIconUtils.ISystemColorRom14 listener = new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                backgroundColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                backgroundColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
            }

            @Override
            public void setViewDefaultColor() {
                backgroundColor =
                    VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.background_color", context.getResources().getColor(thumbDrawableResId));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorGroup) {
                // Day mode takes element 2 of the system colour group and night mode element 1, so
                // the group needs at least three entries in day mode.
                backgroundColor = colorGroup[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorGroup) {
                backgroundColor = colorGroup[1];
            }

            @Override
            public void setSystemColorRom13AndLess(float osVersion) {
                // Starts from the themed or resource colour, then, on OS version 13 or later with
                // system colour mode on and a seed other than -1, uses the seed itself.
                backgroundColor = VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.background_color", context.getResources().getColor(thumbDrawableResId));
                if (osVersion >= 13.0f) {
                    boolean isSystemMode = VThemeIconUtils.isSystemColorModeEnable();
                    int seedColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (isSystemMode && seedColor != -1) {
                        backgroundColor = seedColor;
                    }
                }
            }
        };
        VThemeIconUtils.setSystemColorOS4(context, true, listener);
        // The radius and colour are recomputed on every call and applied to the drawable, whether
        // it already exists or is created here.
        int radius = VThemeIconUtils.getFilletByStyle(context, 100, true);
        if (backgroundDrawable != null) {
            backgroundDrawable.setRadius(radius);
            backgroundDrawable.setColor(backgroundColor);
        } else {
            backgroundDrawable = new VRoundedCornerDrawable(radius, backgroundColor);
        }
        setBackground(backgroundDrawable);
    }

    public final void updateByMode() {
        // mode 2 themes the background, mode 1 the text colour
        if (popupMode == 2) {
            updateBackground();
        } else if (popupMode == 1) {
            PopupTextColorListener listener = new PopupTextColorListener(this);
            VThemeIconUtils.setSystemColorOS4(context, true, listener);
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        // Rethemes after the base handling on each visibility change of this view or one of its
        // ancestors.
        super.onVisibilityChanged(changedView, visibility);
        updateByMode();
    }
}
