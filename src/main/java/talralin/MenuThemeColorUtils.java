package talralin;

import com.evmerel.account.R;

/** Theme colours of the linear menu. */
public final class MenuThemeColorUtils {

    private MenuThemeColorUtils() {
    }

    /** Returns the colour resource of the menu's background (the one background colour the older menu uses for every style). */
    public static int getThemeColorKey(VTalraLinView view) {
        return R.color.torviria_vlinearmenu_background_color_rom13_5;
    }
}
