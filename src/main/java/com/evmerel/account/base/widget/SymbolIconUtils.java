/*
 * Helpers for symbol font icons. One checks whether the device font version is at least 65536. The
 * other builds a white refresh icon through ColorTintUtils and falls back to the icon_scan_refresh
 * drawable.
 */
package com.evmerel.account.base.widget;

import android.graphics.drawable.Drawable;

import com.evmerel.account.R;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.vbaseres.token.SymbolType;

import account.login.BaseLoginActivity;
import tint.ColorTintUtils;

public final class SymbolIconUtils {
    public static boolean isFontVersionSupported() {
        int fontVersion = ColorTintUtils.getFontVersion();
        // The font version is logged on every check.
        DeviceCodeLogUtils.logInfo(fontVersion, "fontVersion :", "SymbolIconUtils");
        return fontVersion >= 65536;
    }

    public static Drawable createRefreshIcon(BaseLoginActivity context) {
        ColorTintUtils tintUtils = ColorTintUtils.getInstance();
        ColorTintUtils.IconParams params = new ColorTintUtils.IconParams();
        params.symbolType = SymbolType.VBUTTON_NORMAL_ICON;
        params.iconTint = R.id.uxc_theme_btn_normal_color;
        params.setColor(context.getColor(R.color.white));
        params.animDuration = 500;
        params.fillBackground = true;
        params.fallbackResId = R.drawable.icon_scan_refresh;
        // If createIcon returns null, the same fallback resource is loaded directly, so callers
        // get a drawable whenever that resource exists.
        Drawable drawable = (Drawable) tintUtils.createIcon(context, params, false, true);
        if (drawable == null) {
            return context.getDrawable(R.drawable.icon_scan_refresh);
        }
        return drawable;
    }

}
