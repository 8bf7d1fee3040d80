/*
 * Picks, loads and tints the close button icon of a tips popup by type, and answers a
 * device-region check. Tinting either recolors the vector's highlight_path or goes through
 * ColorTintUtils.setColor.
 */
package lorvovio;

import android.content.Context;
import android.widget.ImageButton;

import com.evmerel.account.R;
import com.torviria.core.utils.VAccessibilityUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import tint.ColorTintUtils;

import java.util.HashMap;

public final class TipsIconHelper {
    public static void applyCloseIcon(Context context, ImageButton imageButton, int type, int iconStyle) {
        int exitIcon;
        // Type 1 selects the tool drawable and every other type the help one, while the color
        // below keys on type 0, so type 2 would get the help drawable with the tool color.
        if (type == 1) {
            exitIcon = R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0;
        } else {
            exitIcon = R.drawable.torviria_vtipspopupwindow_help_exit_rom14_0;
        }
        ColorTintUtils.IconParams iconParams = new ColorTintUtils.IconParams();
        iconParams.symbolType = SymbolType.VLISTITEM_ARROW;
        iconParams.styleId = 1073266;
        iconParams.drawableRes = exitIcon;
        iconParams.colorType = ColorType.ICON_G5;
        iconParams.iconStyle = iconStyle;
        Object icon = ColorTintUtils.getInstance().loadIcon(imageButton, iconParams);
        // The rom16 colors apply only when accessibility is on, the device counts as overseas and
        // the VRomVersionUtils version check passes.
        boolean useRom16Colors = VAccessibilityUtils.isAccessibilityEnabled(context) && VRomVersionUtils.isOverSeas() && VRomVersionUtils.isGreaterThanVos6_0(context);
        int closeColor = type == 0 ? R.color.torviria_vtipspopupwindow_help_close_color_rom14_0 : R.color.torviria_vtipspopupwindow_tool_close_color_rom14_0;
        if (useRom16Colors) {
            closeColor = type == 0 ? R.color.torviria_vtipspopupwindow_help_close_color_rom16_0 : R.color.torviria_vtipspopupwindow_tool_close_color_rom16_0;
        }
        // With a non-null icon and a ColorTintUtils version above 1, the exit drawable is
        // recolored through VSvgColorUtils and set on the button directly; otherwise the loaded
        // icon object is tinted.
        if (!ColorTintUtils.getInstance().isNull(icon) && ColorTintUtils.getVersion() > 1) {
            HashMap<String, Integer> hashMap = new HashMap<>();
            hashMap.put("highlight_path", VResUtils.getColor(context, closeColor));
            imageButton.setImageDrawable(VSvgColorUtils.getVectorDrawableAfterFillColor(VResUtils.getDrawable(context, exitIcon), hashMap));
        } else {
            ColorTintUtils.getInstance().setColor(0, VResUtils.getColor(context, closeColor), icon);
        }
    }

    /**
     * True for any pad; otherwise true only when VReflectionUtils, not VRomVersionUtils, reports a
     * non-overseas build.
     */
    public static boolean isDomesticDevice() {
        return VDeviceUtils.isPad() || !VReflectionUtils.isOverSeas();
    }
}
