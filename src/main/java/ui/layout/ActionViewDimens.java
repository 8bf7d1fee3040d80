/*
 * Maps an action view's width level to a pixel width from dimension resources, or to -2 when no
 * resource applies.
 */
package ui.layout;

import android.content.Context;

import com.evmerel.account.R;
import com.torviria.core.utils.VResUtils;

public final class ActionViewDimens {
    public static int getWidthForLevel(Context context, int widthLevel) {
        int dimenResId = 0;
        // Level 4 uses the medium dimension and levels 8 and 16 the large one; any other level
        // leaves the id at 0.
        if (widthLevel == 4) {
            dimenResId = R.dimen.torviria_coordinatorbase_actionview_width_widthlevel_m_rom16_0;
        } else if (widthLevel == 8 || widthLevel == 16) {
            dimenResId = R.dimen.torviria_coordinatorbase_actionview_width_widthlevel_l_rom16_0;
        }
        if (VResUtils.isAvailableResId(dimenResId)) {
            return VResUtils.getDimensionPixelSize(context, dimenResId);
        }
        // no dimension for this level: wrap content
        return -2;
    }
}
