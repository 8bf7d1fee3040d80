/*
 * Chooses a dialog builder by merged ROM version. 13.0 and above constructs k_2, and anything
 * lower constructs CompatAlertDialogBuilder, both with the same context and theme id and held as
 * an a_2.
 */
package app.dialog.helper;

import android.content.Context;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.dialog.k_2;

public final class DialogBuilderSelector {
    public com.torviria.widget.dialog.a_2 builder = null;
    public DialogBuilderSelector(Context context, int themeResId) {
        if (VRomVersionUtils.getMergedRomVersion(context) >= 13.0f) {
            builder = new k_2(context, themeResId);
        } else {
            builder = new CompatAlertDialogBuilder(context, themeResId);
        }
    }
}
